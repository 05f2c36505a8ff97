/*
 * Enemy tower. The sprite tables are indexed by datatype minus 28, so datatype 29 uses entry 1. It
 * faces direction 1, is placed at its tile column, stays put through isStay, and fires Bullet kind
 * 7. AddEnemyThread spawns troops at towers still standing, and DataThread checks them for
 * victory.
 */
package com.dranorex.tower;

import com.dranorex.bullet.Bullet;
import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.model.Role;
import com.dranorex.model.enemy.Enemy;
import com.dranorex.view.GameBase;

/**
 * 敌方防御塔，位置按图块给出；敌兵从塔里出来（AddEnemyThread）。不移动，向射程内的友军开火，
 * 毁后显示废墟并留在场上（全部摧毁即胜利）。
 */
public class EnemyTower extends Enemy {
	public EnemyTower(GameBase father, int type, int tileX, int datatype) {
		super(father, type, datatype);
		setGround(BitmapManager.towerBitmaps[datatype - 28], BitmapManager.towerAnilist[datatype - 28]);
		setDirection(1);
		setX(ConstantUtil.TILE_SIZE * tileX);
		isStay = true;
	}

	@Override
	protected void fire(Role target) {
		father.getBulletList().add(new Bullet(father, 7, this, target));
	}
}
