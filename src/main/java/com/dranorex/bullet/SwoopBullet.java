package com.dranorex.bullet;

import com.dranorex.model.Role;
import com.dranorex.view.GameBase;

public class SwoopBullet extends Bullet {
	public SwoopBullet(GameBase father, int type, Role owner, Role target) {
		super(father, type, owner, target);
	}
}
