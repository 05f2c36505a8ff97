/*
 * One weapon slot row, linking a slot id to the gun it holds and to whether the slot is open.
 */
package com.dranorex.db;

/**
 * 武器栏：gunid -1 表示空栏，gunjiesuo 1 已解锁、0 未解锁。
 */
public class Weaponsdata {
	public static final String[] WEAPONS_DATA = {"id", "gunid", "gunjiesuo"};

	int id;
	int gunid;
	int gunjiesuo;

	public int getGunid() {
		return gunid;
	}

	public int getGunjiesuo() {
		return gunjiesuo;
	}
}
