/*
 * Adds one to gametime every second. AddEnemyThread uses it to release bosses, and DataThread uses
 * it for the 120-second defence limit.
 */
package com.dranorex.view;

import com.dranorex.control.TDThread;

/**
 * 游戏计时（秒）。
 */
public class TimeThread extends TDThread {
	private GameBase father;

	public TimeThread(GameBase father) {
		super(1000);
		this.father = father;
	}

	@Override
	public void doThread() {
		father.gametime++;
	}
}
