/*
 * Friendly tower for defence stages. It is fixed at its tile column through isStay, uses one
 * shared sprite set, and fires Bullet kind 7 like the enemy tower. DataThread sets defeat once
 * none of these on the soldier list are alive.
 */
package com.dranorex.tower;

import com.dranorex.bullet.Bullet;
import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.model.Role;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.view.GameBase;

/**
 * 友方防御塔（防守关 27-29），位置按图块给出：不移动，向射程内的敌人开火，毁后留下废墟。
 */
public class SoldierTower extends Soldier {
	public SoldierTower(GameBase father, int type, int tileX, int datatype) {
		super(father, type, datatype);
		setGround(BitmapManager.soldierTowerBitmaps, BitmapManager.soldierTowerAnilist);
		setX(ConstantUtil.TILE_SIZE * tileX);
		isStay = true;
	}

	@Override
	protected void fire(Role target) {
		father.getBulletList().add(new Bullet(father, 7, this, target));
	}
}
