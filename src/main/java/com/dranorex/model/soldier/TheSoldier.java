package com.dranorex.model.soldier;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.view.GameBase;

public class TheSoldier extends Soldier {
	public TheSoldier(GameBase father, int type, int direction, int datatype) {
		super(father, type, datatype);
		setBitmaps(BitmapManager.soldierBitmaps[type]);
		makeAnimation(BitmapManager.soldierAnilist[type]);
		setAnimationSegment(0);
		setDirection(direction);
		setX(0);
		setY(getGroundY());
	}

	@Override
	public void drawSelf(Canvas canvas, float spanX, float spanY, Paint paint) {
		drawRole(canvas, spanX, spanY);
	}
}
