/*
 * Button drawn on a canvas; myTouchEvent drives its selection state and drawSelf renders it. The
 * hit area is the normal image's bounds placed at (x, y). When selected it uses selImg if set,
 * otherwise a brightening color filter. A disabled button is drawn in gray and can never become
 * selected.
 */
package com.dranorex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * 画在画布上的按钮。按下（在按钮范围内）为选中，抬起或移出范围取消选中；
 * 禁用的按钮不会被选中。选中时图片提亮，禁用时图片变灰。
 */
public class TDButton {
	/**
	 * 选中：各颜色通道 ×1.2 + 30，透明度不变
	 */
	protected static final float[] SELECTED = new float[] { 1.2f, 0, 0, 0, 30,
			0, 1.2f, 0, 0, 30, 0, 0, 1.2f, 0, 30, 0, 0, 0, 1, 0 };
	/**
	 * 禁用：灰度，透明度不变
	 */
	protected static final float[] DISABLED = new float[] { 0.308f, 0.609f,
			0.082f, 0, 0, 0.308f, 0.609f, 0.082f, 0, 0, 0.308f, 0.609f, 0.082f,
			0, 0, 0, 0, 0, 1, 0 };

	protected Context context;
	protected Bitmap noSelImg = null; //普通状态的图片
	protected Bitmap selImg = null; //选中状态的图片，为null时用提亮的普通图片
	protected float x = 0;
	protected float y = 0;
	protected boolean isSelect = false;
	protected boolean isEnable = true;
	protected RectF rectF = new RectF();
	/**
	 * ColorMatrix results are clamped to 0..255: a channel of 100 becomes 150, and one of 200
	 * becomes 270 and is clamped to 255.
	 */
	protected ColorMatrixColorFilter selectFilter = new ColorMatrixColorFilter(SELECTED);
	protected ColorMatrixColorFilter disableFilter = new ColorMatrixColorFilter(DISABLED);

	public TDButton(Context context) {
		this.context = context;
	}

	/**
	 * 设置按钮图片
	 */
	public void setImg(Bitmap img) {
		this.noSelImg = img;
	}

	public Bitmap getNoSelImg() {
		return noSelImg;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	/**
	 * 设置按钮是否可用，禁用时取消选中
	 */
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
		if (!isEnable) {
			// Clearing the selection here keeps a button disabled mid-press from staying
			// highlighted or reading as pressed.
			isSelect = false;
		}
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * 按钮在屏幕上的范围（图片大小）
	 */
	public RectF getRectF() {
		// Without an image the rect is empty, and RectF.contains is false for an empty rect, so
		// such a button never selects.
		if (noSelImg == null) {
			rectF.set(x, y, x, y);
		} else {
			rectF.set(x, y, x + noSelImg.getWidth(), y + noSelImg.getHeight());
		}
		// The same RectF instance is returned on every call; a caller that keeps it will see it
		// change.
		return rectF;
	}

	/**
	 * 处理触摸：按下（含第二根手指按下）在范围内则选中；移出范围取消选中；抬起取消选中
	 * @param x - 触点的屏幕x
	 * @param y - 触点的屏幕y
	 */
	public void myTouchEvent(MotionEvent event, int x, int y) {
		// The rect ignores the offX/offY that drawSelf adds, so touch coordinates must be in the
		// same space as x and y.
		boolean contains = getRectF().contains(x, y);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			isSelect = isEnable && contains;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (isEnable && contains) {
				// A second finger can select the button here but never clears an existing
				// selection.
				isSelect = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving back inside does not reselect; a new press is needed.
			if (!contains) {
				isSelect = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			isSelect = false;
			break;
		default:
			break;
		}
	}

	/**
	 * 画按钮：普通、选中（提亮或选中图片）、禁用（变灰）
	 */
	public void drawSelf(Canvas canvas, float offX, float offY, Paint paint) {
		if (noSelImg == null) {
			return;
		}
		// The caller's filter is saved and restored, so the shared paint is left as it was.
		ColorFilter oldFilter = paint.getColorFilter();
		Bitmap img = noSelImg;
		if (!isEnable) {
			paint.setColorFilter(disableFilter);
		} else if (isSelect) {
			if (selImg != null) {
				img = selImg;
			} else {
				paint.setColorFilter(selectFilter);
			}
		}
		canvas.drawBitmap(img, x + offX, y + offY, paint);
		paint.setColorFilter(oldFilter);
	}
}
