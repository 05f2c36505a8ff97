/*
 * Draws a width-by-height region of a bitmap at (x, y) without scaling, because the source and
 * destination rectangles are the same size.
 */
package com.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class Utils {
	/**
	 * 把图片中 (srcX, srcY) 起、宽 width 高 height 的一块画到画布的 (x, y) 处。
	 */
	public static void DrawBitmapRect(Bitmap bitmap, float x, float y, int srcX, int srcY,
			int width, int height, Canvas canvas, Paint paint) {
		// x and y are truncated to int before drawing, so 10.7 draws at 10.
		canvas.drawBitmap(bitmap, new Rect(srcX, srcY, srcX + width, srcY + height),
				new Rect((int) x, (int) y, (int) x + width, (int) y + height), paint);
	}
}
