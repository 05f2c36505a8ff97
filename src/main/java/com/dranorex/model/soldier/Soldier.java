/*
 * Base friendly role. Its foes come from the enemy list, dropped items and enemy planes are not
 * targets, the chosen target is kept as an Enemy, and removal takes it off the soldier list. The
 * protected fields below hold scroll state between calls for the hero's inertial scroll; this
 * class itself never reads them.
 */
package com.dranorex.model.soldier;

import com.dranorex.model.Role;
import com.dranorex.model.enemy.DropProps;
import com.dranorex.model.enemy.Enemy;
import com.dranorex.model.enemy.EnemyPlane;
import com.dranorex.view.GameBase;

import java.util.List;

/**
 * 友军基类：攻击目标是敌军（掉落道具除外；地面单位不打飞机）。英雄用到地图滚动的惯性变量 v_x、timeX、startX、current、impactFactorX。
 */
public class Soldier extends Role {
	private Enemy attackEnemy = null;

	protected float v_x = 0;
	protected long timeX = 0;
	protected float startX = 0;
	protected long current = 0;
	protected float impactFactorX = 0.2f;

	public Soldier(GameBase father, int type, int datatype) {
		super(father, type, datatype);
	}

	@Override
	protected List<? extends Role> getFoes() {
		return father.getEnemyList();
	}

	@Override
	protected boolean canTarget(Role role) {
		return !(role instanceof DropProps) && !(role instanceof EnemyPlane);
	}

	@Override
	protected void setTarget(Role target) {
		// The cast is sound because foes come only from the enemy list.
		attackEnemy = (Enemy) target;
	}

	@Override
	protected void remove() {
		father.getSoldierList().remove(this);
	}

	public Enemy getAttackEnemy() {
		return attackEnemy;
	}

	public void setAttackEnemy(Enemy attackEnemy) {
		this.attackEnemy = attackEnemy;
	}
}
