/*
 * A single map tile holding its bitmap and fixed map position. It draws itself with the camera
 * offset and skips tiles that are fully off screen horizontally.
 */
package com.dranorex.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 地图上的一个图块，位置为地图坐标（屏幕像素）。
 */
public class TileDrawable {
	private Bitmap bitmap;
	private float x, y;

	public TileDrawable(Bitmap bitmap, float x, float y) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
	}

	public void drawSelf(Canvas canvas, float offsetX, float offsetY, Paint paint) {
		// 屏幕外的图块不画
		if (x + offsetX + ConstantUtil.WIDTH_TILE_SIZE < 0 || x + offsetX > ConstantUtil.SCREEN_WIDTH) {
			return;
		}
		BitmapManager.drawBitmap(canvas, bitmap, x + offsetX, y + offsetY, paint);
	}
}
