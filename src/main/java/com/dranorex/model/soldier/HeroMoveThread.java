/*
 * Every 50 ms, calls the hero's move while the hero is on the soldier list. Other soldiers are
 * moved by SoldierMoveThread, which skips the hero.
 */
package com.dranorex.model.soldier;

import com.dranorex.control.TDThread;
import com.dranorex.view.GameBase;

/**
 * 英雄移动与地图滚动。
 */
public class HeroMoveThread extends TDThread {
	private GameBase father;

	public HeroMoveThread(GameBase father) {
		super(50);
		this.father = father;
	}

	@Override
	public void doThread() {
		Hero hero = father.getHero();
		if (father.getSoldierList().contains(hero)) {
			hero.move();
		}
	}
}
