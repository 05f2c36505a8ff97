/*
 * Bomb released from the middle of the owner's bottom edge with no vertical offset; its arc comes
 * from BombBullet.
 */
package com.dranorex.bullet;

import com.dranorex.model.Role;
import com.dranorex.view.GameBase;

/**
 * 飞机挂着的炸弹：从机腹中间放下，受重力落下（有目标时落向目标）。
 */
public class PlaneBullte extends BombBullet {
	public PlaneBullte(GameBase father, int type, Role owner, Role target) {
		super(father, type, owner, target, owner.getWidth() / 2, 0);
	}
}
