/*
 * Every 200 ms, copies money and experience from the saved game data into the display fields.
 * Then, only while the status is 2, it decides the stage outcome by stage range: escort, defence,
 * or the default tower assault.
 */
package com.dranorex.view;

import com.dranorex.control.TDThread;
import com.dranorex.data.ConstantUtil;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.tower.EnemyTower;
import com.dranorex.tower.SoldierTower;

/**
 * 界面数据与胜负：金钱、经验取自存档；敌塔全毁（押送关为物资车到达，防守关为坚持过 120 秒）
 * 为胜利（6），物资车或友方防御塔全毁为失败（4）。没有生命的失败由英雄判定。
 */
public class DataThread extends TDThread {
	private GameBase father;

	public DataThread(GameBase father) {
		super(200);
		this.father = father;
	}

	@Override
	public void doThread() {
		father.gamejb = father.father.dbManager.getYouxidata().getMoney();
		father.gamejy = father.father.dbManager.getYouxidata().getGameexperience();
		// Outcome checks run only at status 2, so once 4 or 6 is set the result is not decided
		// again.
		if (father.getGameStatus() != 2) {
			return;
		}
		int stage = father.father.getStageid();
		// Stages 24-26 are escort stages; the truck being dead is tested first.
		if (stage > 23 && stage < 27) {
			if (father.qiche.isDeath()) {
				father.setGameStatus(4);
			} else if (father.qiche.getX() + father.qiche.getWidth() >= father.getMapWidth() - ConstantUtil.TILE_SIZE) {
				father.setGameStatus(6);
			}
		} else if (stage > 26 && stage < 30) {
			boolean towerLeft = false;
			for (Soldier soldier : father.getSoldierList()) {
				if (soldier instanceof SoldierTower && !soldier.isDeath()) {
					towerLeft = true;
				}
			}
			if (!towerLeft) {
				father.setGameStatus(4);
			} else if (father.gametime > 120) {
				father.setGameStatus(6);
			}
		} else {
			for (EnemyTower tower : father.getTowerList()) {
				// Victory needs every tower dead with a nonzero deathtime. Any tower still
				// standing, or not yet timed, keeps the game running. With no towers at all, the
				// loop is skipped and victory is set at once.
				if (!tower.isDeath() || tower.deathtime == 0) {// 掉落在敌军状态检查中记入
					return;
				}
			}
			father.setGameStatus(6);
		}
	}
}
