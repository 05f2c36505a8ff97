/*
 * Every 150 ms, advances the animation frames of all enemies, every soldier except the hero, and
 * all effects. HeroFrameThread steps the hero at the same period, so skipping it here keeps it
 * from stepping twice per tick.
 */
package com.dranorex.model.enemy;

import com.dranorex.control.TDThread;
import com.dranorex.model.Effects;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.view.GameBase;

/**
 * 动作帧：敌军、除英雄外的友军与特效。
 */
public class EnemyFrameThread extends TDThread {
	private GameBase father;

	public EnemyFrameThread(GameBase father) {
		super(150);
		this.father = father;
	}

	@Override
	public void doThread() {
		for (Enemy enemy : father.getEnemyList()) {
			enemy.nextFrame();
		}
		for (Soldier soldier : father.getSoldierList()) {
			if (soldier != father.getHero()) {
				soldier.nextFrame();
			}
		}
		for (Effects effects : father.getEffectsList()) {
			effects.nextFrame();
		}
	}
}
