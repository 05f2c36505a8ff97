package com.dranorex.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.view.GameBase;

/**
 * 友方防御塔（防守关 27-29），位置按图块给出。
 */
public class SoldierTower extends Soldier {
	public SoldierTower(GameBase father, int type, int tileX, int datatype) {
		super(father, type, datatype);
		setBitmaps(BitmapManager.soldierTowerBitmaps);
		makeAnimation(BitmapManager.soldierTowerAnilist);
		setAnimationSegment(0);
		setX(ConstantUtil.TILE_SIZE * tileX);
		setY(getGroundY());
	}

	@Override
	public void drawSelf(Canvas canvas, float spanX, float spanY, Paint paint) {
		drawRole(canvas, spanX, spanY);
	}
}
