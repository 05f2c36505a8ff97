/*
 * Every 50 ms, calls move() on each bullet in father's bullet list; each call advances the bullet
 * one step and may remove it.
 */
package com.dranorex.bullet;

import com.dranorex.control.TDThread;
import com.dranorex.view.GameBase;

/**
 * 子弹飞行与命中。
 */
public class BulletMoveThread extends TDThread {
	private GameBase father;

	public BulletMoveThread(GameBase father) {
		super(50);
		this.father = father;
	}

	@Override
	public void doThread() {
		for (Bullet bullet : father.getBulletList()) {
			bullet.move();
		}
	}
}
