/*
 * A play-once effect that uses Effects' nextFrame without changes.
 */
package com.dranorex.model;

import com.dranorex.view.GameBase;

/**
 * 命中、爆炸与开火的特效，播放一遍。
 */
public class Hiteffect extends Effects {
	public Hiteffect(GameBase father, int type, Role owner, int x, int y) {
		super(father, type, owner, x, y);
	}
}
