/*
 * Every 100 ms, calls checkStatus on each entry of the enemy list. This includes bosses moved in
 * by AddEnemyThread and dropped items, each applying its own override.
 */
package com.dranorex.model.enemy;

import com.dranorex.control.TDThread;
import com.dranorex.view.GameBase;

/**
 * 敌军状态检查：找目标、攻击、死亡。
 */
public class EnemyCheckStatusThread extends TDThread {
	private GameBase father;

	public EnemyCheckStatusThread(GameBase father) {
		super(100);
		this.father = father;
	}

	@Override
	public void doThread() {
		for (Enemy enemy : father.getEnemyList()) {
			enemy.checkStatus();
		}
	}
}
