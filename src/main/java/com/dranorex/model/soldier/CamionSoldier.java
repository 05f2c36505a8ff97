/*
 * Friendly vehicle that picks its sprite by type, starts at x 0, and chooses both its targets and
 * its bullet by type range. Moving and the rest of targeting come from Soldier and Role.
 */
package com.dranorex.model.soldier;

import com.dranorex.bullet.Bullet;
import com.dranorex.bullet.BombBullet;
import com.dranorex.bullet.SwoopBullettwo;
import com.dranorex.data.BitmapManager;
import com.dranorex.model.Role;
import com.dranorex.model.enemy.DropProps;
import com.dranorex.view.GameBase;

/**
 * 友方车辆：类型 0-1 坦克（平射炮弹），2-3 火炮（抛射炮弹），4-5 防空导弹车（导弹，也打飞机）。
 */
public class CamionSoldier extends Soldier {
	public CamionSoldier(GameBase father, int type, int direction, int datatype) {
		super(father, type, datatype);
		setGround(BitmapManager.camionBitmaps[type], BitmapManager.camionAnilist[type]);
		setDirection(direction);
		setX(0);
	}

	@Override
	protected boolean canTarget(Role role) {
		// Missile vehicles (types 4 and 5) accept any foe except dropped items, planes included.
		// The others use the Soldier rule, which also excludes planes.
		return type > 3 ? !(role instanceof DropProps) : super.canTarget(role);
	}

	@Override
	protected void fire(Role target) {
		// Type 1 fires Bullet kind 3, type 3 fires BombBullet kind 16 from half the width and a
		// full height up, and type 5 fires SwoopBullettwo kind 13 from half the width.
		if (type < 2) {
			father.getBulletList().add(new Bullet(father, 3, this, target));
		} else if (type < 4) {
			father.getBulletList().add(new BombBullet(father, 16, this, target, getWidth() / 2, -getHeight()));
		} else {
			father.getBulletList().add(new SwoopBullettwo(father, 13, this, target, getWidth() / 2, 0));
		}
	}
}
