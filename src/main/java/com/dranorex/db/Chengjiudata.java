/*
 * One achievement row: the gun it tracks, the goal and progress counts, the money and medal
 * rewards, and its claim state. DBManager fills the package-private fields.
 */
package com.dranorex.db;

/**
 * 成就：isobtain 0 未达成，1 已达成，2 已领取。
 */
public class Chengjiudata {
	/**
	 * Column order of the achievement table; DBManager's inserts pass values in this order.
	 */
	public static final String[] CHENGJIU_DATA = {"id", "gunid", "number", "obtainnumber", "rewardmoney",
			"rewardmedal", "isobtain"};

	int id;
	int gunid;
	int number;
	int obtainnumber;
	int rewardmoney;
	int rewardmedal;
	int isobtain;

	public int getGunid() {
		return gunid;
	}

	public int getNumber() {
		return number;
	}

	public int getObtainnumber() {
		return obtainnumber;
	}

	public int getRewardmoney() {
		return rewardmoney;
	}

	public int getRewardmedal() {
		return rewardmedal;
	}

	public int getIsobtain() {
		return isobtain;
	}
}
