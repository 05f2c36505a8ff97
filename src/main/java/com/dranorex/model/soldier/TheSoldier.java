/*
 * Friendly infantry that picks its sprite by type, sets its direction and starts at x 0.
 * AddSoldierThread then moves it to its barracks. Walking and shooting come from Soldier and Role.
 */
package com.dranorex.model.soldier;

import com.dranorex.data.BitmapManager;
import com.dranorex.view.GameBase;

/**
 * 友方步兵（类型 0-3）：向右走，射程内有敌人就停下开枪。
 */
public class TheSoldier extends Soldier {
	public TheSoldier(GameBase father, int type, int direction, int datatype) {
		super(father, type, datatype);
		setGround(BitmapManager.soldierBitmaps[type], BitmapManager.soldierAnilist[type]);
		setDirection(direction);
		setX(0);
	}
}
