/*
 * Every 50 ms, lets the hero handle its turn-around map scroll, but only while it is still on the
 * soldier list.
 */
package com.dranorex.model.soldier;

import com.dranorex.control.TDThread;
import com.dranorex.view.GameBase;

/**
 * 英雄转身时地图的惯性滚动。
 */
public class HeroCheckChangeDirThread extends TDThread {
	private GameBase father;

	public HeroCheckChangeDirThread(GameBase father) {
		super(50);
		this.father = father;
	}

	@Override
	public void doThread() {
		Hero hero = father.getHero();
		if (father.getSoldierList().contains(hero)) {
			hero.checkChangeDir();
		}
	}
}
