package com.dranorex.model.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.view.GameBase;

/**
 * 首领，从地图右端出场。
 */
public class Boss extends Enemy {
	public Boss(GameBase father, int type, int datatype, int direction) {
		super(father, type, datatype);
		setBitmaps(BitmapManager.bossBitmaps[type]);
		makeAnimation(BitmapManager.bossAnilist[type]);
		setAnimationSegment(0);
		setDirection(direction);
		setX(ConstantUtil.TILE_SIZE * 64 - getWidth());
		setY(getGroundY());
	}

	@Override
	public void drawSelf(Canvas canvas, float spanX, float spanY, Paint paint) {
		drawRole(canvas, spanX, spanY);
	}
}
