/*
 * Matrix that records the last setScale arguments in sx and sy; other scale-changing calls leave
 * them untouched.
 */
package com.dranorex.control;

import android.graphics.Matrix;

/**
 * 记住setScale所设缩放值的矩阵，画布可直接用sx、sy缩放。
 */
public class TDMatrix extends Matrix {
	public float sx = 1f;
	public float sy = 1f;

	@Override
	public void setScale(float sx, float sy) {
		super.setScale(sx, sy);
		this.sx = sx;
		this.sy = sy;
	}
}
