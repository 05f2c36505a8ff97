/*
 * Missile that, when it has a target, homes like a Bullet. It starts at the owner's top-left
 * corner plus the given offsets, moves 40 design pixels per step instead of 30 and uses hit effect
 * 2.
 */
package com.dranorex.bullet;

import com.dranorex.data.ConstantUtil;
import com.dranorex.model.Role;
import com.dranorex.view.GameBase;

/**
 * 导弹：从发射者左上角 + (offsetX, offsetY) 处发出，比子弹快，一路追向目标。
 */
public class SwoopBullettwo extends Bullet {
	public static final float SPEED = 40;

	public SwoopBullettwo(GameBase father, int type, Role owner, Role target, int offsetX, int offsetY) {
		super(father, type, owner, target);
		x = owner.getX() + offsetX;
		y = owner.getY() + offsetY;
		speed = ConstantUtil.getScalePx(SPEED);
		hitEffect = 2;
	}
}
