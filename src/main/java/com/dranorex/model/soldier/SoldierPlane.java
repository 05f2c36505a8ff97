/*
 * Models an aircraft unit that enters at the left or right edge of the map and flies toward the
 * side it faces. checkStatus finds targets through checkFindMonter and runs a fire timer for each
 * type. move advances the plane and, for types 0 and 5, runs a dive that drops one bomb. drawSelf
 * draws the plane together with any munitions it still carries. The public launch flags are the
 * shared state: the logic sets one when a munition leaves, and drawSelf then stops drawing that
 * munition. A dead plane tilts, falls to a fixed ground line and is taken out of the soldier list.
 */
package com.dranorex.model.soldier;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dranorex.bullet.BombBullet;
import com.dranorex.bullet.PlaneBullte;
import com.dranorex.bullet.SwoopBullet;
import com.dranorex.bullet.SwoopBullettwo;
import com.dranorex.control.TDConstantUtil;
import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.hmp.activity.mms.HMPActivity;
import com.dranorex.model.Hiteffect;
import com.dranorex.model.Hiteffect2;
import com.dranorex.model.enemy.Boss;
import com.dranorex.model.enemy.Enemy;
import com.dranorex.model.enemy.EnemyPlane;
import com.dranorex.view.GameBase;

import java.util.Random;

public class SoldierPlane extends Soldier {
	/**
	 * Set at tick 60 of a type 0 fire cycle, when the shell drawn at the 60 px offset is fired,
	 * and cleared at tick 30 so the shell shows again.
	 */
	public boolean launch1 = false;
	/**
	 * Same as launch1, but for the shell fired at tick 50 and drawn at the 30 px offset.
	 */
	public boolean launch2 = false;
	/**
	 * Set once the dive bomb drops. It hides the bomb sprite, blocks new dive setups and stops
	 * checkStatus from searching for targets for types 0 and 5. Nothing in this class clears it,
	 * so each such plane drops one bomb.
	 */
	public boolean launch3 = false;
	/**
	 * Horizontal gap from the plane's centre to the target's right edge. It is recomputed each
	 * tick until the bomb drops.
	 */
	float disX;
	float disY;
	/**
	 * Change in the vertical step per dive tick, -3/spanCount. The 3 px descent shrinks to zero
	 * after spanCount ticks and then becomes a climb.
	 */
	float yg;
	public boolean swoop = false;
	/**
	 * Length of the dive in ticks, |disX|*2/10, never below 1.
	 */
	int spanCount;
	/**
	 * Counts dive ticks and is never reset in this class.
	 */
	int swoopTick;
	/**
	 * Direction of the idle bob: 0 moves planeY up toward -4, 1 moves it back toward 0.
	 */
	int yStatus = 0;
	/**
	 * Vertical offset used only for drawing, from 0 to -4. It is never added to y.
	 */
	int planeY = 0;
	int bullettime = 0;
	int bullettime1 = 0;
	boolean bofang = false;
	/**
	 * Tilt applied while the plane is dead. move sets it to 0 on landing, so the wreck lies level.
	 */
	float deaddegrees = 60;

	/**
	 * Type 5 reuses the type 0 frames; other types index planeBitmaps by type. Direction 0 spawns
	 * at x 0 and other directions at the right edge of a 64-tile field minus the width, so the
	 * whole sprite starts on the map.
	 */
	public SoldierPlane(GameBase father, int type, int direction, int dataType) {
		super(father, type, dataType);

		if (type == 5) {
			this.setBitmaps(BitmapManager.planeBitmaps[0]);
			this.makeAnimation(BitmapManager.planeAnilist[0]);
			this.setWidth(BitmapManager.planeBitmaps[0][0].getWidth());
			this.setHeight(BitmapManager.planeBitmaps[0][0].getHeight());
		} else {
			this.setBitmaps(BitmapManager.planeBitmaps[type]);
			this.makeAnimation(BitmapManager.planeAnilist[type]);
			this.setWidth(BitmapManager.planeBitmaps[type][0].getWidth());
			this.setHeight(BitmapManager.planeBitmaps[type][0].getHeight());
		}

		this.setAnimationSegment(0);
		this.setDirection(direction);
		this.setX(this.getDirection() == 0 ? 0 : TDConstantUtil.TILE_SIZE * 64
				- this.getWidth());
		this.setY(10);
		bofang = false;
		this.type = type;
	}

	@Override
	public void drawSelf(Canvas canvas, float offsetX, float offsetY,
			Paint paint) {
		super.drawSelf(canvas, offsetX, offsetY, paint);
		// A new Paint each frame keeps the hit colour filter on this plane's draws only.
		Paint planePaint = new Paint();
		if (this.isByAttack()) {
			// Each flashing frame adds 60, so after ten drawn frames the count reaches 600 and the
			// flash ends.
			this.filterTime += 60;
			planePaint.setColorFilter(new ColorMatrixColorFilter(BY_ATTACK_FILTER));
		}
		if (this.filterTime >= 600) {
			this.filterTime = 0;
			this.setByAttack(false);
			planePaint.setColorFilter(new ColorMatrixColorFilter(
					BY_NOT_ATTACK_FILTER));
		}
		float x = this.getX();
		float y = this.getY();
		canvas.save();
		// Mirrors around the sprite centre. Every draw up to restore is flipped, including the
		// munition offsets.
		if (this.getDirection() == 1)
			canvas.scale(-1, 1, x + this.getWidth() / 2 + offsetX, y
					+ this.getHeight() / 2 + offsetY);
		int imgId = this.animationSegmentList.get(this.currentSegment)[this.currentFrame];

		if (this.isDeath()) {
			// The pivot includes planeY, so the tilted sprite turns around the point where it is
			// drawn.
			canvas.rotate(deaddegrees, x + offsetX + this.getWidth() / 2, y
					+ offsetY + planeY + this.getHeight() / 2);
		}
		// This shell is drawn before the body, so it appears behind the plane. The bomb and the
		// launch2 shell come after the body and are drawn on top. Shells sit flush with the
		// plane's bottom; the bomb hangs half its height below.
		if (!(this.isLaunch1())&&this.type==0)
			BitmapManager
					.drawBitmap(
							canvas,
							BitmapManager.bullets[17],
							x
									+ offsetX
									+ TDConstantUtil.getIntScalePx(60),
							y
									+ offsetY
									+ planeY
									+ this.getHeight()
									- BitmapManager.bullets[17]
											.getHeight(), planePaint);
		BitmapManager.drawBitmap(canvas, this.getBitmaps()[imgId], x
				+ offsetX, y + offsetY + planeY, planePaint);
		if (!(this.isLaunch3()) && ((this.type==0)||this.type==5))
		{
			if (this.type==5)
				BitmapManager
				.drawBitmap(
						canvas,
						BitmapManager.bullets[19],
						x
								+ offsetX
								+ TDConstantUtil.getIntScalePx(60),
						y
								+ offsetY
								+ planeY
								+ this.getHeight()
								- BitmapManager.bullets[19]
										.getHeight()
								/ 2, planePaint);
			else
				BitmapManager
				.drawBitmap(
						canvas,
						BitmapManager.bullets[15],
						x
								+ offsetX
								+ TDConstantUtil.getIntScalePx(60),
						y
								+ offsetY
								+ planeY
								+ this.getHeight()
								- BitmapManager.bullets[15]
										.getHeight()
								/ 2, planePaint);
		}
		if (!(this.isLaunch2()) &&this.type==0)
			BitmapManager
					.drawBitmap(
							canvas,
							BitmapManager.bullets[17],
							x
									+ offsetX
									+ TDConstantUtil.getIntScalePx(30),
							y
									+ offsetY
									+ planeY
									+ this.getHeight()
									- BitmapManager.bullets[17]
											.getHeight(), planePaint);
		// The health bar is drawn after restore, so it is neither mirrored nor tilted.
		paint.setColorFilter(null);
		canvas.restore();
		Paint dPaint = new Paint();
		// Shown only for a damaged, living plane.
		if ((this.actordata.getTemplife() < this.actordata.getLife())
				&& !this.isDeath()) {
			dPaint.setAntiAlias(true);
			dPaint.setStyle(Paint.Style.FILL);
			dPaint.setColor(Color.RED);

			float orgX = this.getX() + ConstantUtil.getScalePx(10) + offsetX;
			float orgY = this.getY() - ConstantUtil.getScalePx(8) + offsetY;
			float reactW = this.getWidth() - ConstantUtil.getScalePx(10);
			float reactH = ConstantUtil.getScalePx(6);

			// blood bound
			dPaint.setAlpha(180);
			canvas.drawRoundRect(new RectF(orgX, orgY, orgX + reactW, orgY
					+ reactH), 2, 2, dPaint);

			// fill color
			dPaint.setStyle(Paint.Style.FILL);
			dPaint.setColor(Color.GREEN);
			dPaint.setAlpha(180);
			// The green width scales with remaining life: templife 30 of life 120 with reactW 80
			// gives 20 px.
			canvas.drawRoundRect(
					new RectF(orgX, orgY, orgX + this.actordata.getTemplife()
							* reactW / this.actordata.getLife(), orgY + reactH),
					ConstantUtil.getScalePx(2), ConstantUtil.getScalePx(2),
					dPaint);

			// blood edge
			dPaint.setStyle(Paint.Style.STROKE);
			dPaint.setColor(Color.BLACK);
			dPaint.setStrokeWidth(1);
			dPaint.setAlpha(180);
			canvas.drawRoundRect(new RectF(orgX, orgY, orgX + reactW, orgY
					+ reactH), 2, 2, dPaint);
		}

	}

	@Override
	public void checkStatus() {
		super.checkStatus();
		if (this.isDeath()) {
			this.deathtime++;
			// At deathtime 5, 10 and 15, three explosions spawn within ±49 px of the centre.
			if (this.deathtime % 5 == 0 && this.deathtime < 20) {
				int targetX = (int) (-(new Random().nextInt(50)) + new Random()
						.nextInt(50)
						+ this.getX() + this.getWidth() / 2);
				int targetY = (int) (-(new Random().nextInt(50)) + new Random()
						.nextInt(50)
						+ this.getY() + this.getHeight() / 2);
				this.father.getEffectsList().add(
						new Hiteffect(father, 2, this, targetX, targetY));

			}
			this.setCurrentSegment(1);
			// The plane is removed on the 36th death tick.
			if (this.deathtime > 35) {
			   this.father.getSoldierList().remove(this);
			}
		} else {
			if(this.type==1||this.type==2||this.type==3||this.type==4)
			{
				this.bullettime++;
				// Types 1–4 search only after ten idle ticks. When attack fires, bullettime1
				// becomes 1 and both counters reset, so a held target is attacked about every 11
				// ticks. Without a target the search repeats every tick.
				if(this.bullettime>10){
				this.checkFindMonter();
				if(this.isAttack()){
					this.bullettime1++;
				    this.attack();
				    if(bullettime1==1){
				    	this.bullettime1=0;
				    	this.bullettime=0;
				    	}
				    }
				}
			}
			else{
			// Types other than 1–4 take this branch. Type 5 only searches and counts here; the
			// timed shots below are for type 0 only.
			if (!this.isLaunch3()) {
				this.checkFindMonter();
			}
			this.bullettime1++;
			// The type 0 cycle: tick 30 reloads both shells, tick 50 fires one and tick 60 fires
			// the other.
			if ((this.bullettime1 == 30)&&this.type==0) {
				this.setLaunch1(false);
				this.setLaunch2(false);
			}
			else if ((this.bullettime1 == 50)&&this.type==0) {
				this.setLaunch2(true);
				bullettime++;
				this.father.getBulletList().add(
						new PlaneBullte(this.father, 17, this, null));
				if (bullettime == 1&&this.type!=0) {
					bullettime = 0;
					bullettime1 = 0;
				}
			} else if ((bullettime1 == 60)&&this.type==0) {
				this.setLaunch1(true);
				bullettime++;
				this.father.getBulletList().add(
						new PlaneBullte(this.father, 17, this, null));
				// bullettime reaches 2 only at tick 60, after the tick-50 shot, so the 60-tick
				// cycle restarts.
				if (bullettime == 2) {
					bullettime = 0;
					bullettime1 = 0;
				}
			}
			    }
		}

	}

	public void attack() {
		// Each case fires only while the target is still in the enemy list. Types 0 and 5 have no
		// case, so attack does nothing for them.
		switch (this.type) {
		case 1:
			if(this.father.getEnemyList().indexOf(this.getAttackEnemy())!=-1){
			this.father.getEffectsList().add(
					new Hiteffect2(this.father, 9, this , (int)this.getX()+TDConstantUtil.getIntScalePx(10),(int)this.getY()+TDConstantUtil.getIntScalePx(95), 30));
			// The offset passed to BombBullet depends on facing: the width plus 40 px to the
			// right, or -40 px to the left.
			this.father.getBulletList().add(new BombBullet(father,9,this,this.getAttackEnemy(),this.getDirection() == 0 ? this
					.getWidth() + TDConstantUtil.getIntScalePx(40): -TDConstantUtil.getIntScalePx(40),-50));
		}
			break;
		case 2:
			if(this.father.getEnemyList().indexOf(this.getAttackEnemy())!=-1){
				this.father.getEffectsList().add(
						new Hiteffect2(this.father, 9, this , (int)this.getX(),(int)this.getY()+TDConstantUtil.getIntScalePx(135), 30));
				this.father.getBulletList().add(new BombBullet(father,9,this,this.getAttackEnemy(),this.getDirection() == 0 ? this
						.getWidth() + TDConstantUtil.getIntScalePx(40): -TDConstantUtil.getIntScalePx(40),-40));
                // Type 2 adds a second muzzle effect and bomb, 50 px behind the first.
                this.father.getEffectsList().add(
    					new Hiteffect2(this.father, 9, this , (int)this.getX()-(this.getDirection() == 0 ? TDConstantUtil.getIntScalePx(50): -TDConstantUtil.getIntScalePx(50)),(int)this.getY()+TDConstantUtil.getIntScalePx(135), 30));
    			this.father.getBulletList().add(new BombBullet(father,9,this,this.getAttackEnemy(),this.getDirection() == 0 ? this
    					.getWidth() + TDConstantUtil.getIntScalePx(-20): TDConstantUtil.getIntScalePx(20),-30));
			}
			break;
		case 3:
			if(this.father.getEnemyList().indexOf(this.getAttackEnemy())!=-1){
				this.father.father.getGameSoundManager().playGameSound(11);
				this.father.getBulletList().add(new BombBullet(father,11,this,this.getAttackEnemy(),this.getDirection() == 0 ? TDConstantUtil.getIntScalePx(80): TDConstantUtil.getIntScalePx(80),-50));
				this.father.getEffectsList().add(
						new Hiteffect(this.father,6,this ,(int)this.getX()+(this.getDirection() == 0 ?TDConstantUtil.getIntScalePx(120):TDConstantUtil.getIntScalePx(100) ),(int)(this.getY() + this.getHeight()- TDConstantUtil.getIntScalePx(40))));
			}
			break;
		case 4:
			if(this.father.getEnemyList().indexOf(this.getAttackEnemy())!=-1)
			{
				// Type 4 fires two projectiles per attack, each with its own effect.
				this.father.getBulletList().add(new SwoopBullettwo(father,13,this,this.getAttackEnemy(),-20,140));
				this.father.father.getGameSoundManager().playGameSound(11);
				this.father.getEffectsList().add(
						new Hiteffect(this.father,8,this ,(int)(this.getX()+(this.getDirection() == 0 ?this.getWidth()-TDConstantUtil.getIntScalePx(20):TDConstantUtil.getIntScalePx(20))),(int)(this.getY() +
								this.getHeight()/3.0F*2.0F+ TDConstantUtil.getIntScalePx(20))));
			    this.father.getBulletList().add(new BombBullet(father,11,this,this.getAttackEnemy(),TDConstantUtil.getIntScalePx(120),-65));
			    this.father.getEffectsList().add(
						new Hiteffect(this.father,6,this ,(int)this.getX()+(this.getDirection() == 0 ?TDConstantUtil.getIntScalePx(180):TDConstantUtil.getIntScalePx(140) ),(int)(this.getY() + this.getHeight()- TDConstantUtil.getIntScalePx(45))));
			}
				break;
		}
	}

	@Override
	public void move() {
		super.move();
		if (this.isDeath()) {
			// The plane falls 8 px per tick until its top reaches TILE_SIZE*6.5 minus its height.
			// For example, a tile of 40 and a height of 50 give a ground line at y 210.
			if (this.getY() < ConstantUtil.TILE_SIZE * 6
					+ ConstantUtil.TILE_SIZE / 2 - this.getHeight()) {
				this.setY(this.getY() + 8);
			} else {
				deaddegrees = 0;
				this.setY(ConstantUtil.TILE_SIZE * 6 + ConstantUtil.TILE_SIZE
						/ 2 - this.getHeight());
			}

		} else {
			// Removing the plane here does not return, so the rest of this tick's movement still
			// runs.
			if (this.getY() > HMPActivity.screenHeight || this.getY() < 0
					|| this.getX() < 0
					|| this.getX() > ConstantUtil.TILE_SIZE * 64) {
				this.father.getSoldierList().remove(this);
			}
			// Recomputed every tick until the drop. For example, disX 250 gives spanCount 50,
			// spanX 5 and yg -0.06.
			if (this.getAttackEnemy() != null && !(this.isLaunch3())&&((this.type==0)||this.type==5)) {

				disX = this.getX() + this.getWidth() / 2
						- (this.getAttackEnemy().getX() + this.getAttackEnemy()
								.getWidth());
				disY = 300;
				spanCount = Math.max(1, (int) (Math.abs(disX) * 2 / 10));
				spanX = Math.abs(disX) / spanCount;
				yg = (float) -3 / spanCount;
				swoop = true;

			}
			// The plane moves 10 px forward per dive tick while the vertical step falls from 3
			// toward 0 and then turns negative, so it climbs.
			if (swoop&&((this.type==0)||this.type==5)) {
				swoopTick++;
				spanY = 3 + yg * swoopTick;
				this.setX(this.getX() + (this.getDirection() == 0 ? 10 : -10));
				this.y += spanY;
				// The bomb drops at the dive's midpoint. With spanCount 50 that is tick 25, when
				// the plane still sinks 1.5 px per tick.
				if (swoopTick >= spanCount / 2) {
					if (!(this.isLaunch3()))
					{
						if(this.type==0)
							this.father.getBulletList().add(new SwoopBullet(this.father,15,this,this.getAttackEnemy()));
						else
							this.father.getBulletList().add(new SwoopBullet(this.father,19,this,this.getAttackEnemy()));
					}
					this.setLaunch3(true);
				} else if (swoopTick >= spanCount) {
					swoop = false;

				}
				// The dive ends once the bomb is gone and the plane has climbed above its spawn
				// height.
				if (this.isLaunch3() && this.getY() < 10) {
					swoop = false;

				}
			} else {
				// With step 2 the bob goes 0, -2, -4, then clamps at -4 and turns around.
				if (yStatus == 0) {
					planeY -= 2;
					if (planeY < -4) {
						this.planeY = -4;
						yStatus = 1;
					}
				} else {
					planeY += 2;
					if (planeY > 0) {
						planeY = 0;
						yStatus = 0;
					}
				}
				// Types 1–4 hold still while attacking. Type 5 cruises at 15 px per tick, and the
				// others at 3, toward the side the plane faces.
				if (!(this.isAttack())||!(this.type==1||this.type==2||this.type==3||this.type==4))
				{
				if(this.type==5)
					this.setX(this.getX() + (this.getDirection() == 0 ? 15 : -15));
				else
				this.setX(this.getX() + (this.getDirection() == 0 ? 3 : -3));
				}
			}

		}
	}

	public void checkFindMonter() {
		// The range gets a random extra of up to one tile on each call, so the engagement edge
		// varies from tick to tick.
		double mindistance = this.actordata.getAttackRange()
				+ new Random().nextInt((int) ConstantUtil.TILE_SIZE);
		if (!this.isAttack()) {
			// Each hit lowers mindistance, so the target kept is the nearest living enemy in
			// range. Type 0 also skips bosses.
			for (Enemy enemy : this.father.getEnemyList()) {
				if(this.type==0)
				{
					if (enemy instanceof EnemyPlane||enemy instanceof Boss) {
						continue;
					}
				}
				else{
				if(enemy instanceof EnemyPlane)
					continue;
				}
				// Only the enemy's centre goes through abs; the result is squared, so the sign of
				// the gap does not matter.
				float ax = Math.abs(enemy.getX() + enemy.getWidth() / 2)
						- (this.getX() + this.getWidth() / 2);
				float ay = Math.abs(enemy.getY() + enemy.getHeight() / 2)
						- (this.getY() + this.getHeight() / 2);
				if (!(enemy.isDeath())
						&& Math.sqrt((ax * ax + ay * ay)) <= mindistance) {
					mindistance = Math.sqrt((ax * ax + ay * ay));
					this.setAttack(true);
					this.setAttackEnemy(enemy);
				}
			}
		} else {
			// Losing the target clears only the attack flag. attackEnemy stays set, so move can
			// still start a dive toward it.
			if (this.father.getEnemyList().indexOf(this.getAttackEnemy()) == -1
					|| this.getAttackEnemy().isDeath()) {
				this.setAttack(false);
			} else {
				float ax = Math.abs(this.getAttackEnemy().getX()
						+ this.getAttackEnemy().getWidth() / 2)
						- (this.getX() + this.getWidth() / 2);
				float ay = Math.abs(this.getAttackEnemy().getY()
						+ this.getAttackEnemy().getHeight() / 2)
						- (this.getY() + this.getHeight() / 2);
				if (Math.sqrt((ax * ax + ay * ay)) <= mindistance + 1) {
					this.setAttack(true);
				} else {
					this.setAttack(false);
				}

			}
		}
	}

	public boolean isLaunch1() {
		return launch1;
	}

	public void setLaunch1(boolean launch1) {
		this.launch1 = launch1;
	}

	public boolean isLaunch2() {
		return launch2;
	}

	public void setLaunch2(boolean launch2) {
		this.launch2 = launch2;
	}

	public boolean isLaunch3() {
		return launch3;
	}

	public void setLaunch3(boolean launch3) {
		this.launch3 = launch3;
	}
}
