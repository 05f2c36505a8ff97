package com.dranorex.model.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.model.Role;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.view.GameBase;

/**
 * 敌军：四个参数的构造器造地面敌兵（类型 0-3 步兵，4-5 坦克），三个参数的供子类使用。攻击目标是友军。
 */
public class Enemy extends Role {
	private Soldier attackSoldier = null;
	// 由四个参数的构造器造出的地面敌兵；子类（飞机等）调用 super 的绘制与逻辑时不走地面敌兵的部分
	private boolean isGround = false;

	public Enemy(GameBase father, int type, int datatype) {
		super(father, type, datatype);
	}

	public Enemy(GameBase father, int type, int direction, int datatype) {
		super(father, type, datatype);
		setBitmaps(BitmapManager.enemyBitmaps[type]);
		makeAnimation(BitmapManager.enemyAnilist[type]);
		setAnimationSegment(0);
		setDirection(direction);
		setY(getGroundY());
		isGround = true;
	}

	@Override
	public void drawSelf(Canvas canvas, float spanX, float spanY, Paint paint) {
		if (isGround) {
			drawRole(canvas, spanX, spanY);
		}
	}

	public Soldier getAttackSoldier() {
		return attackSoldier;
	}

	public void setAttackSoldier(Soldier attackSoldier) {
		this.attackSoldier = attackSoldier;
	}
}
