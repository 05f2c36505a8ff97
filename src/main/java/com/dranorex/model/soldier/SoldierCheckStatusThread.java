/*
 * Every 100 ms, runs checkStatus for every soldier except the hero. The hero's check runs in
 * HeroCheckThread together with its jump check, so skipping it here keeps it from being checked
 * twice.
 */
package com.dranorex.model.soldier;

import com.dranorex.control.TDThread;
import com.dranorex.view.GameBase;

/**
 * 除英雄外的友军状态检查：找目标、攻击、死亡。
 */
public class SoldierCheckStatusThread extends TDThread {
	private GameBase father;

	public SoldierCheckStatusThread(GameBase father) {
		super(100);
		this.father = father;
	}

	@Override
	public void doThread() {
		for (Soldier soldier : father.getSoldierList()) {
			if (soldier != father.getHero()) {
				soldier.checkStatus();
			}
		}
	}
}
