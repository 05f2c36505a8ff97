/*
 * Base enemy role. It gives Role the soldier list as its foes, leaves friendly planes out of
 * reach, keeps the chosen target, and removes itself from the enemy list. Subclasses change the
 * sprite setup and how they fire; the default fire picks a bullet by type. On death it adds
 * experience and money to the saved game data and may roll an item drop. countHeroKill is a
 * separate call that advances the gun achievements.
 */
package com.dranorex.model.enemy;

import com.dranorex.bullet.Bullet;
import com.dranorex.data.BitmapManager;
import com.dranorex.db.Chengjiudata;
import com.dranorex.db.DBManager;
import com.dranorex.db.Youxidata;
import com.dranorex.model.Role;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.model.soldier.SoldierPlane;
import com.dranorex.view.GameBase;

import java.util.List;
import java.util.Random;

/**
 * 敌军：四个参数的构造器造地面敌兵（类型 0-3 步兵，4-5 坦克），三个参数的供子类使用。攻击目标是友军（飞机除外）。
 * 死时把掉落的金钱与经验记入存档，有时掉下道具。
 */
public class Enemy extends Role {
	/** 掉落道具的几率（百分比），同敌机 */
	public static final int DROP_CHANCE = 8;
	/**
	 * Filled by setTarget. The cast there needs targets to be Soldiers, which holds because foes
	 * come from the soldier list.
	 */
	private Soldier attackSoldier = null;

	/**
	 * This form leaves sprite and direction to the subclass, as Boss, DropProps and EnemyTower do.
	 */
	public Enemy(GameBase father, int type, int datatype) {
		super(father, type, datatype);
	}

	public Enemy(GameBase father, int type, int direction, int datatype) {
		super(father, type, datatype);
		// Ground sprites are indexed by type, so type must be within the enemy bitmap tables.
		setGround(BitmapManager.enemyBitmaps[type], BitmapManager.enemyAnilist[type]);
		setDirection(direction);
	}

	@Override
	protected List<? extends Role> getFoes() {
		return father.getSoldierList();
	}

	@Override
	protected boolean canTarget(Role role) {
		// No enemy that keeps this rule can target a SoldierPlane.
		return !(role instanceof SoldierPlane);
	}

	@Override
	protected void setTarget(Role target) {
		attackSoldier = (Soldier) target;
	}

	@Override
	protected void remove() {
		father.getEnemyList().remove(this);
	}

	/** 步兵打步枪，坦克（类型 4-5）打炮弹 */
	@Override
	protected void fire(Role target) {
		// Types above 3 (tanks) fire bullet kind 3; types 0-3 fire kind 4.
		father.getBulletList().add(new Bullet(father, type > 3 ? 3 : 4, this, target));
	}

	/** 刚死时：记入掉落的经验与金钱，有时掉下道具 */
	@Override
	protected void onDeath() {
		// The Role death handling runs first, before the rewards are written.
		super.onDeath();
		DBManager db = father.father.dbManager;
		Youxidata data = db.getYouxidata();
		// Both fields are read from the one snapshot above and written back with the drop added,
		// so 120 experience plus a drop of 15 stores 135.
		db.updateYouxidata(Youxidata.GAME_DATA[2], data.getGameexperience() + actordata.getDropExperience());
		db.updateYouxidata(Youxidata.GAME_DATA[3], data.getMoney() + actordata.getDropMoney());
		// nextInt(100) gives 0-99, so only 0-7 drop, an 8% chance. The item kind is then 0 or 1 at
		// even odds, and it lands at the enemy's x truncated to int.
		if (new Random().nextInt(100) < DROP_CHANCE) {
			father.getEnemyList().add(new DropProps(father, new Random().nextInt(2), 0, (int) getX()));
		}
	}

	/** 被英雄用 gunid 号枪击杀：该枪的击杀成就（0-29 行）各加一，达到数量的记为达成 */
	public void countHeroKill(int gunid) {
		DBManager db = father.father.dbManager;
		// Scans achievement rows 0-29. Several rows can share a gun, so every matching row
		// advances.
		for (int i = 0; i < 30; i++) {
			Chengjiudata row = db.getChengjiudata(i);
			if (row.getGunid() == gunid) {
				int number = row.getObtainnumber() + 1;
				db.updateChengjiudata(Chengjiudata.CHENGJIU_DATA[3], number, i);
				// Marks the row obtained once. If the target is 50, the 50th kill sets it, and
				// isobtain stops it being set again.
				if (number >= row.getNumber() && row.getIsobtain() == 0) {
					db.updateChengjiudata(Chengjiudata.CHENGJIU_DATA[6], 1, i);
				}
			}
		}
	}

	public Soldier getAttackSoldier() {
		return attackSoldier;
	}

	public void setAttackSoldier(Soldier attackSoldier) {
		this.attackSoldier = attackSoldier;
	}
}
