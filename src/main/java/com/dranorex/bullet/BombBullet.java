package com.dranorex.bullet;

import com.dranorex.model.Role;
import com.dranorex.view.GameBase;

public class BombBullet extends Bullet {
	public BombBullet(GameBase father, int type, Role owner, Role target, int offsetX, int offsetY) {
		super(father, type, owner, target);
	}
}
