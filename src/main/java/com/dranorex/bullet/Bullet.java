/*
 * Projectile advanced one step per move() call: it re-aims, moves, tests for a hit, then checks
 * for removal, in that order. A homing bullet steers at its target's centre every step. Any bullet
 * that still has a live target can hit only that target. Once the target dies or leaves the foe
 * list, the bullet hits the first live, non-prop foe it overlaps. It leaves father's bullet list
 * on a hit, on reaching the ground line, or on leaving the map or its range. Subclasses change
 * only the start position, speed, gravity and effect.
 */
package com.dranorex.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.model.Hiteffect;
import com.dranorex.model.Role;
import com.dranorex.model.enemy.DropProps;
import com.dranorex.model.enemy.Enemy;
import com.dranorex.model.soldier.Hero;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.view.GameBase;

import java.util.List;

/**
 * 子弹：图为 BitmapManager.bullets[type]，owner 为发射者（任一方），target 为目标（可为空）。
 * 有目标时飞向目标；没有目标时沿发射者的朝向直飞（英雄 direction 1 向右，其他单位 0 向右），
 * 飞出发射者的射程即消失，打中第一个重叠的对方单位。命中扣去发射者的攻击力，子弹移除；飞出地图也移除。
 * 目标在途中死去或离场，子弹照原样继续飞，打中第一个重叠的对方单位。
 */
public class Bullet {
	/** 每次移动的距离（设计像素），BulletMoveThread 每 50 毫秒一次 */
	public static final float SPEED = 30;
	public GameBase father;
	public int type;
	public Role owner;
	public Role target;
	protected float x, y;
	protected float width, height;
	/**
	 * Per-step displacement in screen pixels; it also sets the angle the sprite is drawn at.
	 */
	protected float vx = 0, vy = 0;
	protected float gravity = 0;
	protected float speed = ConstantUtil.getScalePx(SPEED);
	protected boolean homing;// 每步转向目标
	protected float range = Float.MAX_VALUE;// 直飞的剩余距离
	/**
	 * Index handed to Hiteffect on a hit or on landing; the bomb and missile subclasses use 2.
	 */
	protected int hitEffect = 1;

	public Bullet(GameBase father, int type, Role owner, Role target) {
		this.father = father;
		this.type = type;
		this.owner = owner;
		this.target = target;
		width = BitmapManager.bullets[type].getWidth();
		height = BitmapManager.bullets[type].getHeight();
		x = owner.getX() + owner.getWidth() / 2;
		y = owner.getY() + owner.getHeight() / 3;
		homing = target != null;
		// Homing is on only when there is a target. A straight bullet takes vx from the owner's
		// facing and expires after covering the owner's scaled attack range.
		if (target == null) {
			boolean right = owner instanceof Hero ? owner.getDirection() == 1 : owner.getDirection() == 0;
			vx = right ? speed : -speed;
			// For example, range 200 at scale 1 and speed 30: after six moves 20 is left, and the
			// seventh move takes it to -10, so the bullet is removed.
			range = ConstantUtil.getScalePx(owner.actordata.getAttackRange());
		}
	}

	public void drawSelf(Canvas canvas, float offsetX, float offsetY, Paint paint) {
		canvas.save();
		// 沿飞行方向转过去
		canvas.rotate((float) Math.toDegrees(Math.atan2(vy, vx)), x + width / 2 + offsetX, y + height / 2 + offsetY);
		BitmapManager.drawBitmap(canvas, BitmapManager.bullets[type], x + offsetX, y + offsetY, paint);
		canvas.restore();
	}

	/** 飞行一步并检查命中 */
	public void move() {
		// A dead or departed target is dropped, so the bullet keeps its current velocity and can
		// hit whichever foe it meets.
		if (target != null && (target.isDeath() || !getFoes().contains(target))) {
			target = null;
		}
		if (target != null && homing) {
			float dx = target.getX() + target.getWidth() / 2 - (x + width / 2);
			float dy = target.getY() + target.getHeight() / 2 - (y + height / 2);
			float d = (float) Math.sqrt(dx * dx + dy * dy);
			// 最后一步正好到目标中心
			float step = Math.min(speed, d);
			// d == 0 means the bullet already sits on the centre; zero velocity avoids dividing by
			// zero.
			vx = d == 0 ? 0 : dx / d * step;
			vy = d == 0 ? 0 : dy / d * step;
		}
		// Gravity is added before the position changes, which BombBullet's launch formula depends
		// on.
		vy += gravity;
		x += vx;
		y += vy;
		Role hit = null;
		if (target != null) {
			// With a target, only that target is tested, so the bullet passes through other foes.
			hit = target.overlaps(x, y, width, height) ? target : null;
		} else {
			for (Role role : getFoes()) {
				if (!role.isDeath() && !(role instanceof DropProps) && role.overlaps(x, y, width, height)) {
					hit = role;
					break;
				}
			}
		}
		if (hit != null) {
			hit(hit);
			return;
		}
		// Only horizontal travel counts against range; after a hit the method has already
		// returned.
		range -= Math.abs(vx);
		// 落地爆炸；飞出地图移除（炮弹飞出上方还会落回来）
		if (y + height >= ConstantUtil.TILE_SIZE * 6.5f) {
			father.getEffectsList().add(new Hiteffect(father, hitEffect, owner, (int) (x + width / 2), (int) (y + height / 2)));
			father.getBulletList().remove(this);
		} else if (range < 0 || x + width < 0 || x > father.getMapWidth() || y + height < 0 && gravity == 0) {
			father.getBulletList().remove(this);
		}
	}

	/** 打中：扣血，英雄的击杀计入成就；命中特效，子弹移除 */
	protected void hit(Role role) {
		// countHeroKill is called only when beHit returns true, the owner is a Hero and the role
		// is an Enemy.
		if (role.beHit(owner.actordata.getAttackValue()) && owner instanceof Hero && role instanceof Enemy) {
			((Enemy) role).countHeroKill(((Hero) owner).getGunid());
		}
		father.getEffectsList().add(new Hiteffect(father, hitEffect, owner, (int) (x + width / 2), (int) (y + height / 2)));
		father.getBulletList().remove(this);
	}

	/** 发射者的对方 */
	protected List<? extends Role> getFoes() {
		// Any owner that is not a Soldier, such as an enemy, fires at the soldier list.
		return owner instanceof Soldier ? father.getEnemyList() : father.getSoldierList();
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
