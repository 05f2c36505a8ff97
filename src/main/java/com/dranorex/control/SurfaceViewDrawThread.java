/*
 * Render loop for TDSurfaceView: each iteration locks the surface canvas, clears it to black, lets
 * the view draw, then posts the canvas.
 */
package com.dranorex.control;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

/**
 * TDSurfaceView 的绘图线程：每次循环锁定画布，调用 view.doDraw(canvas)，再提交画布。
 * 没有可用的画布（surface 尚未创建）时本帧不画，等一帧再试。
 */
public class SurfaceViewDrawThread extends TDThread {
	private static final int NO_CANVAS_WAIT = 16; //没有画布时的等待时间（毫秒）
	private TDSurfaceView view;

	public SurfaceViewDrawThread(TDSurfaceView view) {
		super(view.getSleepTime());
		this.view = view;
	}

	@Override
	public void doThread() {
		SurfaceHolder holder = view.getHolder();
		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas();
			if (canvas != null) {
				synchronized (holder) {
					canvas.setDrawFilter(view.getPaintFlagsDrawFilter());
					canvas.drawColor(Color.BLACK);
					view.doDraw(canvas);
				}
			}
		} finally {
			// Posting happens in finally, so the surface is never left locked when doDraw throws.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
		if (canvas == null) {
			// This wait comes on top of the normal sleep, so a missing surface is polled rather
			// than spun on.
			sleepThread(NO_CANVAS_WAIT);
		}
	}
}
