package com.dranorex.model.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.view.GameBase;

/**
 * 敌人掉落的道具：type 0 医疗包，1 弹药包；放在敌人列表里，英雄碰到即拾取。
 */
public class DropProps extends Enemy {
	public DropProps(GameBase father, int type, int direction, int x) {
		super(father, type, 44);
		setBitmaps(new android.graphics.Bitmap[] { BitmapManager.propsBitmaps[type] });
		makeAnimation(new int[][] { { 0 } });
		setDirection(direction);
		setX(x);
		setY(getGroundY());
	}

	@Override
	public void drawSelf(Canvas canvas, float spanX, float spanY, Paint paint) {
		BitmapManager.drawBitmap(canvas, BitmapManager.propsBitmaps[type], getX() + spanX, getY() + spanY, paint);
	}
}
