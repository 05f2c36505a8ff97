/*
 * The single save row. DBManager fills its package-private fields, and the getters expose rank,
 * experience, money, medals and the unlock flag to the rest of the game.
 */
package com.dranorex.db;

/**
 * 游戏存档（一行，id 0）：军衔、经验、金钱、勋章、解锁标记。
 */
public class Youxidata {
	/**
	 * Column order of the save table; index 1 is rank and index 5 is the unlock flag written by
	 * the billing callback.
	 */
	public static final String[] GAME_DATA = {"id", "rank", "experience", "money", "medal", "isjiesuo"};

	int id;
	int rank;
	int experience;
	int money;
	int medal;
	int isjiesuo;

	public int getRank() {
		return rank;
	}

	public int getGameexperience() {
		return experience;
	}

	public int getMoney() {
		return money;
	}

	public int getMedal() {
		return medal;
	}

	public int getIsjiesuo() {
		return isjiesuo;
	}
}
