/*
 * Every 100 ms, runs the hero's status check and then its jump check. Other soldiers are checked
 * by SoldierCheckStatusThread, which skips the hero, so the hero is checked only here.
 */
package com.dranorex.model.soldier;

import com.dranorex.control.TDThread;
import com.dranorex.view.GameBase;

/**
 * 英雄的状态检查：开火、阵亡、跳跃。
 */
public class HeroCheckThread extends TDThread {
	private GameBase father;

	public HeroCheckThread(GameBase father) {
		super(100);
		this.father = father;
	}

	@Override
	public void doThread() {
		Hero hero = father.getHero();
		// 只检查在场上的英雄：阵亡后它已离开士兵列表，不再重复处理
		if (father.getSoldierList().contains(hero)) {
			hero.checkStatus();
			hero.checkJumpStatus();
		}
	}
}
