/*
 * One gun row as stored in the gun table. DBManager fills the package-private fields, and the
 * getters expose the combat stats and the bought and equipped flags as 0/1 integers.
 */
package com.dranorex.db;

/**
 * 枪械数据。experience 既是枪的价格，也是第 id 级军衔考核所需的经验。
 */
public class Gundata {
	/**
	 * Column order of the gun table; the seed insert in DBManager passes values in exactly this
	 * order.
	 */
	public static final String[] GUN_DATA = {"id", "name", "damage", "ammunition", "range", "rate",
			"experience", "isBuy", "isEquip"};

	int id;
	String name;
	int damage;
	int ammunition;// -1 无限弹药
	int range;
	String rate;
	int experience;
	/**
	 * Stored as 0 or 1; only gun 0 is seeded with 1.
	 */
	int isBuy;
	int isEquip;

	public int getGunDamage() {
		return damage;
	}

	public int getGunAmmunition() {
		return ammunition;
	}

	public int getGunRange() {
		return range;
	}

	public int getGunExperience() {
		return experience;
	}

	public int getIsBuy() {
		return isBuy;
	}

	public int getIsEquip() {
		return isEquip;
	}
}
