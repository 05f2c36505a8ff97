/*
 * Base class for units on the battlefield. The constructor copies one actor row from the database.
 * Subclasses supply the foe list, the targeting rule, what happens on a new target and how the
 * unit is removed. For ground units, checkStatus picks a target, switches between the walk segment
 * 0, attack segment 1 and the last (death) segment, and fires every FIRE_TICKS checks. move walks
 * only while there is no target, and nextFrame holds the last death frame. Damage goes through
 * beHit, and doBlow runs a parabolic knock-back (or jump) one step at a time.
 */
package com.dranorex.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dranorex.bullet.Bullet;
import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.db.Actordata;
import com.dranorex.view.GameBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 友军（Soldier）与敌军（Enemy）共用的角色基类：位置、动作序列、状态、生命与受击、击飞（跳跃）。
 * 每个角色持有自己那一行 Actordata 的副本。direction 0 向右，1 向左（英雄相反，见 Hero）。
 * 地面单位（isGround）共用一套逻辑：朝前走，射程内有目标就停下开火，死后播放死亡段并在片刻后移除。
 */
public abstract class Role {
	/** 受攻击时的滤镜：偏红 */
	public static final float[] BY_ATTACK_FILTER = new float[] { 1.5f, 0, 0, 0, 60, 0, 0.6f, 0, 0, 0,
			0, 0, 0.6f, 0, 0, 0, 0, 0, 1, 0 };
	/** 正常滤镜 */
	public static final float[] BY_NOT_ATTACK_FILTER = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0,
			0, 1, 0, 0, 0, 0, 0, 1, 0 };
	/** 击飞时的重力（设计像素/秒²）与每次移动的时间（秒） */
	private static final float GRAVITY = 1500f;
	/**
	 * Each doBlow call advances the knock-back clock by this many seconds.
	 */
	private static final float BLOW_TICK = 0.05f;
	/** 开火间隔、死后移除前的时间（状态检查的次数，每次 100 毫秒） */
	public static final int FIRE_TICKS = 10;
	/**
	 * Assuming 100 ms per check, a ground unit fires about once a second and is removed about 2 s
	 * after dying.
	 */
	public static final int DEATH_TICKS = 20;

	public GameBase father;
	public int type;
	public int datatype;
	/**
	 * This unit's own copy, so damage here never changes the shared actor list.
	 */
	public Actordata actordata;

	/**
	 * Top-left corner in map pixels; the screen position is this plus the camera offset.
	 */
	protected float x, y;
	private int width, height;
	private Bitmap[] bitmaps;
	/**
	 * Each segment is an array of indices into bitmaps. Ground units treat segment 0 as walking,
	 * segment 1 as attacking when there are more than two segments, and the last segment as death.
	 */
	protected List<int[]> animationSegmentList = new ArrayList<int[]>();
	protected int currentSegment = 0;
	protected int currentFrame = 0;

	/**
	 * Also the side ground units walk toward: 0 adds span to x, 1 subtracts it.
	 */
	private int direction = 0;
	private int status = 0, attackStatus = 0, jumpStatus = 0;
	private float span = 0;
	private double angle = 0;
	private boolean isDeath = false;
	private boolean isByAttack = false;
	private boolean isAttack = false;
	/**
	 * Grows by 60 on each draw while the hit tint is shown; reaching 600 ends the tint, so it
	 * lasts 10 draws.
	 */
	public int filterTime = 0;
	/**
	 * Counts checkStatus calls since death; 1 means the call that starts the death animation.
	 */
	public int deathtime = 0;
	public float spanX = 0, spanY = 0;
	public int position = 0;
	// 地面单位（塔的速度为 0，不移动）；isStay 死后留下残骸（塔、物资车）
	protected boolean isGround = false;
	protected boolean isStay = false;
	/**
	 * Counts checks while a target is held; reset to 0 when the target is lost, so the next target
	 * is fired at straight away.
	 */
	private int fireTime = 0;

	// 击飞（英雄的跳跃也用它）
	public boolean isByBlow = false;
	/**
	 * Set by setByBlow and read by doBlow; blowTime counts steps since the knock-back started.
	 */
	private int blowSpeedX, blowSpeedY, blowDirection, blowTime;

	public Role(GameBase father, int type, int datatype) {
		this.father = father;
		this.type = type;
		this.datatype = datatype;
		// Works because getActorDatalList's index equals datatype; a datatype outside 0-44 throws.
		actordata = ((Actordata) father.father.dbManager.getActorDatalList().get(datatype)).copy();
		actordata.setTemplife(actordata.getLife());
		// Speed is scaled to screen pixels and moved once per move call.
		span = ConstantUtil.getScalePx(actordata.getSpeed());
	}

	/**
	 * 地面单位的图、动作序列，站在地面线上，按地面单位的规则行动。
	 */
	protected void setGround(Bitmap[] bitmaps, int[][] aniList) {
		// Bitmaps must be set before getGroundY, which subtracts the height taken from the first
		// bitmap.
		setBitmaps(bitmaps);
		makeAnimation(aniList);
		setAnimationSegment(0);
		setY(getGroundY());
		isGround = true;
	}

	/**
	 * 绘制自身：地面单位画当前帧（向左时镜像）、受击滤镜、受伤后的血条；
	 * 其他角色（英雄、飞机）在调用之后画自己的图。
	 */
	public void drawSelf(Canvas canvas, float offsetX, float offsetY, Paint paint) {
		if (!isGround) {
			return;
		}
		Paint rolePaint = new Paint();// 不改动共用的画笔
		if (isByAttack) {
			filterTime += 60;
			// Android's 4x5 color matrix: the red row gets gain 1.5 and offset 60, and green and
			// blue are scaled to 0.6.
			rolePaint.setColorFilter(new ColorMatrixColorFilter(BY_ATTACK_FILTER));
			if (filterTime >= 600) {
				filterTime = 0;
				isByAttack = false;
			}
		}
		canvas.save();
		if (direction == 1) {
			// Mirrors around the sprite's centre, so a left-facing unit stays in place.
			canvas.scale(-1, 1, x + width / 2 + offsetX, y + height / 2 + offsetY);
		}
		BitmapManager.drawBitmap(canvas, bitmaps[animationSegmentList.get(currentSegment)[currentFrame]],
				x + offsetX, y + offsetY, rolePaint);
		canvas.restore();
		// The bar shows only once the unit is damaged and alive. For example, life 200 and
		// templife 50 fill a quarter of the bar.
		if (actordata.getTemplife() < actordata.getLife() && !isDeath) {
			Paint barPaint = new Paint();
			float barX = x + offsetX + ConstantUtil.getScalePx(10);
			float barY = y + offsetY - ConstantUtil.getScalePx(8);
			float barWidth = width - ConstantUtil.getScalePx(20);
			barPaint.setColor(Color.RED);
			canvas.drawRect(new RectF(barX, barY, barX + barWidth, barY + ConstantUtil.getScalePx(6)), barPaint);
			barPaint.setColor(Color.GREEN);
			canvas.drawRect(new RectF(barX, barY, barX + barWidth * actordata.getTemplife() / actordata.getLife(),
					barY + ConstantUtil.getScalePx(6)), barPaint);
		}
	}

	/** 状态检查（攻击、死亡等），每个检查周期一次；地面单位：死亡计时，或找目标并开火 */
	public void checkStatus() {
		if (!isGround) {
			return;
		}
		if (isDeath) {
			deathtime++;
			// Only the first death check switches to the death segment and plays the explosion, so
			// onDeath runs once.
			if (deathtime == 1) {
				isAttack = false;
				setCurrentSegment(animationSegmentList.size() - 1);
				onDeath();
			}
			// Units with isStay stay in their list after death, showing their last frame.
			if (deathtime > DEATH_TICKS && !isStay) {
				remove();
			}
			return;
		}
		// setTarget is called on every check, with null when nothing is in range.
		Role target = findTarget();
		setTarget(target);
		isAttack = target != null;
		// 行走段 0，攻击段 1（只有两段的塔、车没有攻击段）
		int segment = isAttack && animationSegmentList.size() > 2 ? 1 : 0;
		// Switching only on change keeps the frame counter from resetting every check.
		if (currentSegment != segment) {
			setCurrentSegment(segment);
		}
		if (target == null) {
			fireTime = 0;
		} else if (fireTime++ % FIRE_TICKS == 0) {
			fire(target);
		}
	}

	/** 移动一步；地面单位没有目标时朝 direction 走 */
	public void move() {
		// Units with a target stand still, so ground units stop to shoot.
		if (!isGround || isDeath || isAttack) {
			return;
		}
		x += direction == 0 ? span : -span;
		// The clamp keeps walkers inside [0, map width - width].
		checkReachBorder();
	}

	/** 动作序列前进一帧；倒下的地面单位停在最后一帧 */
	public void nextFrame() {
		if (animationSegmentList.isEmpty()) {
			return;
		}
		int length = animationSegmentList.get(currentSegment).length;
		// A dead ground unit freezes on the last frame of its death segment instead of looping.
		if (isDeath && isGround && currentFrame == length - 1) {
			return;
		}
		currentFrame = (currentFrame + 1) % length;
	}

	/** 射程内最近的活目标，没有则为空 */
	protected Role findTarget() {
		// Actors with range 0, such as the escort vehicle, never target anything.
		if (actordata.getAttackRange() <= 0) {
			return null;
		}
		Role nearest = null;
		// The range is in design pixels and scaled like the positions. min shrinks as closer foes
		// are found, so the result is the nearest foe; among equal distances the later one wins.
		float min = ConstantUtil.getScalePx(actordata.getAttackRange());
		for (Role role : getFoes()) {
			if (!role.isDeath() && canTarget(role) && distanceTo(role) <= min) {
				min = distanceTo(role);
				nearest = role;
			}
		}
		return nearest;
	}

	/** 两者中心的距离 */
	public float distanceTo(Role role) {
		float dx = role.x + role.width / 2f - (x + width / 2f);
		float dy = role.y + role.height / 2f - (y + height / 2f);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/** 与矩形相交 */
	public boolean overlaps(float left, float top, float w, float h) {
		// Strict comparisons, so rectangles that only touch at an edge do not overlap.
		return left < x + width && left + w > x && top < y + height && top + h > y;
	}

	/** 对方的列表 */
	protected abstract List<? extends Role> getFoes();

	/** 是否可以作为目标 */
	protected abstract boolean canTarget(Role role);

	protected abstract void setTarget(Role target);

	/** 开火：一颗飞向目标的子弹 */
	protected void fire(Role target) {
		// Bullet type 2, aimed at the given target.
		father.getBulletList().add(new Bullet(father, 2, this, target));
	}

	/** 刚死时：爆炸特效 */
	protected void onDeath() {
		// The explosion is centred on the unit's bounds.
		father.getEffectsList().add(new Hiteffect(father, 2, this, (int) (x + width / 2), (int) (y + height / 2)));
	}

	/** 从所在列表移除 */
	protected abstract void remove();

	/**
	 * 受到 attack 点伤害；生命耗尽即死亡。返回是否因这次伤害而死。
	 */
	public boolean beHit(int attack) {
		// A dead unit ignores further hits and returns false, so a kill is reported only once.
		if (isDeath) {
			return false;
		}
		setByAttack(true);
		actordata.setTemplife(actordata.getTemplife() - attack);
		// For example, templife 30 and attack 50 leave 0, not -20, and the call returns true.
		if (actordata.getTemplife() <= 0) {
			actordata.setTemplife(0);
			setDeath(true);
			return true;
		}
		return false;
	}

	/**
	 * 开始击飞：speedX 水平速度，speedY 向上的初速度（设计像素/秒），direction 水平方向（0 向右）。
	 */
	public void setByBlow(boolean isByBlow, int speedX, int speedY, int direction) {
		this.isByBlow = isByBlow;
		blowSpeedX = speedX;
		blowSpeedY = speedY;
		blowDirection = direction;
		// Restarting the step count makes a new knock-back start from t = 0.
		blowTime = 0;
	}

	/**
	 * 击飞的一步：y 先回到地面再按抛物线抬高，回到地面时结束。
	 */
	public void doBlow() {
		blowTime++;
		float t = blowTime * BLOW_TICK;
		// h is the parabola height at time t measured from launch. With speedY 600, step 1 gives
		// 30 - 1.875 = 28.125.
		float h = blowSpeedY * t - GRAVITY * t * t / 2;
		// h falls to 0 at t = 2 * speedY / GRAVITY, about 16 steps for speedY 600; the step that
		// reaches it only clears the flag and does not move the unit.
		if (h <= 0) {
			isByBlow = false;
			return;
		}
		// Each step raises y by the current height h, scaled, and moves x by speedX * 0.05 in
		// blowDirection.
		setY(getY() - ConstantUtil.getScalePx(h));
		setX(getX() + ConstantUtil.getScalePx(blowSpeedX * BLOW_TICK) * (blowDirection == 0 ? 1 : -1));
	}

	/** 不走出地图 */
	public void checkReachBorder() {
		if (x < 0) {
			x = 0;
		} else if (x > father.getMapWidth() - width) {
			// A unit wider than the map would get a negative x here.
			x = father.getMapWidth() - width;
		}
	}

	public void setFinalSize(boolean isFinalSize, int finalWidth, int finalHeight) {
		// With false, the call changes nothing.
		if (isFinalSize) {
			width = finalWidth;
			height = finalHeight;
		}
	}

	/** 地面线（6.5 个图块）上站立时的 y */
	public float getGroundY() {
		// The unit's bottom edge sits 6.5 tiles down. With 64 px tiles, y = 416 - height.
		return ConstantUtil.TILE_SIZE * 6 + ConstantUtil.TILE_SIZE / 2 - height;
	}

	public void setBitmaps(Bitmap[] bitmaps) {
		this.bitmaps = bitmaps;
		// The first bitmap defines the unit's size, used for collisions, distances and the health
		// bar.
		width = bitmaps[0].getWidth();
		height = bitmaps[0].getHeight();
	}

	public Bitmap[] getBitmaps() {
		return bitmaps;
	}

	public void makeAnimation(int[][] aniList) {
		// Copies the outer list only; the segment arrays are shared with the caller.
		animationSegmentList = new ArrayList<int[]>();
		for (int[] segment : aniList) {
			animationSegmentList.add(segment);
		}
	}

	public void setAnimationSegment(int segment) {
		setCurrentSegment(segment);
	}

	public int getCurrentSegment() {
		return currentSegment;
	}

	public void setCurrentSegment(int segment) {
		// Every segment change restarts at frame 0, so a new segment never starts past its own
		// length.
		currentSegment = segment;
		currentFrame = 0;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAttackStatus() {
		return attackStatus;
	}

	public void setAttackStatus(int attackStatus) {
		this.attackStatus = attackStatus;
	}

	public int getJumpStatus() {
		return jumpStatus;
	}

	public void setJumpStatus(int jumpStatus) {
		this.jumpStatus = jumpStatus;
	}

	public float getSpan() {
		return span;
	}

	public void setSpan(float span) {
		this.span = span;
	}

	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public boolean isDeath() {
		return isDeath;
	}

	public void setDeath(boolean isDeath) {
		this.isDeath = isDeath;
	}

	public boolean isByAttack() {
		return isByAttack;
	}

	public void setByAttack(boolean isByAttack) {
		this.isByAttack = isByAttack;
	}

	public boolean isAttack() {
		return isAttack;
	}

	public void setAttack(boolean isAttack) {
		this.isAttack = isAttack;
	}
}
