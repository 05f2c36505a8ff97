/*
 * Shell that falls under gravity instead of homing. With a target, the constructor picks a launch
 * velocity whose arc meets the target's centre. Without one, vx is reset to 0 and the shell drops
 * straight down.
 */
package com.dranorex.bullet;

import com.dranorex.data.ConstantUtil;
import com.dranorex.model.Role;
import com.dranorex.view.GameBase;

/**
 * 炮弹：从发射者左上角 + offsetX、底边 + offsetY 处抛出，受重力落下；有目标时抛物线正好落在目标中心，
 * 没有目标时自由落下。落地爆炸并移除。
 */
public class BombBullet extends Bullet {
	/** 重力（设计像素/次²）与水平速度（设计像素/次） */
	public static final float GRAVITY = 2;
	public static final float SPEED_X = 15;

	public BombBullet(GameBase father, int type, Role owner, Role target, int offsetX, int offsetY) {
		super(father, type, owner, target);
		x = owner.getX() + offsetX;
		y = owner.getY() + owner.getHeight() + offsetY;
		homing = false;
		range = Float.MAX_VALUE;
		hitEffect = 2;
		gravity = ConstantUtil.getScalePx(GRAVITY);
		vx = 0;
		if (target != null) {
			// t 步后到达目标中心：x 匀速，y 按 vy += gravity 累加
			float dx = target.getX() + target.getWidth() / 2 - (x + width / 2);
			float dy = target.getY() + target.getHeight() / 2 - (y + height / 2);
			int t = Math.max(10, (int) (Math.abs(dx) / ConstantUtil.getScalePx(SPEED_X)));
			vx = dx / t;
			// Each move adds gravity before moving, so t moves cover t*vy + gravity*t(t+1)/2. For
			// example dx 300, dy 0 at scale 1 gives t 20, vx 15 and vy -21; t is at least 10, so
			// short throws still arc.
			vy = (dy - gravity * t * (t + 1) / 2) / t;
		}
	}
}
