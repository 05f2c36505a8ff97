/*
 * Every 50 ms, moves each soldier except the hero. The hero is moved by HeroMoveThread at the same
 * period, so it never moves twice per tick.
 */
package com.dranorex.model.soldier;

import com.dranorex.control.TDThread;
import com.dranorex.view.GameBase;

/**
 * 除英雄外的友军移动。
 */
public class SoldierMoveThread extends TDThread {
	private GameBase father;

	public SoldierMoveThread(GameBase father) {
		super(50);
		this.father = father;
	}

	@Override
	public void doThread() {
		for (Soldier soldier : father.getSoldierList()) {
			if (soldier != father.getHero()) {
				soldier.move();
			}
		}
	}
}
