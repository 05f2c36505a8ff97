/*
 * A pickup dropped by a dying enemy, kept in the enemy list so the enemy threads draw and check
 * it. Each status check tests whether the living hero overlaps it. On contact it raises both the
 * saved item count and the on-screen counter, then removes itself. Datatype 44 is fixed for every
 * drop.
 */
package com.dranorex.model.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.db.DBManager;
import com.dranorex.db.Propsdata;
import com.dranorex.model.soldier.Hero;
import com.dranorex.view.GameBase;

/**
 * 敌人掉落的道具：type 0 医疗包，1 弹药包；放在敌人列表里（不是目标，也不开火），英雄碰到即拾取。
 */
public class DropProps extends Enemy {
	public DropProps(GameBase father, int type, int direction, int x) {
		super(father, type, 44);
		// A single bitmap and a one-frame animation keep the item still.
		setBitmaps(new android.graphics.Bitmap[] { BitmapManager.propsBitmaps[type] });
		makeAnimation(new int[][] { { 0 } });
		setDirection(direction);
		setX(x);
		// It rests on the ground line at the x it was given.
		setY(getGroundY());
	}

	@Override
	public void drawSelf(Canvas canvas, float offsetX, float offsetY, Paint paint) {
		BitmapManager.drawBitmap(canvas, BitmapManager.propsBitmaps[type], getX() + offsetX, getY() + offsetY, paint);
	}

	/** 英雄碰到：存档里的道具数与界面上的数各加一，道具消失 */
	@Override
	public void checkStatus() {
		Hero hero = father.getHero();
		// Returns early while the hero is dead or off the soldier list, so a fallen hero cannot
		// collect items.
		if (hero.isDeath() || !father.getSoldierList().contains(hero)
				|| !hero.overlaps(getX(), getY(), getWidth(), getHeight())) {
			return;
		}
		DBManager db = father.father.dbManager;
		// Reads the stored count and writes it back plus one, so 3 becomes 4. type serves as both
		// the item kind and the row key.
		db.updatePropsdata(Propsdata.PROPS_DATA[3], db.getPropsdata(type).getPropsNumber() + 1, type);
		if (type == 0) {
			father.daojunum0++;
		} else {
			father.daojunum1++;
		}
		// Removing itself ends the checks; otherwise the item would be collected again on every
		// status tick.
		father.getEnemyList().remove(this);
	}
}
