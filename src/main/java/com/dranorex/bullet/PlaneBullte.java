package com.dranorex.bullet;

import com.dranorex.model.Role;
import com.dranorex.view.GameBase;

public class PlaneBullte extends Bullet {
	public PlaneBullte(GameBase father, int type, Role owner, Role target) {
		super(father, type, owner, target);
	}
}
