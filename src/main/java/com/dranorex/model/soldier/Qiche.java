package com.dranorex.model.soldier;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.view.GameBase;

/**
 * 押送的物资车（第 24-26 关）。
 */
public class Qiche extends Soldier {
	public Qiche(GameBase father, int type, int direction) {
		super(father, type, 39);
		setBitmaps(BitmapManager.qicheBitmaps);
		makeAnimation(BitmapManager.qicheAnilist);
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
