package com.dranorex.bullet;

import com.dranorex.model.Role;
import com.dranorex.view.GameBase;

public class SwoopBullettwo extends Bullet {
	public SwoopBullettwo(GameBase father, int type, Role owner, Role target, int offsetX, int offsetY) {
		super(father, type, owner, target);
	}
}
