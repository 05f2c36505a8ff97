/*
 * Drag-scrolls the map view: each scroll step converts the finger's screen movement into map
 * units, clamps the new offsets to the map's range at the current scale and zoom point, then
 * writes both offsets back to the view.
 */
package com.dranorex.control;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * TDView 的手势监听：拖动平移视图，偏移量限制在视图的地图范围内。
 */
public class TDViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	private TDView view;

	public TDViewGestureListener(TDView view) {
		this.view = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float scale = view.getScale();
		// 手指移动的屏幕距离换算为地图距离，画面跟随手指
		float offsetX = view.getOffsetX() - distanceX / scale;
		float offsetY = view.getOffsetY() - distanceY / scale;

		// 与视图抬起手指时相同的边界
		float offsetPointX = view.getScalePointX() * (1 - scale) / scale;
		float offsetPointY = view.getScalePointY() * (1 - scale) / scale;
		// Caps the offset at the zoom point's shift, and floors it at the map's overflow past the
		// screen, converted to map units.
		if (offsetX > -offsetPointX) {
			offsetX = -offsetPointX;
		} else if (offsetX < -(view.getMapWidth() * scale - TDConstantUtil.SCREEN_WIDTH) / scale - offsetPointX) {
			offsetX = -(view.getMapWidth() * scale - TDConstantUtil.SCREEN_WIDTH) / scale - offsetPointX;
		}
		if (offsetY > -offsetPointY) {
			offsetY = -offsetPointY;
		} else if (offsetY < -(view.getMapHeight() * scale - TDConstantUtil.SCREEN_HEIGHT) / scale - offsetPointY) {
			offsetY = -(view.getMapHeight() * scale - TDConstantUtil.SCREEN_HEIGHT) / scale - offsetPointY;
		}

		view.setOffsetX(offsetX);
		view.setOffsetY(offsetY);
		// Returning true marks the scroll as handled.
		return true;
	}
}
