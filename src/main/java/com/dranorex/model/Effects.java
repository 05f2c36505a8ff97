/*
 * A one-shot frame animation placed by its centre at a map point. Drawing uses the current frame
 * plus the camera offset. nextFrame either advances the frame or removes the effect from the
 * game's effect list on its last frame.
 */
package com.dranorex.model;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.view.GameBase;

/**
 * 特效：在一点播放一段帧动画（BitmapManager.effects[type]），播完后从特效列表移除。
 */
public class Effects {
	public GameBase father;
	public int type;
	public Role owner;
	protected float x, y;
	/**
	 * An index into BitmapManager.effects[type], starting at 0.
	 */
	protected int frame = 0;

	public Effects(GameBase father, int type, Role owner, int x, int y) {
		this.father = father;
		this.type = type;
		this.owner = owner;
		// 以给定点为中心
		this.x = x - BitmapManager.effects[type][0].getWidth() / 2f;
		this.y = y - BitmapManager.effects[type][0].getHeight() / 2f;
	}

	public void drawSelf(Canvas canvas, float offsetX, float offsetY, Paint paint) {
		BitmapManager.drawBitmap(canvas, BitmapManager.effects[type][frame], x + offsetX, y + offsetY, paint);
	}

	/** 前进一帧，播完即移除 */
	public void nextFrame() {
		// With 5 frames, frames 0-4 are each shown once; the call made while on frame 4 removes
		// the effect.
		if (frame + 1 >= BitmapManager.effects[type].length) {
			father.getEffectsList().remove(this);
		} else {
			frame++;
		}
	}
}
