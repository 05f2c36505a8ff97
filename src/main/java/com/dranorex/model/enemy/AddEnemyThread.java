/*
 * Runs once a second and spawns enemies from the stage tables in GameData. Ground troops come out
 * of every standing tower on one interval, and planes come on their own interval. Bosses move from
 * the boss list to the enemy list once the game clock reaches the stage's boss time. The fields
 * seconds, count and planeCount persist between ticks, so the wave arrays are cycled in order
 * across calls.
 */
package com.dranorex.model.enemy;

import com.dranorex.control.TDThread;
import com.dranorex.data.GameData;
import com.dranorex.tower.EnemyTower;
import com.dranorex.view.GameBase;

/**
 * 按关卡数据出兵（每秒一次检查）：每座未被摧毁的塔按间隔放出敌兵，按间隔放出敌机，
 * 到出场时间后首领加入敌人列表。
 */
public class AddEnemyThread extends TDThread {
	private GameBase father;
	private int seconds = 0;
	private int count = 0;
	private int planeCount = 0;

	public AddEnemyThread(GameBase father) {
		super(1000);
		this.father = father;
	}

	@Override
	public void doThread() {
		int stage = father.father.getStageid();
		seconds++;
		// With an enemyInterval of 5, troops come out on ticks 5, 10, 15 and so on.
		if (seconds % GameData.enemyInterval[stage] == 0) {
			int[] wave = GameData.enemyWave[stage];
			for (EnemyTower tower : father.getTowerList()) {
				if (!tower.isDeath()) {
					// count is shared across towers and ticks. With wave {4,5} and two towers, the
					// first tower gets 4, the second gets 5, and the next release starts again at
					// 4. Subtracting 4 turns the datatype into the enemy type, so datatype 4
					// becomes type 0.
					int datatype = wave[count++ % wave.length];
					Enemy enemy = new Enemy(father, datatype - 4, 1, datatype);
					enemy.setX(tower.getX());
					father.getEnemyList().add(enemy);
				}
			}
		}
		// A planeInterval of 0 or less turns planes off, and the test also keeps the modulo from
		// dividing by zero.
		if (GameData.planeInterval[stage] > 0 && seconds % GameData.planeInterval[stage] == 0) {
			int[] planes = GameData.enemyPlane[stage];
			int type = planes[planeCount++ % planes.length];
			// The plane's datatype is always 22 plus its type, so type 1 gets datatype 23.
			father.getEnemyList().add(new EnemyPlane(father, type, 1, 22 + type));
		}
		// Boss release compares against father.gametime, which TimeThread ticks, not against this
		// thread's own seconds counter.
		if (father.gametime >= GameData.bossTime[stage]) {
			for (Boss boss : father.getBossList()) {
				father.getEnemyList().add(boss);
				father.getBossList().remove(boss);
			}
		}
	}
}
