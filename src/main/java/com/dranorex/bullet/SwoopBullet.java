/*
 * Released from the horizontal middle of the owner's bottom edge; its flight and landing follow
 * BombBullet.
 */
package com.dranorex.bullet;

import com.dranorex.model.Role;
import com.dranorex.view.GameBase;

/**
 * 俯冲投下的炸弹（核弹也是）：从机腹中间抛向目标，受重力落下。
 */
public class SwoopBullet extends BombBullet {
	public SwoopBullet(GameBase father, int type, Role owner, Role target) {
		super(father, type, owner, target, owner.getWidth() / 2, 0);
	}
}
