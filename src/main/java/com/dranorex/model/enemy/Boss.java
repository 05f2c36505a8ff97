/*
 * A boss that builds its sprite from the boss tables, appears at the right end of the map and
 * fires a BombBullet instead of the plain Bullet used by ground enemies. Moving and targeting come
 * from Enemy.
 */
package com.dranorex.model.enemy;

import com.dranorex.bullet.BombBullet;
import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.model.Role;
import com.dranorex.view.GameBase;

/**
 * 首领，从地图右端出场，像地面敌兵一样向左走、停下开火（抛射炮弹）。
 */
public class Boss extends Enemy {
	public Boss(GameBase father, int type, int datatype, int direction) {
		super(father, type, datatype);
		setGround(BitmapManager.bossBitmaps[type], BitmapManager.bossAnilist[type]);
		setDirection(direction);
		// Subtracting the width keeps the whole sprite inside 64 tiles.
		setX(ConstantUtil.TILE_SIZE * 64 - getWidth());
	}

	@Override
	protected void fire(Role target) {
		// The last two arguments are 0 and minus two thirds of the height in integer math, so a
		// height of 90 gives -60.
		father.getBulletList().add(new BombBullet(father, 18, this, target, 0, -getHeight() * 2 / 3));
	}
}
