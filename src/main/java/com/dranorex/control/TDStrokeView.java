/*
 * Draws TextView text with an outline: onDraw paints the text once in the stroke color with a
 * widened fill-and-stroke paint, then again in the text color with stroke width 0 on top.
 * setStroke or setStrokeByRes sets the colors and the width, which is scaled by
 * TDConstantUtil.getScalePx.
 */
package com.dranorex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 可以描边的TextView
 */
public class TDStrokeView extends TextView {

	public int textColor = 0x00000000; // 原字体颜色
	/**
	 * 0xFFFFFFFF equals -1 as an int, so this default makes onDraw skip the outline pass until a
	 * stroke color is set.
	 */
	public int strokeColor = 0xFFFFFFFF; // 描边颜色
	public float strokeSize = 0f; // 描边尺寸
	public TextPaint m_TextPaint = new TextPaint(); // 新建画笔，只为标注正确的类
	Context context = null;
	public float textSize = 0f;

	public TDStrokeView(Context context) {

		super(context);
		this.context = context;
		m_TextPaint = this.getPaint(); // 取得画笔

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Opaque white (-1) can't serve as an outline color, because that value turns the outline
		// pass off.
		if (strokeColor != -1) {
			TDBeanUtils.setFieldValue(this, "mCurTextColor", strokeColor); // 设置要描边的颜色
			m_TextPaint.setColor(strokeColor);
			m_TextPaint.setStrokeWidth(strokeSize);
			m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			m_TextPaint.setFakeBoldText(true);
			super.onDraw(canvas);
			// Resetting to textColor lets the final super.onDraw paint the fill over the outline.
			TDBeanUtils.setFieldValue(this, "mCurTextColor", textColor); // 设置原字颜色
			m_TextPaint.setColor(textColor);
			m_TextPaint.setStrokeWidth(0);
			m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			m_TextPaint.setFakeBoldText(false);
		}
		super.onDraw(canvas);
	}

	@Override
	public void setTextSize(float size) {

		// size is treated as unscaled and converted to pixels; textSize keeps the resulting pixel
		// size.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				TDConstantUtil.getScalePx(size));
		textSize = this.getTextSize();
	}

	/**
	 * 设置描边效果
	 * 
	 * @param textColor
	 *            原字颜色
	 * @param strokeColor
	 *            描边颜色
	 * @param strokeSize
	 *            描边大小
	 */
	public void setStroke(int textColor, int strokeColor, float strokeSize) {
		this.strokeColor = strokeColor;
		this.textColor = textColor;
		this.strokeSize = TDConstantUtil.getScalePx(strokeSize);
	}

	/**
	 * 设置描边效果，颜色取自资源
	 * 
	 * @param textColor
	 *            原字颜色资源Id
	 * @param strokeColor
	 *            描边颜色资源Id
	 * @param strokeSize
	 *            描边大小
	 */
	public void setStrokeByRes(int textColor, int strokeColor, float strokeSize) {
		this.strokeColor = this.context.getResources().getColor(strokeColor);
		this.textColor = this.context.getResources().getColor(textColor);
		this.strokeSize = TDConstantUtil.getScalePx(strokeSize);
	}

	/**
	 * 设置文字左边图标
	 * 
	 * @param bitmap
	 */
	public void setLeftIcon(Bitmap bitmap) {
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		// setCompoundDrawables draws with the drawable's existing bounds, so they are set to the
		// bitmap's size first.
		bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		this.setCompoundDrawables(bitmapDrawable, null, null, null);
	}

	/**
	 * 设置文字右边图标
	 * 
	 * @param bitmap
	 */
	public void setRightIcon(Bitmap bitmap) {
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
		bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Passing null for the other slots removes any icon set earlier by setLeftIcon.
		this.setCompoundDrawables(null, null, bitmapDrawable, null);
	}
}
