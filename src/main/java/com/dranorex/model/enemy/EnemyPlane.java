/*
 * An enemy aircraft that crosses the map horizontally, bobs slightly while cruising, and attacks
 * soldiers in one of three ways chosen by its type. checkStatus runs a per-tick timer that fires
 * bullets or calls attack, and it calls checkFindMonter to pick or drop a target. move advances
 * the plane and, for type 0, runs a swoop that releases one bomb. drawSelf renders the plane and
 * uses the launch flags to hide bullets that have already been fired. Once dead, the plane falls
 * to a fixed ground line, spawns debris, and grants the database rewards before removing itself
 * from the enemy list.
 */
package com.dranorex.model.enemy;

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
import com.dranorex.db.Actordata;
import com.dranorex.db.Youxidata;
import com.dranorex.hmp.activity.mms.HMPActivity;
import com.dranorex.model.Hiteffect;
import com.dranorex.model.Hiteffect2;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.model.soldier.SoldierPlane;
import com.dranorex.view.GameBase;

import java.util.Random;

public class EnemyPlane extends Enemy {
	float disX;
	float disY;
	int spanCount;
	int swoopTick;
	float yg;
	int yStatus = 0;// 0--上升 1--下降 z轴方向速度
	int planeY = 0;// z轴方向的值
	int bullettime = 0;// 子弹数量
	int bullettime1 = 0;// 子弹时间
	boolean bofang = false;
	public int bitmapid = 0;

	/**
	 * Tilt in degrees applied while dead; move sets it to 0 once the wreck reaches the ground, so
	 * it lies level.
	 */
	float deaddegrees = 60;
	/**
	 * Set once the matching bullet has been fired; drawSelf draws type 0's loaded bullets only
	 * while the flag is false.
	 */
	public boolean launch1 = false;
	public boolean launch2 = false;
	public boolean launch3 = false;
	public boolean swoop = false;

	/**
	 * Horizontal pixels per tick; the constructor replaces it with +4 or -4 to match the
	 * direction.
	 */
	int vx = 5;

	public EnemyPlane(GameBase father, int type, int fangxiang, int datatype) {
		super(father, type, datatype);
		setBitmaps(BitmapManager.planeBitmaps[type]);// 精灵矩阵
		makeAnimation(BitmapManager.planeAnilist[type]);// 精灵动作数组
		setAnimationSegment(0);// 默认播放第0组动作
		setDirection(fangxiang);// 方向
		// Direction 0 starts at the left edge and moves right; any other direction starts at the
		// right edge of the 64-tile map and moves left.
		if (getDirection() == 0) {
			setX(0);
			vx = 4;
		} else {
			setX((TDConstantUtil.TILE_SIZE * 64) - getWidth());
			vx = -4;
		}
		setY(10);
		bofang = false;
		this.type = type;
	}

	public int getBitmapid() {
		return bitmapid;
	}

	public void setBitmapid(int bitmapid) {
		this.bitmapid = bitmapid;
	}

	@Override
	public void drawSelf(Canvas canvas, float offsetX, float offsetY,
			Paint paint) {
		super.drawSelf(canvas, offsetX, offsetY, paint);
		Paint planePaint = new Paint();
		// 画受攻击滤镜
		if (isByAttack()) {
			// Grows by 60 each frame while the plane is hit, so the hit tint lasts 5 frames before
			// the block below clears it.
			filterTime = filterTime + 60;
			planePaint.setColorFilter(new ColorMatrixColorFilter(BY_ATTACK_FILTER));
		}
		if (filterTime >= 300) {
			filterTime = 0;
			setByAttack(false);
			planePaint.setColorFilter(new ColorMatrixColorFilter(BY_NOT_ATTACK_FILTER));
		}
		float drawx = getX();
		float drawy = getY();
		canvas.save();
		// Direction 1 mirrors the sprite about its own centre, so one set of frames serves both
		// flight directions.
		if (getDirection() == 1) {
			canvas.scale(-1, 1,
					(drawx + (getWidth() / 2) + offsetX),
					(drawy + (getHeight() / 2) + offsetY));
		}
		int currentFrameIndex = animationSegmentList.get(currentSegment)[currentFrame];
		// Rotates about the body centre, including the bob offset planeY, so the falling wreck
		// turns in place.
		if (isDeath()) {
			canvas.rotate(deaddegrees, drawx + offsetX + (getWidth() / 2),
					drawy + offsetY + planeY + (getHeight() / 2));
		}
		// 画子弹
		if (!isLaunch1()&&type==0) {
			BitmapManager.drawBitmap(canvas, BitmapManager.bullets[17],
					drawx + offsetX+TDConstantUtil.getIntScalePx(60),
					drawy+ offsetY +planeY
					+ getHeight()-BitmapManager.bullets[17].getHeight(), planePaint);
		}

		// 大飞机画身子
		BitmapManager.drawBitmap(canvas, this.getBitmaps()[currentFrameIndex],
				drawx + offsetX,
				drawy + offsetY
				+ planeY, planePaint);
		// 画子弹
		if (!isLaunch3()&&type==0) {
			BitmapManager.drawBitmap(canvas, BitmapManager.bullets[15],
					drawx + offsetX+TDConstantUtil.getIntScalePx(45),
					drawy+ offsetY +planeY
					+ getHeight()-BitmapManager.bullets[15].getHeight()/2, planePaint);
		}
		// 画子弹
		if (!isLaunch2()&&type==0) {
			BitmapManager.drawBitmap(canvas, BitmapManager.bullets[17],
					drawx + offsetX+TDConstantUtil.getIntScalePx(30),
					drawy+ offsetY +planeY
					+ getHeight()-BitmapManager.bullets[17].getHeight(), planePaint);
		}
		paint.setColorFilter(null);
		canvas.restore();
		Paint levelPaint = new Paint();

		// 血条
		if (actordata.getTemplife() < actordata.getLife() && !isDeath()) {
			levelPaint.setAntiAlias(true);
			levelPaint.setStyle(Paint.Style.FILL);
			levelPaint.setColor(Color.RED);
			float x = getX() + ConstantUtil.getScalePx(10) + offsetX;
			float y = getY() - ConstantUtil.getScalePx(8) + offsetY;
			float barLength = getWidth() - ConstantUtil.getScalePx(10);
			float barHeight = ConstantUtil.getScalePx(6);

			levelPaint.setAlpha(180);
			canvas.drawRoundRect(new RectF(x, y, x + barLength, y + barHeight),
					2, 2, levelPaint);

			// 画绿色血条
			levelPaint.setStyle(Paint.Style.FILL);
			levelPaint.setColor(Color.GREEN);
			levelPaint.setAlpha(180);
			canvas.drawRoundRect(
					new RectF(x, y, actordata.getTemplife() * barLength
							/ actordata.getLife() + x, y + barHeight),
					ConstantUtil.getScalePx(2), ConstantUtil
							.getScalePx(2), levelPaint);
			levelPaint.setStyle(Paint.Style.STROKE);
			levelPaint.setColor(Color.BLACK);

			levelPaint.setStrokeWidth(1);
			// 画边框
			levelPaint.setAlpha(180);
			canvas.drawRoundRect(new RectF(x, y, x + barLength, y + barHeight),
					2, 2, levelPaint);
		}

	}

	@Override
	public void checkStatus() { // 判断自身状态
		super.checkStatus();
		// Death sequence: debris appears at ticks 5, 10 and 15, and at tick 36 the plane may drop
		// props, pays out rewards, and removes itself.
		if (isDeath()) {
			deathtime++;
			if (deathtime % 5 == 0) {
				if (deathtime <20) {
					int debrisX = 0;
					int debrisY = 0;
					// Each axis offset is a difference of two nextInt(50) values, so it falls in
					// -49..49 around the centre.
					debrisX = -new Random().nextInt(50)
							+ new Random().nextInt(50);
					debrisY = -new Random().nextInt(50)
							+ new Random().nextInt(50);
					debrisX = (int) (debrisX + getX() + getWidth() / 2);
					debrisY = (int) (debrisY + getY() + getHeight() / 2);
					father.getEffectsList().add(
							new Hiteffect(father, 2, this, debrisX, debrisY));
				}
			}
			setCurrentSegment(1);
			if (deathtime > 35) {

				if (new Random().nextInt(100) < DROP_CHANCE) {
					father.getEnemyList().add(
							new DropProps(father, new Random().nextInt(2), 0,
									(int) getX()));
				}
				// Adds this actor type's drop experience and drop money to the stored totals
				// through read-then-write updates.
				int mo = father.father.dbManager.getYouxidata().getMoney();
				int dmo = ((Actordata) father.father.dbManager.getActorDatalList().get(datatype))
						.getDropMoney();
				int jy = father.father.dbManager.getYouxidata()
						.getGameexperience();
				int djy = ((Actordata) father.father.dbManager.getActorDatalList()
						.get(datatype)).getDropExperience();
				father.father.dbManager.updateYouxidata(Youxidata.GAME_DATA[2], jy
						+ djy);
				father.father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3], mo
						+ dmo);
				father.getEnemyList().remove(this);
			}
			// Returning here keeps a dead plane from targeting or firing.
			return;
		} else {
			// Types other than 1-4 fire on a fixed timer. For type 0, bullets go out at ticks 50
			// and 60 and the cycle restarts at 60; at tick 30 the drawn bullets reappear. Other
			// types reset after the single shot at 50.
			if (this.type != 1 && this.type != 2 && this.type != 3
					&& this.type != 4) {
				// Once type 0 has dropped its swoop bomb, it stops looking for targets.
				if (!isLaunch3()) {
					checkFindMonter();// 检查是否攻击对象
				}
				bullettime1++;

				if (bullettime1 == 30&&type==0) {
					setLaunch1(false);
					setLaunch2(false);
				}
				// 放出第二颗子弹
				else if (bullettime1 == 50) {
					setLaunch2(true);
					bullettime++;
					father.getBulletList().add(
							new PlaneBullte(father, 17, this, null));
					if (bullettime == 1&&type!=0) {
						bullettime = 0;
						bullettime1 = 0;
					}
				}
				// 放出第三颗子弹
				else if (bullettime1 == 60) {
					setLaunch1(true);
					bullettime++;
					father.getBulletList().add(
							new PlaneBullte(father, 17, this, null));
					if (bullettime == 2) {
						bullettime = 0;
						bullettime1 = 0;
					}
				}
			} else {
				// Types 1-4 check for a target only after 10 ticks. Because bullettime1 is reset
				// right after each attack, an in-range target is hit every 11 ticks.
				bullettime++;
				if (bullettime > 10) {
					checkFindMonter();// 检查是否攻击对象
					if (isAttack()) {
						bullettime1++;
						attack();
						if (bullettime1 == 1) {
							bullettime1 = 0;
							bullettime = 0;
						}
					}
				}

			}
		}
	}

	/**
	 * Each case first confirms the target is still in the soldier list, then spawns launch effects
	 * and bullets whose offsets depend on direction. Type 2 drops two bombs, type 4 fires a swoop
	 * bullet plus a bomb, and types outside 1-4 do nothing.
	 */
	public void attack() {
		switch (type) {
		// 小兵一
		case 1:
			if (father.getSoldierList().indexOf(getAttackSoldier()) != -1) {

				father.getEffectsList().add(
						new Hiteffect2(father, 9, this, (int) getX()
								+ TDConstantUtil.getIntScalePx(10), (int) getY()
								+ TDConstantUtil.getIntScalePx(95), 30));
				father.getBulletList().add(
						new BombBullet(father, 9, this, getAttackSoldier(),
								getDirection() == 0 ? getWidth() + TDConstantUtil.getIntScalePx(40)
										: -TDConstantUtil.getIntScalePx(40), -50));
			}
			break;
		// 小兵二
		case 2:
			if (father.getSoldierList().indexOf(getAttackSoldier()) != -1) {
				father.getEffectsList().add(
						new Hiteffect2(father, 9, this, (int) getX(), (int) getY()
								+ TDConstantUtil.getIntScalePx(135), 30));
				father.getBulletList().add(
						new BombBullet(father, 9, this, getAttackSoldier(),
								getDirection() == 0 ? getWidth() + TDConstantUtil.getIntScalePx(40)
										: -TDConstantUtil.getIntScalePx(40), -40));
				// 二号弹效果丢炸弹
				father.getEffectsList().add(
						new Hiteffect2(father, 9, this, (int) getX()
								- (getDirection() == 0 ? TDConstantUtil.getIntScalePx(50)
										: -TDConstantUtil.getIntScalePx(50)), (int) getY()
								+ TDConstantUtil.getIntScalePx(135), 30));
				father.getBulletList().add(
						new BombBullet(father, 9, this, getAttackSoldier(),
								getDirection() == 0 ? getWidth() + TDConstantUtil.getIntScalePx(-20)
										: TDConstantUtil.getIntScalePx(20), -30));
			}
			break;
		// 小兵三
		case 3:
			if (father.getSoldierList().indexOf(getAttackSoldier()) != -1) {
				// 丢炸弹
				father.getBulletList().add(
						new BombBullet(father, 11, this, getAttackSoldier(),
								TDConstantUtil.getIntScalePx(80), -50));
				father.getEffectsList().add(
						new Hiteffect(father, 6, this, (int) getX()
								+ (getDirection() == 0 ? TDConstantUtil.getIntScalePx(120)
										: TDConstantUtil.getIntScalePx(100)),
								(int) (getY() + getHeight() - TDConstantUtil
										.getIntScalePx(40))));

			}
			break;
		// 小兵4
		case 4:
			if (father.getSoldierList().indexOf(getAttackSoldier()) != -1) {
				father.getBulletList().add(
						new SwoopBullettwo(father, 13, this,
								getAttackSoldier(), 20, 140));
				father.getEffectsList().add(
						new Hiteffect(father, 8, this, (int) (getX()+ (getDirection() == 0 ? getWidth() - TDConstantUtil.getIntScalePx(20):TDConstantUtil.getIntScalePx(20))),(int) (getY()
								+ ((float) getHeight() / 3) * 2+ TDConstantUtil .getIntScalePx(20))));
				// 丢炸弹
				father.getBulletList().add(
						new BombBullet(father, 11, this, getAttackSoldier(),
								TDConstantUtil.getIntScalePx(120), -65));
				father.getEffectsList().add(
						new Hiteffect(father, 6, this, (int) getX()
								+ (getDirection() == 0 ? TDConstantUtil.getIntScalePx(180) :
										TDConstantUtil.getIntScalePx(140)),
								(int) (getY() + getHeight() - TDConstantUtil
										.getIntScalePx(45))));
			}
			break;

		}
	}

	@Override
	public void move() {
		super.move();
		// The wreck falls 8 px per tick until its bottom meets the ground line at 6.5 tiles, then
		// it is clamped there and straightened.
		if (isDeath()) {
			if (getY() < ConstantUtil.TILE_SIZE * 6 + ConstantUtil.TILE_SIZE / 2 - getHeight()) {
				setY(getY() + 8);
			} else {
				deaddegrees = 0;
				setY(ConstantUtil.TILE_SIZE * 6 + ConstantUtil.TILE_SIZE / 2 - getHeight());
			}
			return;
		} else {
			// 飞机到达地图边界后消灭
			if (getY() > HMPActivity.screenHeight || getY() < 0
					|| getX() < 0 || getX() > ConstantUtil.TILE_SIZE * 64) {
				father.getEnemyList().remove(this);
			}
			// Until the bomb is dropped, the swoop is recomputed every tick from the horizontal
			// gap between the plane's centre and the target's right edge. For example, disX 200
			// gives spanCount 40, spanX 5 and yg -0.075.
			if (getAttackSoldier() != null&&!isLaunch3()&&type==0) {
				disX = ((getX() + getWidth() / 2) - (getAttackSoldier().getX() + getAttackSoldier().getWidth()));
				disY = 300;
				spanCount = Math.max(1, (int) ((2 * Math.abs(disX)) / 10));
				spanX = (Math.abs(disX)) / spanCount;
				yg = -3 / (float) spanCount;
				swoop = true;
			}
			if (swoop&&type==0) {
				swoopTick++;
				// The vertical step starts at 3 and shrinks by yg each tick. With spanCount 40, it
				// reaches 0 at tick 40 and turns upward after that, while x moves 10 px per tick.
				spanY = 3 + yg * swoopTick;
				setX(getX()+ (getDirection() == 0 ? 10 : -10));
				y = y + spanY;
				// The swoop bullet is released once, at the halfway tick; launch3 then stops both
				// retargeting and repeat drops.
				if (swoopTick >= spanCount / 2) {
					if (!isLaunch3()) {
						father.getBulletList().add(
								new SwoopBullet(father, 15, this,
										getAttackSoldier()));
					}
					setLaunch3(true);
				} else if (swoopTick >= spanCount) {
					swoop = false;
				}
				// The swoop ends only once the plane has fired and climbed back above y 10.
				if (isLaunch3()&& getY() <10) {

					swoop = false;
				}
			} else {
				// Bobs the drawn height through 0, -2, -4, -6 (clamped to -4), -2, 0, 2 (clamped
				// to 0). This is visual only; getY is unchanged.
				if (this.yStatus == 0) {
					planeY = planeY - 2;
					if (planeY < -4) {
						planeY = -4;
						yStatus = 1;
					}
				} else {
					planeY = planeY + 2;
					if (planeY > 0) {
						planeY = 0;
						yStatus = 0;
					}
				}
				// Types 1-4 hover in place while attacking; every other type keeps flying.
				if (!isAttack()
						|| (type != 1 && type != 2 && type != 3 && type != 4)) {
					setX(getX() + vx);
				}
			}
		}

	}

	public void checkFindMonter() {
		// 记录士兵的坐标
		float soliderx;
		float soldiery;
		// 记录敌人的坐标
		float enemyx;
		float enemyy;
		// 记录距离
		float distancecanshu = 1;
		double distance;
		// Adds a random 0..TILE_SIZE-1 margin to the base range, recomputed on every call.
		double attackRange = actordata.getAttackRange()
				+ new Random().nextInt((int) (ConstantUtil.TILE_SIZE));// 攻击范围+随机攻击范围
		// 判断是否存在士兵能跟近对象
		if (!isAttack()) {
			for (Soldier soldier : father.getSoldierList()) {
				if (soldier instanceof SoldierPlane) {
				} else {
					soliderx = Math.abs(soldier.getX() + soldier.getWidth() / 2);
					soldiery = Math.abs(soldier.getY() + soldier.getHeight()
							/ 2);
					enemyx = getX() + getWidth() / 2;
					enemyy = getY() + getHeight() / 2;
					float x = soliderx - enemyx;
					float y = soldiery - enemyy;
					// 死亡者不被攻击
					if (soldier.isDeath()) {
						continue;
					}
					distance = Math.sqrt(x * x + y * y);
					if (distance <= attackRange) {
						if (soldier.getX() < getX()) {
							setAttack(true);
							setAttackSoldier(soldier);
						}
					}
				}
			}
		} else {
			// A current target is kept only while it is still listed, alive, to the left, and
			// within range plus one pixel; otherwise attacking stops.
			if ((father.getSoldierList().indexOf(getAttackSoldier()) != -1)
					&& !getAttackSoldier().isDeath()) {
				soliderx = Math.abs(getAttackSoldier().getX()
						+ getAttackSoldier().getWidth() / 2);
				soldiery = Math.abs(getAttackSoldier().getY()
						+ getAttackSoldier().getHeight() / 2);
				enemyx = getX() + getWidth() / 2;
				enemyy = getY() + getHeight() / 2;
				float x = soliderx - enemyx;
				float y = soldiery - enemyy;
				distance = Math.sqrt(x * x + y * y);
				if (distance <= attackRange + distancecanshu
						&& getAttackSoldier().getX() < getX()) {
					setAttack(true);
				} else {
					setAttack(false);
				}
			} else {
				setAttack(false);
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
