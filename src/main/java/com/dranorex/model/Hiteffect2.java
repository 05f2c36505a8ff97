/*
 * A looping effect that lasts a fixed number of nextFrame calls. Frames wrap around, and the
 * effect is removed when time reaches 0. With time = 1, it is removed on the first call.
 */
package com.dranorex.model;

import com.dranorex.data.BitmapManager;
import com.dranorex.view.GameBase;

/**
 * 持续 time 帧的特效（如飞机开火的火光），帧动画循环播放，时间到后移除。
 */
public class Hiteffect2 extends Effects {
	private int time;

	public Hiteffect2(GameBase father, int type, Role owner, int x, int y, int time) {
		super(father, type, owner, x, y);
		this.time = time;
	}

	@Override
	public void nextFrame() {
		time--;
		if (time <= 0) {
			father.getEffectsList().remove(this);
		} else {
			frame = (frame + 1) % BitmapManager.effects[type].length;
		}
	}
}
