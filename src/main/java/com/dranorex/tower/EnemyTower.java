package com.dranorex.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.model.enemy.Enemy;
import com.dranorex.view.GameBase;

/**
 * 敌方防御塔，位置按图块给出；敌兵从塔里出来。
 */
public class EnemyTower extends Enemy {
	public EnemyTower(GameBase father, int type, int tileX, int datatype) {
		super(father, type, datatype);
		setBitmaps(BitmapManager.towerBitmaps[datatype - 28]);
		makeAnimation(BitmapManager.towerAnilist[datatype - 28]);
		setAnimationSegment(0);
		setDirection(1);
		setX(ConstantUtil.TILE_SIZE * tileX);
		setY(getGroundY());
	}

	@Override
	public void drawSelf(Canvas canvas, float spanX, float spanY, Paint paint) {
		drawRole(canvas, spanX, spanY);
	}
}
