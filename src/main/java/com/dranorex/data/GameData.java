/*
 * Builds the per-stage level tables once, when the class loads. The loop maps each of the 39
 * stages to a difficulty level from 0 to 9. That level picks enemy towers, a boss on set stages,
 * the support units that can be called, the enemy waves and the spawn timings. Two stage groups
 * are then overridden after the loop. Every array entry is a row number in the actor table that
 * DBManager seeds, so a value here names an actor type, not a count.
 */
package com.dranorex.data;

/**
 * 每一关（0-38）的关卡数据：敌方塔、首领、可呼叫的支援兵以及敌方出兵。
 * 数组的值都是角色数据类型（Actordata 的行号）。
 */
public class GameData {
	/**
	 * Also the number of stage rows DBManager inserts, so these tables and the stage table stay
	 * the same length.
	 */
	public static final int STAGE_COUNT = 39;

	public static int[][] towerid = new int[STAGE_COUNT][];// 敌方防御塔
	public static int[][] bossid = new int[STAGE_COUNT][];// 首领
	public static int[][] infantryWave = new int[STAGE_COUNT][];// 支援：步兵
	public static int[][] Airdefensemissile = new int[STAGE_COUNT][];// 支援：防空导弹车
	public static int[][] cannon = new int[STAGE_COUNT][];// 支援：火炮
	public static int[][] tanks = new int[STAGE_COUNT][];// 支援：坦克
	public static int[][] plane = new int[STAGE_COUNT][];// 支援：飞机
	public static int[][] enemyWave = new int[STAGE_COUNT][];// 每座塔每次放出的敌兵
	public static int[][] enemyPlane = new int[STAGE_COUNT][];// 敌方飞机（类型 0-5）
	public static int[] enemyInterval = new int[STAGE_COUNT];// 敌兵出动间隔（秒）
	public static int[] planeInterval = new int[STAGE_COUNT];// 敌机出动间隔（秒），0 表示没有
	public static int[] bossTime = new int[STAGE_COUNT];// 首领出场的游戏时间（秒）

	static {
		// Stages 0-19 give levels 0-9, two stages per level. Later stages use 5 + (s - 24) / 3
		// with Java's truncating division: s = 20 gives -4 / 3 = -1, so level 4; s = 22 gives 0,
		// so level 5; s = 38 gives 5 + 4 = 9.
		for (int s = 0; s < STAGE_COUNT; s++) {
			// 难度 0-9：前二十关逐步变难，关卡组按组别递增
			int level = s < 20 ? s / 2 : 5 + (s - 24) / 3;
			// One tower at levels 0-2, two at 3-5, three from 6 up; tower type 28 below level 5,
			// otherwise the stronger 29.
			towerid[s] = new int[1 + Math.min(2, level / 3)];
			for (int i = 0; i < towerid[s].length; i++) {
				towerid[s][i] = level < 5 ? 28 : 29;
			}
			// Only these stages get a boss, of type 40, 41 or 42 by level / 3. For example, stage
			// 9 (level 4) gets 41 and stage 19 (level 9) gets 42. Other stages get an empty array,
			// never null.
			if (s == 9 || s == 19 || s == 26 || s == 29 || s == 32 || s == 35 || s == 38) {
				bossid[s] = new int[] { 40 + Math.min(2, level / 3) };
			} else {
				bossid[s] = new int[0];
			}
			// The two middle infantry entries rise through the friendly infantry types 0-3 as
			// level grows.
			int infantry = Math.min(3, level / 3);
			infantryWave[s] = new int[] { 0, 0, infantry, infantry, 1 };
			// At level 5 and above, each support pair's second entry switches to the stronger
			// variant of the same unit.
			Airdefensemissile[s] = new int[] { 20, level < 5 ? 20 : 21 };
			cannon[s] = new int[] { 18, level < 5 ? 18 : 19 };
			tanks[s] = new int[] { 16, level < 5 ? 16 : 17 };
			// The first plane type cycles through 30-33 by level % 4; 34 and 35 are always
			// offered.
			plane[s] = new int[] { 30 + level % 4, 34, 35 };
			// The first tower wave grows to at most 7. The third is 5 below level 4, then the tank
			// type 8 or 9 by level parity.
			enemyWave[s] = new int[] { 4 + Math.min(3, level / 2), 4, level < 4 ? 5 : 8 + level % 2 };
			// The second plane type is 1 to 5, taken from level % 5.
			enemyPlane[s] = new int[] { 0, 1 + level % 5 };
			// Level 9 gives max(4, 10 - 4) = 6 seconds between waves.
			enemyInterval[s] = Math.max(4, 10 - level / 2);
			// Levels 0-1 have no enemy planes. Level 2 gives 36 seconds, and level 9 gives max(15,
			// 22) = 22.
			planeInterval[s] = level < 2 ? 0 : Math.max(15, 40 - level * 2);
			bossTime[s] = 60;
		}
		// 空袭战（30-32）敌机更多，坦克战（33-35）敌兵换成坦克
		for (int s = 30; s < 33; s++) {
			// Runs after the main loop, so this value replaces the computed plane interval for
			// stages 30-32.
			planeInterval[s] = 12;
		}
		for (int s = 33; s < 36; s++) {
			// Replaces the whole wave array, so stages 33-35 send only tank types 8 and 9 whatever
			// their level.
			enemyWave[s] = new int[] { 8, 9, 8 };
		}
	}
}
