/*
 * A barracks placed by its index and drawn with the map offset. getX gives AddSoldierThread the x
 * where soldiers spawn.
 */
package com.dranorex.model.soldier;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.view.GameBase;

/**
 * 友军兵营：index 0 在地图左端，1 在地图中央（防守关），2 在左端稍右。士兵从这里出发。
 */
public class SoldierHome {
	public GameBase father;
	public int index;
	private float x, y;

	public SoldierHome(GameBase father, int index, int type) {
		this.father = father;
		this.index = index;
		float[] tileX = { 0, 30, 6 };
		// Index 0 is at tile 0, index 1 at 30 tiles and index 2 at 6 tiles. The index must be 0-2,
		// both for this table and for soldierHomeBitmaps.
		x = ConstantUtil.TILE_SIZE * tileX[index];
		// Subtracting the bitmap height puts its bottom edge on 6.5 tiles.
		y = ConstantUtil.TILE_SIZE * 6.5f - BitmapManager.soldierHomeBitmaps[index].getHeight();
	}

	public void drawSelf(Canvas canvas, float offsetX, float offsetY, Paint paint) {
		BitmapManager.drawBitmap(canvas, BitmapManager.soldierHomeBitmaps[index], x + offsetX, y + offsetY, paint);
	}

	public float getX() {
		return x;
	}
}
