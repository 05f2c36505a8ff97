/*
 * Every 50 ms, steps each entry of the enemy list through its move, in list order.
 */
package com.dranorex.model.enemy;

import com.dranorex.control.TDThread;
import com.dranorex.view.GameBase;

/**
 * 敌军移动。
 */
public class EnemyMoveThread extends TDThread {
	private GameBase father;

	public EnemyMoveThread(GameBase father) {
		super(50);
		this.father = father;
	}

	@Override
	public void doThread() {
		for (Enemy enemy : father.getEnemyList()) {
			enemy.move();
		}
	}
}
