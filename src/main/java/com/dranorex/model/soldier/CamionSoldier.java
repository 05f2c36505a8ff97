package com.dranorex.model.soldier;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.view.GameBase;

public class CamionSoldier extends Soldier {
	public CamionSoldier(GameBase father, int type, int direction, int datatype) {
		super(father, type, datatype);
		setBitmaps(BitmapManager.camionBitmaps[type]);
		makeAnimation(BitmapManager.camionAnilist[type]);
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
