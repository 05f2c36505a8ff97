package com.dranorex.bullet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.dranorex.data.BitmapManager;
import com.dranorex.model.Role;
import com.dranorex.view.GameBase;

/**
 * 子弹：图为 BitmapManager.bullets[type]，owner 为发射者（任一方），target 为目标（可为空）。
 */
public class Bullet {
	public GameBase father;
	public int type;
	public Role owner;
	public Role target;
	protected float x, y;
	protected float width, height;

	public Bullet(GameBase father, int type, Role owner, Role target) {
		this.father = father;
		this.type = type;
		this.owner = owner;
		this.target = target;
		width = BitmapManager.bullets[type].getWidth();
		height = BitmapManager.bullets[type].getHeight();
		x = owner.getX() + owner.getWidth() / 2;
		y = owner.getY() + owner.getHeight() / 3;
	}

	public void drawSelf(Canvas canvas, float offsetX, float offsetY, Paint paint) {
		BitmapManager.drawBitmap(canvas, BitmapManager.bullets[type], x + offsetX, y + offsetY, paint);
	}

	/** 飞行一步并检查命中 */
	public void move() {
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
