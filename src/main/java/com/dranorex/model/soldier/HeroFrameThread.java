/*
 * Every 150 ms, advances the hero's animation frame while the hero is on the field. This is the
 * hero's only frame tick, since EnemyFrameThread skips it.
 */
package com.dranorex.model.soldier;

import com.dranorex.control.TDThread;
import com.dranorex.view.GameBase;

/**
 * 英雄的动作帧。
 */
public class HeroFrameThread extends TDThread {
	private GameBase father;

	public HeroFrameThread(GameBase father) {
		super(150);
		this.father = father;
	}

	@Override
	public void doThread() {
		Hero hero = father.getHero();
		if (father.getSoldierList().contains(hero)) {
			hero.nextFrame();
		}
	}
}
