/*
 * Owns the save database. On first open, SQLiteOpenHelper calls onCreate, which builds every table
 * from the column arrays of the data classes and seeds it from the constant tables here. The
 * getters run a fresh query each time and map a row into a new data object, returning null when
 * the id has no row. The setters write one integer column of one row. Columns are always named
 * through the data classes' arrays, so a column added there must also be added to the matching
 * seed inserts.
 */
package com.dranorex.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dranorex.data.GameData;

import java.util.ArrayList;
import java.util.List;

/**
 * 存档数据库：首次运行时建表并写入初始数据。每次读取都从数据库取，能读到刚写入的值。
 * 列名取自各数据类的 String[] 常量，id 和值都以参数传入。
 */
public class DBManager {
	static final String DB_NAME = "gamedata.db";
	/**
	 * onCreate runs only when no database file exists yet, so a change to the seed tables does not
	 * reach an existing install.
	 */
	static final int DB_VERSION = 1;

	static final String TABLE_YOUXI = "youxidata";
	static final String TABLE_STAGE = "stagedata";
	static final String TABLE_GUN = "gundata";
	static final String TABLE_WEAPONS = "weaponsdata";
	static final String TABLE_PROPS = "propsdata";
	static final String TABLE_CHENGJIU = "chengjiudata";
	static final String TABLE_ACTOR = "actordata";

	// 枪械 0-13：name, damage, ammunition, range, rate, experience（12、13 为军衔考核行）
	static final String[] GUN_NAME = {"手枪", "冲锋枪", "霰弹枪", "机枪", "火焰枪", "狙击枪", "火箭筒", "榴弹枪",
			"激光枪", "电磁枪", "导弹发射器", "等离子炮", "", ""};
	/**
	 * GUN_NAME, GUN_RATE and GUN_INT are parallel arrays indexed by gun id. onCreate loops over
	 * GUN_INT.length, so the other two must be at least as long.
	 */
	static final String[] GUN_RATE = {"快", "很快", "慢", "很快", "快", "慢", "慢", "中", "快", "快", "中", "中", "-", "-"};
	/**
	 * Each row is damage, ammunition, range and experience. An ammunition of -1 marks the first
	 * gun, and the last row's experience is Integer.MAX_VALUE.
	 */
	static final int[][] GUN_INT = {
			// damage, ammunition, range, experience
			{20, -1, 400, 0},
			{25, 300, 450, 2000},
			{60, 120, 300, 5000},
			{35, 400, 500, 10000},
			{50, 200, 300, 18000},
			{120, 60, 800, 28000},
			{150, 40, 600, 40000},
			{130, 60, 550, 55000},
			{90, 150, 650, 72000},
			{110, 150, 700, 92000},
			{200, 50, 750, 115000},
			{260, 50, 800, 140000},
			{0, 0, 0, 180000},
			{0, 0, 0, Integer.MAX_VALUE}};

	// 角色 0-44（行号 = datatype）：life, attackValue, attackRange, speed, dropMoney, dropExperience
	static final int[][] ACTOR_INT = {
			{200, 15, 350, 3, 0, 0}, // 0-3 我方步兵
			{260, 20, 350, 3, 0, 0},
			{320, 25, 350, 3, 0, 0},
			{400, 30, 350, 3, 0, 0},
			{150, 10, 350, 3, 50, 20}, // 4-7 敌方步兵
			{200, 14, 350, 3, 70, 30},
			{260, 18, 350, 3, 90, 40},
			{330, 24, 350, 3, 120, 50},
			{900, 60, 450, 2, 300, 100}, // 8-9 敌方坦克
			{1200, 80, 450, 2, 400, 140},
			{100, 0, 0, 0, 0, 0}, // 10-15 未用
			{100, 0, 0, 0, 0, 0},
			{100, 0, 0, 0, 0, 0},
			{100, 0, 0, 0, 0, 0},
			{100, 0, 0, 0, 0, 0},
			{100, 0, 0, 0, 0, 0},
			{1500, 80, 500, 2, 0, 0}, // 16-17 我方坦克
			{1900, 100, 500, 2, 0, 0},
			{900, 120, 700, 2, 0, 0}, // 18-19 火炮
			{1100, 150, 700, 2, 0, 0},
			{800, 100, 800, 2, 0, 0}, // 20-21 防空导弹车
			{1000, 130, 800, 2, 0, 0},
			{400, 40, 500, 4, 150, 60}, // 22-27 敌方飞机
			{450, 50, 500, 4, 200, 80},
			{500, 60, 500, 4, 250, 100},
			{550, 70, 500, 4, 300, 120},
			{600, 80, 500, 4, 350, 140},
			{650, 90, 500, 4, 400, 160},
			{5000, 50, 600, 0, 2000, 500}, // 28-29 敌方塔
			{8000, 70, 600, 0, 3000, 800},
			{600, 80, 600, 3, 0, 0}, // 30-35 我方飞机
			{600, 90, 600, 3, 0, 0},
			{600, 100, 600, 3, 0, 0},
			{600, 110, 600, 3, 0, 0},
			{600, 120, 600, 3, 0, 0},
			{600, 130, 600, 3, 0, 0},
			{100, 0, 0, 0, 0, 0}, // 36-37 未用
			{100, 0, 0, 0, 0, 0},
			{6000, 60, 600, 0, 0, 0}, // 38 我方塔
			{4000, 0, 0, 1, 0, 0}, // 39 护送车
			{12000, 120, 600, 1, 5000, 1500}, // 40-42 Boss
			{16000, 150, 600, 1, 7000, 2000},
			{20000, 180, 600, 1, 9000, 2500},
			{500, 20, 400, 10, 0, 0}, // 43 英雄
			{1, 0, 0, 0, 0, 0}}; // 44 掉落道具

	/**
	 * A single writable connection, opened in the constructor and used by every query and update.
	 */
	SQLiteDatabase db;
	DBHelper helper;

	public DBManager(Context context) {
		// Opening the writable database here is what triggers DBHelper.onCreate on a fresh
		// install, so tables exist before any getter runs.
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	/*---------------------------- 读取 ----------------------------*/

	public Youxidata getYouxidata() {
		// The save always lives in the single row with id 0.
		Youxidata data = null;
		Cursor c = queryRow(TABLE_YOUXI, 0);
		if (c.moveToFirst()) {
			String[] k = Youxidata.GAME_DATA;
			data = new Youxidata();
			data.id = getInt(c, k[0]);
			data.rank = getInt(c, k[1]);
			data.experience = getInt(c, k[2]);
			data.money = getInt(c, k[3]);
			data.medal = getInt(c, k[4]);
			data.isjiesuo = getInt(c, k[5]);
		}
		c.close();
		return data;
	}

	public Stagedata getStagedata(int id) {
		Stagedata data = null;
		// Returns null for an id with no row. Callers that chain getRating onto it need the id to
		// be a seeded stage, 0-38.
		Cursor c = queryRow(TABLE_STAGE, id);
		if (c.moveToFirst()) {
			String[] k = Stagedata.STAGE_DATA;
			data = new Stagedata();
			data.id = getInt(c, k[0]);
			data.rating = getInt(c, k[1]);
		}
		c.close();
		return data;
	}

	public Gundata getGundata(int id) {
		Gundata data = null;
		Cursor c = queryRow(TABLE_GUN, id);
		if (c.moveToFirst()) {
			String[] k = Gundata.GUN_DATA;
			data = new Gundata();
			data.id = getInt(c, k[0]);
			// Text columns are read with getString; every other column goes through getInt.
			data.name = c.getString(c.getColumnIndexOrThrow(k[1]));
			data.damage = getInt(c, k[2]);
			data.ammunition = getInt(c, k[3]);
			data.range = getInt(c, k[4]);
			data.rate = c.getString(c.getColumnIndexOrThrow(k[5]));
			data.experience = getInt(c, k[6]);
			data.isBuy = getInt(c, k[7]);
			data.isEquip = getInt(c, k[8]);
		}
		c.close();
		return data;
	}

	public Propsdata getPropsdata(int id) {
		Propsdata data = null;
		Cursor c = queryRow(TABLE_PROPS, id);
		if (c.moveToFirst()) {
			String[] k = Propsdata.PROPS_DATA;
			data = new Propsdata();
			data.id = getInt(c, k[0]);
			data.name = c.getString(c.getColumnIndexOrThrow(k[1]));
			data.price = getInt(c, k[2]);
			data.number = getInt(c, k[3]);
		}
		c.close();
		return data;
	}

	public Chengjiudata getChengjiudata(int id) {
		Chengjiudata data = null;
		Cursor c = queryRow(TABLE_CHENGJIU, id);
		if (c.moveToFirst()) {
			String[] k = Chengjiudata.CHENGJIU_DATA;
			data = new Chengjiudata();
			data.id = getInt(c, k[0]);
			data.gunid = getInt(c, k[1]);
			data.number = getInt(c, k[2]);
			data.obtainnumber = getInt(c, k[3]);
			data.rewardmoney = getInt(c, k[4]);
			data.rewardmedal = getInt(c, k[5]);
			data.isobtain = getInt(c, k[6]);
		}
		c.close();
		return data;
	}

	/** 武器栏 0-4，按 id 排序 */
	public List<Weaponsdata> getWeapons() {
		List<Weaponsdata> list = new ArrayList<Weaponsdata>();
		String[] k = Weaponsdata.WEAPONS_DATA;
		// Ordering by the id column makes list index equal weapon slot id, since slots 0-4 are
		// seeded without gaps.
		Cursor c = db.query(TABLE_WEAPONS, null, null, null, null, null, k[0]);
		while (c.moveToNext()) {
			Weaponsdata data = new Weaponsdata();
			data.id = getInt(c, k[0]);
			data.gunid = getInt(c, k[1]);
			data.gunjiesuo = getInt(c, k[2]);
			list.add(data);
		}
		c.close();
		return list;
	}

	@SuppressWarnings("rawtypes")
	public List getWeaponsdataList() {
		// The same list without generics, for callers that use the raw type.
		return getWeapons();
	}

	/** 角色数据，下标 = datatype */
	@SuppressWarnings("rawtypes")
	public List getActorDatalList() {
		// Every call re-reads the whole actor table into new objects, so Role's constructor pays
		// one full query per unit created.
		List<Actordata> list = new ArrayList<Actordata>();
		String[] k = Actordata.ACTOR_DATA;
		// Ordered by id; because seeded ids run 0-44 with no gaps, get(datatype) returns that
		// actor's row.
		Cursor c = db.query(TABLE_ACTOR, null, null, null, null, null, k[0]);
		while (c.moveToNext()) {
			Actordata data = new Actordata();
			data.id = getInt(c, k[0]);
			data.life = getInt(c, k[1]);
			// templife is not a stored column, so it starts at full health.
			data.templife = data.life;
			data.attackValue = getInt(c, k[2]);
			data.attackRange = getInt(c, k[3]);
			data.speed = getInt(c, k[4]);
			data.dropMoney = getInt(c, k[5]);
			data.dropExperience = getInt(c, k[6]);
			list.add(data);
		}
		c.close();
		return list;
	}

	/*---------------------------- 写入 ----------------------------*/

	public void updateYouxidata(String column, int value) {
		// The save row is fixed at id 0. column must be a name from Youxidata.GAME_DATA.
		update(TABLE_YOUXI, column, value, 0);
	}

	public void updateStagedata(String column, int value, int id) {
		update(TABLE_STAGE, column, value, id);
	}

	public void updateGundata(String column, int value, int id) {
		update(TABLE_GUN, column, value, id);
	}

	public void updatePropsdata(String column, int value, int id) {
		update(TABLE_PROPS, column, value, id);
	}

	public void updateWeaponsdata(String column, int value, int id) {
		update(TABLE_WEAPONS, column, value, id);
	}

	public void updateChengjiudata(String column, int value, int id) {
		update(TABLE_CHENGJIU, column, value, id);
	}

	/*---------------------------- 内部 ----------------------------*/

	Cursor queryRow(String table, int id) {
		// The id is passed as a bound argument; a missing id yields an empty cursor, which the
		// callers turn into null.
		return db.query(table, null, "id=?", new String[]{String.valueOf(id)}, null, null, null);
	}

	static int getInt(Cursor c, String column) {
		// getColumnIndexOrThrow throws if the column name is not in the table, so a name mismatch
		// fails loudly instead of reading index -1.
		return c.getInt(c.getColumnIndexOrThrow(column));
	}

	// 列名来自数据类的常量数组，加引号；值与 id 作为参数
	void update(String table, String column, int value, int id) {
		// The column name is inserted into the SQL text, wrapped in double quotes, while the value
		// and the id are bound as parameters. An id with no row updates nothing and raises no
		// error.
		db.execSQL("UPDATE " + table + " SET \"" + column + "\"=? WHERE id=?", new Object[]{value, id});
	}

	static void insert(SQLiteDatabase db, String table, String[] columns, Object... values) {
		// Builds, for example, INSERT INTO stagedata ("id","rating") VALUES (?,?). The values
		// count must equal columns.length, or execSQL fails on the mismatched bindings.
		StringBuilder sb = new StringBuilder("INSERT INTO ").append(table).append(" (");
		StringBuilder qs = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sb.append(',');
				qs.append(',');
			}
			sb.append('"').append(columns[i]).append('"');
			qs.append('?');
		}
		sb.append(") VALUES (").append(qs).append(')');
		// Values are bound in order, so they must follow the column array's order.
		db.execSQL(sb.toString(), values);
	}

	// 建表：id 为主键，其余列按类型（name、rate 为文本）
	static void createTable(SQLiteDatabase db, String table, String[] columns) {
		// For gundata this produces "id" INTEGER PRIMARY KEY, then "name" TEXT, "rate" TEXT and
		// INTEGER for every other column.
		StringBuilder sb = new StringBuilder("CREATE TABLE ").append(table).append(" (");
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append('"').append(columns[i]).append('"');
			if (i == 0) {
				sb.append(" INTEGER PRIMARY KEY");
			} else if (columns[i].equals("name") || columns[i].equals("rate")) {
				sb.append(" TEXT");
			} else {
				sb.append(" INTEGER");
			}
		}
		sb.append(')');
		db.execSQL(sb.toString());
	}

	/**
	 * Runs onCreate once, when the database file does not exist yet.
	 */
	static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// 游戏存档：一行
			createTable(db, TABLE_YOUXI, Youxidata.GAME_DATA);
			// The values follow GAME_DATA order: id 0, rank 0, experience 0, money 10000, medal 0
			// and isjiesuo 0.
			insert(db, TABLE_YOUXI, Youxidata.GAME_DATA, 0, 0, 0, 10000, 0, 0);

			// 关卡 0-38：第 0 关开放，其余未解锁
			createTable(db, TABLE_STAGE, Stagedata.STAGE_DATA);
			for (int i = 0; i < GameData.STAGE_COUNT; i++) {
				// Stage 0 gets rating 0 (open); every other stage gets -1 (locked), which stageWon
				// later raises to 0.
				insert(db, TABLE_STAGE, Stagedata.STAGE_DATA, i, i == 0 ? 0 : -1);
			}

			// 枪械 0-13：手枪已购买并装备
			createTable(db, TABLE_GUN, Gundata.GUN_DATA);
			for (int i = 0; i < GUN_INT.length; i++) {
				int[] g = GUN_INT[i];
				// Only gun 0 starts bought and equipped; the two trailing values are isBuy and
				// isEquip.
				insert(db, TABLE_GUN, Gundata.GUN_DATA, i, GUN_NAME[i], g[0], g[1], g[2], GUN_RATE[i], g[3],
						i == 0 ? 1 : 0, i == 0 ? 1 : 0);
			}

			// 武器栏 0-4：0 装手枪，1 空栏已开放，2-4 未解锁
			createTable(db, TABLE_WEAPONS, Weaponsdata.WEAPONS_DATA);
			// Slot 0 holds gun 0 and is unlocked. Slot 1 has gunid -1 (empty) but is unlocked.
			insert(db, TABLE_WEAPONS, Weaponsdata.WEAPONS_DATA, 0, 0, 1);
			insert(db, TABLE_WEAPONS, Weaponsdata.WEAPONS_DATA, 1, -1, 1);
			for (int i = 2; i <= 4; i++) {
				insert(db, TABLE_WEAPONS, Weaponsdata.WEAPONS_DATA, i, -1, 0);
			}

			// 道具 0-12：医疗包 3，弹药包 3，核弹 1
			createTable(db, TABLE_PROPS, Propsdata.PROPS_DATA);
			for (int i = 0; i <= 12; i++) {
				String name = i == 0 ? "医疗包" : i == 1 ? "弹药包" : i == 12 ? "核弹" : "";
				// Ids 0, 1 and 12 have names and counts; ids 2-11 exist with empty names and count
				// 0.
				int number = (i == 0 || i == 1) ? 3 : i == 12 ? 1 : 0;
				insert(db, TABLE_PROPS, Propsdata.PROPS_DATA, i, name, 0, number);
			}

			// 成就 0-30：0-29 枪 i/3 击杀 50/200/500，30 使用核弹 10 次
			createTable(db, TABLE_CHENGJIU, Chengjiudata.CHENGJIU_DATA);
			int[] kill = {50, 200, 500};
			for (int i = 0; i < 30; i++) {
				// Worked example for i = 7: gun 2, goal 200 kills, progress 0, reward 2000 money
				// and 2 medals, not obtained.
				insert(db, TABLE_CHENGJIU, Chengjiudata.CHENGJIU_DATA, i, i / 3, kill[i % 3], 0,
						1000 * (i % 3 + 1), i % 3 + 1, 0);
			}
			// The extra row 30 uses gunid -1, since it counts something other than kills with a
			// gun.
			insert(db, TABLE_CHENGJIU, Chengjiudata.CHENGJIU_DATA, 30, -1, 10, 0, 5000, 5, 0);

			// 角色 0-44
			createTable(db, TABLE_ACTOR, Actordata.ACTOR_DATA);
			// Row index becomes the id column, so ACTOR_INT's row order defines every datatype.
			for (int i = 0; i < ACTOR_INT.length; i++) {
				int[] a = ACTOR_INT[i];
				insert(db, TABLE_ACTOR, Actordata.ACTOR_DATA, i, a[0], a[1], a[2], a[3], a[4], a[5]);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
