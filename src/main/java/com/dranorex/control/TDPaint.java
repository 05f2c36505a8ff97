/*
 * Paint created with both anti-aliasing and bitmap filtering enabled.
 */
package com.dranorex.control;

import android.graphics.Paint;

/**
 * 视图使用的画笔：抗锯齿并过滤位图。
 */
public class TDPaint extends Paint {
	public TDPaint() {
		super(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}
}
