/*
 * Ticks once a second and, on every eighth tick, spawns one infantry soldier at each barracks that
 * exists, cycling through the stage's infantryWave. The fields seconds and count persist across
 * ticks.
 */
package com.dranorex.model.soldier;

import com.dranorex.control.TDThread;
import com.dranorex.data.GameData;
import com.dranorex.view.GameBase;

/**
 * 每隔 INTERVAL 秒，每座兵营放出一名步兵（类型按本关的步兵波次轮换）。
 */
public class AddSoldierThread extends TDThread {
	private static final int INTERVAL = 8;
	private GameBase father;
	private int seconds = 0;
	private int count = 0;

	public AddSoldierThread(GameBase father) {
		super(1000);
		this.father = father;
	}

	@Override
	public void doThread() {
		// The post-increment tests the old value, so spawning happens on the first tick (0) and
		// then on ticks 8, 16 and so on.
		if (seconds++ % INTERVAL != 0) {
			return;
		}
		SoldierHome[] homes = { father.soldierHome1, father.soldierHome2, father.soldierHome3 };
		int[] wave = GameData.infantryWave[father.father.getStageid()];
		for (SoldierHome home : homes) {
			// A missing barracks is null and is skipped without using up a wave entry.
			if (home != null) {
				int type = wave[count++ % wave.length];
				// The wave value is used as both type and datatype. The x set below replaces the 0
				// set by the constructor.
				TheSoldier soldier = new TheSoldier(father, type, 0, type);
				soldier.setX(home.getX());
				father.getSoldierList().add(soldier);
			}
		}
	}
}
