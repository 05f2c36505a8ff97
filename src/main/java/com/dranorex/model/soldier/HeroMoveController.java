/*
 * On-screen joystick for the hero. onTouchEvent claims the stick when one of the first two
 * pointers goes down inside the big circle, follows that pointer by its id as it moves, and lets
 * go when that pointer lifts or the gesture is cancelled. moveTo clamps the knob to the circle and
 * turns the drag into an angle and moving status on the hero. release centres the knob again and
 * sets status 0. drawController draws the base, then the knob at its current point.
 */
package com.dranorex.model.soldier;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.dranorex.control.TDConstantUtil;
import com.dranorex.data.BitmapManager;
import com.dranorex.view.GameBase;

/**
 * 摇杆：按住大圆内拖动，英雄朝拖动的角度（0 向右，顺时针）移动；松开则停下。
 * touchMode：-1 没有按住，0 由第 0 个触点按住，1 由第 1 个触点按住。
 */
public class HeroMoveController {
	private GameBase father;
	public PointF bigCenterPoint;
	private PointF smallCenterPoint;
	/**
	 * The radius is 100 design pixels, scaled. It is used both for the press test and for clamping
	 * the knob.
	 */
	private float bigRadius;
	private int touchMode = -1;
	/**
	 * touchMode keeps the index the pointer had when it pressed. pointerId is the stable id used
	 * to find the pointer again, because indices shift when other fingers lift.
	 */
	private int pointerId = -1;

	public HeroMoveController(GameBase father) {
		this.father = father;
		bigRadius = TDConstantUtil.getIntScalePx(100);
		// Centre at 160 scaled pixels from the left and bottom edges of the screen.
		bigCenterPoint = new PointF(TDConstantUtil.getIntScalePx(160),
				TDConstantUtil.SCREEN_HEIGHT - TDConstantUtil.getIntScalePx(160));
		smallCenterPoint = new PointF(bigCenterPoint.x, bigCenterPoint.y);
	}

	public void drawController(Canvas canvas) {
		BitmapManager.drawBitmap(canvas, BitmapManager.rockerBgBitmap,
				bigCenterPoint.x - BitmapManager.rockerBgBitmap.getWidth() / 2f,
				bigCenterPoint.y - BitmapManager.rockerBgBitmap.getHeight() / 2f, null);
		BitmapManager.drawBitmap(canvas, BitmapManager.rockerBitmap,
				smallCenterPoint.x - BitmapManager.rockerBitmap.getWidth() / 2f,
				smallCenterPoint.y - BitmapManager.rockerBitmap.getHeight() / 2f, null);
	}

	public void onTouchEvent(MotionEvent event) {
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only a free stick can be claimed, so a second finger inside the circle cannot take
			// it over. Requiring an index below 2 limits the stick to the first two pointers.
			if (touchMode == -1 && index < 2
					&& Math.hypot(event.getX(index) - bigCenterPoint.x, event.getY(index) - bigCenterPoint.y) <= bigRadius) {
				touchMode = index;
				pointerId = event.getPointerId(index);
				moveTo(event.getX(index), event.getY(index));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode != -1) {
				// findPointerIndex gives -1 when the tracked pointer is not in this event, and
				// then the knob stays where it is.
				int i = event.findPointerIndex(pointerId);
				if (i >= 0) {
					moveTo(event.getX(i), event.getY(i));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			// An up or cancel releases the stick only when the lifting pointer is the tracked one.
			// Another finger lifting leaves the stick held.
			if (touchMode != -1 && event.getPointerId(index) == pointerId) {
				release();
			} else if (touchMode == 1 && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && index == 0) {
				touchMode = 0;// 第 0 个触点抬起后，按住摇杆的触点变成第 0 个
			}
			break;
		}
	}

	/**
	 * 摇杆拖到 (x, y)：小圆不出大圆，英雄转向该角度并进入移动状态。
	 */
	private void moveTo(float x, float y) {
		float dx = x - bigCenterPoint.x;
		float dy = y - bigCenterPoint.y;
		double distance = Math.hypot(dx, dy);
		// A drag 200 px right of centre with radius 100 scales dx to 100, so the knob rests on the
		// rim while the angle stays the same.
		if (distance > bigRadius) {
			dx = (float) (dx * bigRadius / distance);
			dy = (float) (dy * bigRadius / distance);
		}
		smallCenterPoint.set(bigCenterPoint.x + dx, bigCenterPoint.y + dy);
		// A touch exactly on the centre has no direction, so the hero's angle and status are left
		// as they were.
		if (distance == 0) {
			return;
		}
		// With screen y pointing down, atan2 gives clockwise degrees from -180 to 180. Negative
		// values are shifted, so straight up gives -90 and is stored as 270.
		double angle = Math.toDegrees(Math.atan2(dy, dx));
		father.getHero().setAngle(angle < 0 ? angle + 360 : angle);
		father.getHero().setStatus(1);
	}

	private void release() {
		touchMode = -1;
		pointerId = -1;
		smallCenterPoint.set(bigCenterPoint.x, bigCenterPoint.y);
		// Status 0 stops the hero; the 1 set in moveTo makes it move.
		father.getHero().setStatus(0);
	}

	public int getTouchMode() {
		return touchMode;
	}
}
