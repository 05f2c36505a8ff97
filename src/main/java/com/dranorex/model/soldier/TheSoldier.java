package com.dranorex.model.soldier;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.view.GameBase;

/**
 * 友方步兵（类型 0-3）：向右走，射程内有敌人就停下开枪。
 */
public class TheSoldier extends Soldier {
	public TheSoldier(GameBase father, int type, int direction, int datatype) {
		super(father, type, datatype);
		setBitmaps(BitmapManager.soldierBitmaps[type]);
		makeAnimation(BitmapManager.soldierAnilist[type]);
		setAnimationSegment(0);
		setDirection(direction);
		setX(0);
		setY(getGroundY());
		isGround = true;
	}

	@Override
	public void drawSelf(Canvas canvas, float spanX, float spanY, Paint paint) {
		drawRole(canvas, spanX, spanY);
	}
}
