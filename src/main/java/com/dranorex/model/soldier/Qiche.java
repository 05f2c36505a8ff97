/*
 * Escort truck. It starts at x 0 with datatype 39 and isStay set, and moves only when isBlocked
 * finds no living ground enemy within CLOSE design pixels ahead of its front or overlapping its
 * body. DataThread reads its position and whether it is dead to decide the escort stages.
 */
package com.dranorex.model.soldier;

import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.model.enemy.Enemy;
import com.dranorex.view.GameBase;

/**
 * 押送的物资车（第 24-26 关）：不开火，慢慢向右开，前方近处有敌人时停下；敌人会打它，毁后留下残骸。
 */
public class Qiche extends Soldier {
	/** 前方多近（设计像素）的敌人会挡住它 */
	public static final int CLOSE = 100;

	public Qiche(GameBase father, int type, int direction) {
		super(father, type, 39);
		setGround(BitmapManager.qicheBitmaps, BitmapManager.qicheAnilist);
		setDirection(direction);
		setX(0);
		isStay = true;
	}

	@Override
	public void move() {
		if (!isBlocked()) {
			super.move();
		}
	}

	/** 前方近处（或车身上）有活着的地面敌人 */
	public boolean isBlocked() {
		// With x 300, width 120 and scale 1, the limit is 520. An enemy spanning 400-460 blocks
		// the truck; one starting at 520 does not.
		float front = getX() + getWidth() + ConstantUtil.getScalePx(CLOSE);
		for (Enemy enemy : father.getEnemyList()) {
			// canTarget reuses the Soldier filter, so dropped items and planes never block the
			// truck.
			if (!enemy.isDeath() && canTarget(enemy) && enemy.getX() < front
					&& enemy.getX() + enemy.getWidth() > getX()) {
				return true;
			}
		}
		return false;
	}
}
