/*
 * One actor type's stats, read from the actor table where the row number is the datatype. Each
 * live unit works on its own copy, so changing a unit's current health never touches the shared
 * list.
 */
package com.dranorex.db;

/**
 * 角色数据，行号即 datatype。每个角色用 copy() 得到自己的一份。
 * templife 为当前血量（不存库），读出时等于 life。
 */
public class Actordata {
	/**
	 * Column names for the actor table, used both for CREATE TABLE and when reading a row. Their
	 * order must match DBManager's ACTOR_INT rows after the id.
	 */
	public static final String[] ACTOR_DATA = {"id", "life", "attackValue", "attackRange", "speed",
			"dropMoney", "dropExperience"};

	int id;
	int life;
	/**
	 * Current health. The actor list loader starts it equal to life, and Role lowers it on hits
	 * while life stays the maximum.
	 */
	public int templife;
	int attackValue;
	int attackRange;
	int speed;
	int dropMoney;
	int dropExperience;

	/**
	 * A field-by-field copy, including the current templife, so a copy of a damaged instance
	 * starts damaged unless the caller resets it.
	 */
	public Actordata copy() {
		Actordata data = new Actordata();
		data.id = id;
		data.life = life;
		data.templife = templife;
		data.attackValue = attackValue;
		data.attackRange = attackRange;
		data.speed = speed;
		data.dropMoney = dropMoney;
		data.dropExperience = dropExperience;
		return data;
	}

	public int getLife() {
		return life;
	}

	public void setLife(int life) {
		this.life = life;
	}

	public int getTemplife() {
		return templife;
	}

	public void setTemplife(int templife) {
		this.templife = templife;
	}

	public int getAttackValue() {
		return attackValue;
	}

	public void setAttackValue(int attackValue) {
		this.attackValue = attackValue;
	}

	public int getAttackRange() {
		return attackRange;
	}

	public void setAttackRange(int attackRange) {
		this.attackRange = attackRange;
	}

	public int getSpeed() {
		return speed;
	}

	public int getDropMoney() {
		return dropMoney;
	}

	public int getDropExperience() {
		return dropExperience;
	}
}
