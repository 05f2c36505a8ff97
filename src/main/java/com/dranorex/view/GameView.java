/*
 * Runs the in-battle screen: each frame it draws the tile layers with the actors, bullets and
 * effects over the last one, then the fixed on-screen controls, a minimap, the item and
 * support-unit buttons with their prices and counts, the hero's status bar and any tutorial hint.
 * Touches go to the move controller and the buttons, and button releases drive jumping, weapon
 * switching, item use and paid support-unit calls. Those calls charge money or item counts through
 * the activity's dbManager and add units from background threads, one per second. A shared
 * jiaochengid counter steps the tutorial from 0 to 5 as the player performs each hinted action,
 * and drawView shows the hint for the current step. Game-status changes are forwarded to the
 * activity's handler as message codes.
 */
package com.dranorex.view;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.tools.Utils;
import com.dranorex.bullet.Bullet;
import com.dranorex.control.TDConstantUtil;
import com.dranorex.control.TDToast;
import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.data.GameData;
import com.dranorex.data.TileDrawable;
import com.dranorex.db.Chengjiudata;
import com.dranorex.db.Propsdata;
import com.dranorex.db.Youxidata;
import com.dranorex.hmp.activity.mms.HMPActivity;
import com.dranorex.hmp.activity.mms.R;
import com.dranorex.model.Effects;
import com.dranorex.model.enemy.Boss;
import com.dranorex.model.enemy.Enemy;
import com.dranorex.model.soldier.CamionSoldier;
import com.dranorex.model.soldier.Hero;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.model.soldier.SoldierPlane;
import com.dranorex.model.soldier.TheSoldier;


public class GameView extends GameBase {
	/**
	 * Fills the support-unit price table and the three paints the tutorial overlay uses. Row 0
	 * starts at 500 for level 0, while rows 1–4 hold 0 for levels 0–2. At jxdj 3 the five prices
	 * read 2000, 2500, 3000, 3500 and 4000.
	 */
	public GameView(HMPActivity father) {
		super(father);
		huafei[0]=new int[]{500,1000, 1500, 2000, 2500, 3000, 3500, 4000, 4500, 5000, 5500, 6000, 6500};
		huafei[1]=new int[]{0,0,0,2500, 3000, 3500, 4000, 4500, 5000, 5500, 6000, 6500, 7000};
		huafei[2]=new int[]{0,0,0,3000, 3500, 4000, 4500, 5000, 5500, 6000, 6500, 7000, 7500};
		huafei[3]=new int[]{0,0,0,3500, 4000, 4500, 5000, 5500, 6000, 6500, 7000, 7500, 8000};
		huafei[4]=new int[]{0,0,0,4000, 4500, 5000, 5500, 6000, 6500, 7000, 7500, 8000, 8500};
		circlePaint=new Paint();
		circlePaint.setColor(Color.BLUE);
		circlePaint.setStrokeWidth(4);
		circlePaint.setStyle(Style.STROKE);
		linePaint=new Paint();
		linePaint.setColor(Color.BLUE);
		linePaint.setStrokeWidth(4);
		tipTextPaint=new Paint();
		tipTextPaint.setColor(Color.RED);
		tipTextPaint.setTextSize(TDConstantUtil.getIntScalePx(60));
		tipTextPaint.setStrokeWidth(4);
	}
	@Override
	protected void drawView(Canvas canvas) {
		// The camera offsets are read once into fields, so the tiles and every actor in this frame
		// use the same camera position.
		tempOffsetX = getOffsetX();
		tempOffsetY = getOffsetY();
		float offsetX = tempOffsetX;
		float offsetY = tempOffsetY;
		for (int i = 0; i < getTileLayer().getMapLayerCount(); ++i) {
			for (TileDrawable mTileDrawable : getTileLayer()
					.getTileDrawableHashMap().get(i)) {
				mTileDrawable.drawSelf(canvas, offsetX, offsetY, paint);
			}
			// Actors are drawn once, after the tiles of the layer whose index equals the hash
			// map's size minus one, so they sit above all earlier layers.
			if (i == getTileLayer().getTileDrawableHashMap().size() - 1) {
				if (soldierHome1!=null) 
					soldierHome1.drawSelf(canvas, tempOffsetX, tempOffsetY, paint);
				if (soldierHome2!=null) 
					soldierHome2.drawSelf(canvas, tempOffsetX, tempOffsetY, paint);
				if (soldierHome3!=null) 
					soldierHome3.drawSelf(canvas, tempOffsetX, tempOffsetY, paint);
				for (Enemy enemy : getEnemyList()) {
					enemy.drawSelf(canvas, tempOffsetX, tempOffsetY, paint);
				}
				// The hero is skipped here and drawn after all other soldiers, so it appears on
				// top of them.
				for (Soldier soldier : getSoldierList()) {
					if(!(soldier instanceof Hero))
					soldier.drawSelf(canvas, tempOffsetX, tempOffsetY, paint);
				}
				// indexOf returns -1 when the hero is not in the list, and then it is not drawn.
				if(getSoldierList().indexOf(getHero())!=-1)
					getSoldierList().get((getSoldierList().indexOf(getHero())))
						.drawSelf(canvas, tempOffsetX, tempOffsetY, paint);
				for (Bullet bullet : getBulletList()) {
					bullet.drawSelf(canvas, tempOffsetX, tempOffsetY, paint);
				}
				for (Effects mEffects : getEffectsList()) {
					mEffects.drawSelf(canvas, tempOffsetX, tempOffsetY, paint);
				}
			}
		}
		// HUD elements are drawn after the map with zero offsets, so they stay fixed on screen
		// while the map scrolls.
		heroMoveController.drawController(canvas);
		heroAttackButton.drawSelf(canvas, 0, 0, paint);
		heroJumpButton.drawSelf(canvas, 0, 0, paint);
		WeaponSwitchButton.drawSelf(canvas, 0, 0, paint);
		drawradar(canvas, tempOffsetX, tempOffsetY, paint);
		for (int i = 0; i < 6; i++) {
			zhiyuanbing[i].drawSelf(canvas, 0, 0, paint);
		}
		zantingbt.drawSelf(canvas, 0, 0, paint);
		shezhibt.drawSelf(canvas, 0, 0, paint);
		yiyaobao.drawSelf(canvas, 0, 0, paint);
		danyaobao.drawSelf(canvas, 0, 0, paint);
		// Item counts are drawn only when above zero. The five support-unit prices are always
		// drawn, read from huafei at the current level jxdj.
		Paint numpaint=new Paint();
		numpaint.setTextSize(20);
		numpaint.setColor(Color.RED);
		Paint pricePaint=new Paint();
		pricePaint.setTextSize(16);
		pricePaint.setColor(Color.RED);
		if (daojunum0>0) 
		canvas.drawText("×"+daojunum0, yiyaobao.getX()+TDConstantUtil.getIntScalePx(70), yiyaobao.getY()+TDConstantUtil.getIntScalePx(50), numpaint);
		if (daojunum1>0) 
		canvas.drawText("×"+daojunum1, danyaobao.getX()+TDConstantUtil.getIntScalePx(70), danyaobao.getY()+TDConstantUtil.getIntScalePx(50), numpaint);
		canvas.drawText("$:"+huafei[0][jxdj], zhiyuanbing[0].getX()+TDConstantUtil.getIntScalePx(10),
				zhiyuanbing[0].getY()+TDConstantUtil.getIntScalePx(100), pricePaint);
		canvas.drawText("$:"+huafei[1][jxdj], zhiyuanbing[1].getX()+TDConstantUtil.getIntScalePx(20),
				zhiyuanbing[1].getY()+TDConstantUtil.getIntScalePx(100), pricePaint);
		canvas.drawText("$:"+huafei[2][jxdj], zhiyuanbing[2].getX()+TDConstantUtil.getIntScalePx(20),
				zhiyuanbing[2].getY()+TDConstantUtil.getIntScalePx(100), pricePaint);
		canvas.drawText("$:"+huafei[3][jxdj], zhiyuanbing[3].getX()+TDConstantUtil.getIntScalePx(20),
				zhiyuanbing[3].getY()+TDConstantUtil.getIntScalePx(100), pricePaint);
		canvas.drawText("$:"+huafei[4][jxdj], zhiyuanbing[4].getX()+TDConstantUtil.getIntScalePx(20),
				zhiyuanbing[4].getY()+TDConstantUtil.getIntScalePx(100), pricePaint);
		if (daojunum12>0)
		canvas.drawText("×"+daojunum12, zhiyuanbing[5].getX()+TDConstantUtil.getIntScalePx(30),
				zhiyuanbing[5].getY()+TDConstantUtil.getIntScalePx(100), numpaint);
		numpaint.setTextSize(TDConstantUtil.getIntScalePx(22));
		numpaint.setColor(Color.WHITE);
		canvas.drawBitmap(BitmapManager.xuetiao, 10, 10, paint);
		// The health bar is cropped to the hero's remaining share of life. With templife 250 of a
		// life of 500 and a bar bitmap 200 pixels wide, 250 * 200 / 500 gives a 100-pixel strip.
		Utils.DrawBitmapRect(BitmapManager.xue, TDConstantUtil.getIntScalePx(102),
				TDConstantUtil.getIntScalePx(55), 0, 0, getHero().actordata.templife
						* BitmapManager.xue.getWidth()
						/ getHero().actordata.getLife(), BitmapManager.xue
						.getHeight(), canvas, paint);
		canvas.drawBitmap(BitmapManager.gun[getHero().getGunid()],
				TDConstantUtil.getIntScalePx(15), TDConstantUtil.getIntScalePx(10), paint);
		// An ammo value of -1 in the current gun's row shows a fixed text instead of a count. The
		// row is picked by qiangid, the same index the weapon switch cycles.
		canvas.drawText(getHero().gunidlist[qiangid][1]==-1? "无限":getHero().gunidlist[qiangid][1]+"",
				TDConstantUtil.getIntScalePx(40), TDConstantUtil.getIntScalePx(100), numpaint);
		canvas.drawText(gamejb+"", TDConstantUtil.getIntScalePx(120), TDConstantUtil.getIntScalePx(100), numpaint);
		canvas.drawText("EXP："+gamejy, TDConstantUtil.getIntScalePx(230), TDConstantUtil.getIntScalePx(100), numpaint);
		canvas.drawBitmap(BitmapManager.touxiang, TDConstantUtil.getIntScalePx(100), TDConstantUtil.getIntScalePx(15) , paint);
		numpaint.setTextSize(TDConstantUtil.getIntScalePx(28));
		canvas.drawText("x"+lifenum, TDConstantUtil.getIntScalePx(160), TDConstantUtil.getIntScalePx(45), numpaint);
		numpaint.setTextSize(TDConstantUtil.getIntScalePx(22));
		canvas.drawBitmap(BitmapManager.shijian, TDConstantUtil.getIntScalePx(220), TDConstantUtil.getIntScalePx(15)
				,paint);
		canvas.drawText(gametime+"S", TDConstantUtil.getIntScalePx(250), TDConstantUtil.getIntScalePx(45),
				numpaint);
		// The tutorial hint is drawn last so it covers everything else, and a negative jiaochengid
		// hides it.
		if (jiaochengid>=0) {
			drawjiaocheng(canvas, paint);
		}
	}
	/**
	 * Draws the hint for tutorial step jiaochengid. Steps 0–2 circle the joystick, the attack
	 * button or the jump button and draw a line from its centre to the tip text. Steps 3 and 4
	 * draw only the line and text for the weapon switch and the sixth support button, and any
	 * other step draws nothing. Each button centre takes half the unselected image's width on both
	 * axes.
	 */
	public void drawjiaocheng(Canvas canvas,Paint paint) {

		switch (jiaochengid) {
		case 0:
			canvas.drawCircle(heroMoveController.bigCenterPoint.x,
					heroMoveController.bigCenterPoint.y, TDConstantUtil.getIntScalePx(100), circlePaint);
			canvas.drawLine(heroMoveController.bigCenterPoint.x,
					heroMoveController.bigCenterPoint.y,
					TDConstantUtil.getIntScalePx(300), TDConstantUtil.getIntScalePx(300), linePaint);
			canvas.drawText("点击摇杆控制人物移动", TDConstantUtil.getIntScalePx(300), TDConstantUtil.getIntScalePx(300),
					tipTextPaint);
			break;
		case 1:
			canvas.drawCircle(heroAttackButton.getX()
					+ heroAttackButton.getNoSelImg().getWidth() / 2,
					heroAttackButton.getY()
							+ heroAttackButton.getNoSelImg().getWidth() / 2,
					TDConstantUtil.getIntScalePx(100), circlePaint);
			canvas.drawLine(heroAttackButton.getX()
					+ heroAttackButton.getNoSelImg().getWidth() / 2,
					heroAttackButton.getY()
							+ heroAttackButton.getNoSelImg().getWidth() / 2,
					TDConstantUtil.getIntScalePx(300), TDConstantUtil.getIntScalePx(300), linePaint);
			canvas.drawText("试试点击开火按钮", TDConstantUtil.getIntScalePx(300), TDConstantUtil.getIntScalePx(300),
					tipTextPaint);
			break;
		case 2:
			canvas.drawCircle(heroJumpButton.getX()
					+ heroJumpButton.getNoSelImg().getWidth() / 2,
					heroJumpButton.getY()
							+ heroJumpButton.getNoSelImg().getWidth() / 2,
					TDConstantUtil.getIntScalePx(50), circlePaint);
			canvas.drawLine(heroJumpButton.getX()
					+ heroJumpButton.getNoSelImg().getWidth() / 2,
					heroJumpButton.getY()
							+ heroJumpButton.getNoSelImg().getWidth() / 2,
					TDConstantUtil.getIntScalePx(300), TDConstantUtil.getIntScalePx(300), linePaint);
			canvas.drawText("试试点击跳跃按钮",
					TDConstantUtil.getIntScalePx(150), TDConstantUtil.getIntScalePx(300), tipTextPaint);
			canvas.drawText("可以躲避攻击", TDConstantUtil.getIntScalePx(150),
					TDConstantUtil.getIntScalePx(300) + tipTextPaint.getFontSpacing(), tipTextPaint);
			break;
		case 3:
			canvas.drawLine(WeaponSwitchButton.getX()
					+ WeaponSwitchButton.getNoSelImg().getWidth() / 2,
					WeaponSwitchButton.getY()
							+ WeaponSwitchButton.getNoSelImg().getWidth() / 2,
					TDConstantUtil.getIntScalePx(300), TDConstantUtil.getIntScalePx(300), linePaint);
			canvas.drawText("试试点击切换武器按钮", TDConstantUtil.getIntScalePx(300), TDConstantUtil.getIntScalePx(300),
					tipTextPaint);
			break;
		case 4:
			canvas.drawLine(zhiyuanbing[5].getX()
					+ zhiyuanbing[5].getNoSelImg().getWidth() / 2,
					zhiyuanbing[5].getY()
					+ zhiyuanbing[5].getNoSelImg().getWidth() / 2,
					TDConstantUtil.getIntScalePx(300), TDConstantUtil.getIntScalePx(300), linePaint);
			canvas.drawText("试试点击使用道具", TDConstantUtil.getIntScalePx(300), TDConstantUtil.getIntScalePx(300),
					tipTextPaint);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws a translucent minimap with its left edge at the screen's horizontal centre. Over it go
	 * small squares for each living soldier (green for the hero, red otherwise), for each bullet
	 * (green) and for each living enemy (red for a Boss, blue otherwise).
	 */
	public void drawradar(Canvas canvas, float offsetX, float offsetY,
			Paint paint) {
		// The minimap is 83 scaled 5-pixel units wide and 8 scaled 10-pixel units high.
		float rectwidth = TDConstantUtil.getIntScalePx(5)* 83;
		float rectx = ConstantUtil.SCREEN_WIDTH/ 2;
		float recty = TDConstantUtil.getIntScalePx(10);
		float rectheight = TDConstantUtil.getIntScalePx(10)* 8;
		Paint rectpaint = new Paint();
		rectpaint.setColor(Color.BLACK);
		rectpaint.setAlpha(100);
		Rect rect = new Rect();
		rect.set((int) rectx, (int) recty, (int) rectx + (int) rectwidth,
				(int) recty + (int) rectheight);
		canvas.drawRect(rect, rectpaint);
		Paint borderPaint = new Paint();
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setStrokeWidth(1);
		borderPaint.setColor(0xffeee9bf);
		canvas.drawRect(rect, borderPaint);
		// map positions are scaled down by 16 horizontally and 8 vertically
		for (Soldier mSoldier : getSoldierList()) {
			if (mSoldier.isDeath()) {
				continue;
			}
			float soldierrectwidth =TDConstantUtil.getIntScalePx(15);
			// Worked example: a soldier at x 1568 and y 288, with width and height 64, has its
			// centre at 1600, 320. That lands 1600 / 16 = 100 pixels right of and 320 / 8 = 40
			// pixels below the minimap's top-left corner.
			float soldierrectx = rectx + (mSoldier.getX() + mSoldier.getWidth()
					/ 2 + 0) / 16;
			float soldierrecty = recty + (mSoldier.getY()
					+ mSoldier.getHeight() / 2 + 0) / 8;
			float soldierrectheight =TDConstantUtil.getIntScalePx(15);
			if (mSoldier instanceof Hero) {
				rectpaint.setColor(Color.GREEN);
			} else {
				rectpaint.setColor(Color.RED);
			}
			// Alpha is set again after each setColor because setColor replaces the alpha as well.
			rectpaint.setAlpha(100);
			Rect soldierrect = new Rect();
			soldierrect.set((int) soldierrectx, (int) soldierrecty,
					(int) soldierrectx + (int) soldierrectwidth,
					(int) soldierrecty + (int) soldierrectheight);
			canvas.drawRect(soldierrect, rectpaint);
		}
		for (Bullet mbullet : getBulletList()) {
			float soldierrectwidth = TDConstantUtil.getIntScalePx(5);
			// Bullets use their left edge instead of a horizontal centre, and their squares are a
			// third the size of actor squares.
			float soldierrectx = rectx
					+ (mbullet.getX() + 0) / 16;
			float soldierrecty = recty + (mbullet.getY()
					+ mbullet.getHeight() / 2 + 0) / 8;
			float soldierrectheight = TDConstantUtil.getIntScalePx(5);
			rectpaint.setColor(Color.GREEN);
			rectpaint.setAlpha(100);
			Rect soldierrect = new Rect();
			soldierrect.set((int) soldierrectx, (int) soldierrecty,
					(int) soldierrectx + (int) soldierrectwidth,
					(int) soldierrecty + (int) soldierrectheight);
			canvas.drawRect(soldierrect, rectpaint);
		}
		for (Enemy mEnemy : getEnemyList()) {
			if (mEnemy.isDeath()) {
				continue;
			}
			float soldierrectwidth = TDConstantUtil.getIntScalePx(15);
			float soldierrectx = rectx + (mEnemy.getX() + mEnemy.getWidth()
					/ 2 + 0) / 16;
			float soldierrecty = recty + (mEnemy.getY()
					+ mEnemy.getHeight() / 2 + 0) / 8;
			float soldierrectheight = TDConstantUtil.getIntScalePx(15);
			if (mEnemy instanceof Boss) {
				rectpaint.setColor(Color.RED);
			} else {
				rectpaint.setColor(Color.BLUE);
			}
			rectpaint.setAlpha(100);
			Rect soldierrect = new Rect();
			soldierrect.set((int) soldierrectx, (int) soldierrecty,
					(int) soldierrectx + (int) soldierrectwidth,
					(int) soldierrecty + (int) soldierrectheight);
			canvas.drawRect(soldierrect, rectpaint);
		}
	}

	/**
	 * Handles every touch on the battle screen. The base class and the move controller see the
	 * event first. Button actions are then decided, then each button gets the event, and last the
	 * hero's attack status is set.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		heroMoveController.onTouchEvent(event);
		// Any touch at all moves the tutorial from step 0 to step 1, so the joystick hint
		// disappears on the first touch.
		if (jiaochengid==0) {
			jiaochengid=1;
		}
		// By default the last pointer's coordinates are tested against the buttons. When the move
		// controller reports touch mode 1 or -1, the first pointer is used instead.
		int pointerCount = event.getPointerCount();
		int pTouchX = (int) event.getX(pointerCount - 1);
		int pTouchY = (int) event.getY(pointerCount - 1);
		if (heroMoveController.getTouchMode() == 1
				|| heroMoveController.getTouchMode() == -1)
		{
			pTouchX = (int) event.getX(0);
			pTouchY = (int) event.getY(0);
		}
		// The switch runs before the buttons receive this event through myTouchEvent below, so
		// isSelect() here reports each button's state from earlier events, such as the DOWN before
		// an UP. getAction() is compared unmasked, so ACTION_POINTER_2_UP matches only when the
		// pointer at index 1 lifts.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Tutorial step 1 advances when a move happens inside the attack button while it is
			// selected.
			if (heroAttackButton.isSelect()&& heroAttackButton.getRectF().contains(pTouchX, pTouchY)) {
				if (jiaochengid==1) {
					jiaochengid=2;
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Jumping needs jumpStatus to be 0. It can start on DOWN or on release, but only the
			// release advances the tutorial.
			if (heroJumpButton.isSelect()
					&& heroJumpButton.getRectF().contains(pTouchX, pTouchY)
					&& getHero().getJumpStatus() == 0) {
				getHero().setJumpStatus(7);
			}
			break;
		case MotionEvent.ACTION_POINTER_2_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// On a release, a jump starts only while jumpStatus is 0, so a jump already begun on
			// DOWN is not started again here.
			if (heroJumpButton.isSelect()
					&& heroJumpButton.getRectF().contains(pTouchX, pTouchY)) {
				if (getHero().getJumpStatus() == 0) {
					getHero().setJumpStatus(7);
					if (jiaochengid==2) {
						jiaochengid=3;
					}
				}
			} else if (WeaponSwitchButton.isSelect()
					&& WeaponSwitchButton.getRectF().contains(pTouchX, pTouchY)) {
				// Weapons cycle through the first gunlength1 rows of gunidlist. With gunlength1 at
				// 3, qiangid goes 1, 2, then wraps to 0.
				qiangid++;
				if (jiaochengid==3) {
					// Step 4 is set one second later through the activity's handler, so the
					// weapon-switch hint stays on screen briefly after the tap.
					father.myHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							jiaochengid=4;
						}
					}, 1000);
				}
				if (qiangid<getHero().gunlength1) {
					getHero().setGunid(getHero().gunidlist[qiangid][0]);
				}else {
					qiangid=0;
					getHero().setGunid(getHero().gunidlist[qiangid][0]);
				}
			}
			if (shezhibt.isSelect()&& shezhibt.getRectF().contains(pTouchX, pTouchY)) {
				showshezhi();
			}else if (zantingbt.isSelect()&& zantingbt.getRectF().contains(pTouchX, pTouchY)) {
				// The pause button takes the same path as the back key, which sets status 9.
				// onKeyUp never reads the null event.
				onKeyUp(KeyEvent.KEYCODE_BACK, null);
			}else if (yiyaobao.isSelect()&& yiyaobao.getRectF().contains(pTouchX, pTouchY)) {
				// Item slot 0 lowers the count in memory and writes the new value to props row 0.
				// The hero's templife is then set from a table indexed by the saved rank, so the
				// rank must be 0–13; for example, rank 2 restores 845.
				int num=daojunum0-1;
				if (num>=0) {
					daojunum0-=1;
					father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3], num, 0);
					getHero().actordata.setTemplife(new int[]{500, 650, 845, 1099, 1428, 1856, 2413, 3137, 4079, 5302, 8961,
							11649, 800, 850}[father.dbManager.getYouxidata().getRank()]);
				}else {
					TDToast.showToast(father, "道具次数不够请到商店购买", 1);
				}
			}else if (danyaobao.isSelect()&& danyaobao.getRectF().contains(pTouchX, pTouchY)) {
				// Uses props slot 1 and refills the current gun's ammo from its gun data. Gun id 0
				// is never refilled by the matching branch; row 1, the first gun after gun 0, is
				// refilled when the hero carries one.
				int num=daojunum1-1;
				if (num>=0) {
					daojunum1-=1;
					father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3], num, 1);
					
					for (int i=0;i<getHero().gunidlist.length;i++) {
						if (getHero().gunidlist[i][0]==getHero().getGunid()&&getHero().getGunid()!=0) {
							getHero().gunidlist[i][1]=father.dbManager.getGundata(getHero().getGunid()).getGunAmmunition();
							break;
						}
						if (getHero().gunidlist.length>1)
						getHero().gunidlist[1][1]=father.dbManager.getGundata(getHero().gunidlist[1][0]).getGunAmmunition();
						
					}
					
				}else {
					TDToast.showToast(father, "道具次数不够请到商店购买", 1);
				}
			}
			// Support buttons 0–4 charge huafei[i][jxdj] from the saved money and spawn units only
			// when the remainder is not negative. With 3000 money and a price of 2500, 500 is
			// saved and the units are sent. Button 5 spends a stored item instead.
			for (int i = 0; i < 6; i++) {
				if (zhiyuanbing[i].isSelect()	&& zhiyuanbing[i].getRectF().contains(pTouchX, pTouchY)) {
					boolean paid=false;
					switch (i) {
					case 0:
						int money0= father.dbManager.getYouxidata().getMoney()-huafei[0][jxdj];
						if (money0>=0) {
							father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3],money0);
							paid=true;
						}else {
							TDToast.showToast(father, "金钱不够", 1);
						}
						if (paid) {
							// Each paid call starts its own thread, which adds one unit per entry
							// in the stage's wave array and pauses 1000 ms after each. A
							// three-entry wave arrives over about three seconds, and several calls
							// can run at once.
							new Thread() {
								// count is fixed when the thread is created. Each entry is passed
								// both as the soldier's type and as its data.
								int count = GameData.infantryWave[father.getStageid()].length;
								int spawned = 0;
								@Override
								public void run() {
									while (spawned < count) {
										getSoldierList().add(
												new TheSoldier(GameView.this,
														GameData.infantryWave[father
																.getStageid()][spawned], 0,
														GameData.infantryWave[father
																.getStageid()][spawned]));
										spawned++;
										try {
											sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}.start();
						}
						break;
					case 1:
						paid=false;
						int money1= father.dbManager.getYouxidata().getMoney()-huafei[1][jxdj];
						if (money1>=0) {
							father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3],money1);
							paid=true;
						}else {
							TDToast.showToast(father, "金钱不够", 1);
						}
						if (paid) {
							new Thread() {
								int count = GameData.Airdefensemissile[father.getStageid()].length;
								int datatype;
								int bitmaptype;
								int spawned = 0;
								@Override
								public void run() {
									while (spawned < count) {
										datatype = GameData.Airdefensemissile[father
												.getStageid()][spawned];
										// The bitmap index is the data type minus 16, so type 20
										// selects bitmap 4.
										bitmaptype = datatype - 16;
										getSoldierList().add(
												new CamionSoldier(GameView.this,
														bitmaptype, 0, datatype));
										spawned++;
										try {
											sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}.start();
							
						}
						break;
					case 2:
						paid=false;
						int money2= father.dbManager.getYouxidata().getMoney()-huafei[2][jxdj];
						if (money2>=0) {
							father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3],money2);
							paid=true;
						}else {
							TDToast.showToast(father, "金钱不够", 1);
						}
						if (paid) {
							new Thread() {
								int count = GameData.cannon[father.getStageid()].length;
								int datatype;
								int bitmaptype;
								int spawned = 0;
								@Override
								public void run() {
									while (spawned < count) {
										datatype = GameData.cannon[father
												.getStageid()][spawned];
										bitmaptype = datatype - 16;
										getSoldierList().add(
												new CamionSoldier(GameView.this,
														bitmaptype, 0, datatype));
										spawned++;
										try {
											sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}.start();
						}
						break;
					case 3:
						paid=false;
						int money3= father.dbManager.getYouxidata().getMoney()-huafei[3][jxdj];
						if (money3>=0) {
							father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3],money3);
							paid=true;
						}else {
							TDToast.showToast(father, "金钱不够", 1);
						}
						if (paid) {
							new Thread() {
								int count = GameData.tanks[father.getStageid()].length;
								int datatype;
								int bitmaptype;
								int spawned = 0;
								@Override
								public void run() {
									while (spawned < count) {
										datatype = GameData.tanks[father
												.getStageid()][spawned];
										bitmaptype = datatype - 16;
										getSoldierList().add(
												new CamionSoldier(GameView.this,
														bitmaptype, 0, datatype));
										spawned++;
										try {
											sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}.start();
						}
						break;
					case 4:
						paid=false;
						int money= father.dbManager.getYouxidata().getMoney()-huafei[4][jxdj];
						if (money>=0) {
							father.dbManager.updateYouxidata(Youxidata.GAME_DATA[3],money);
							paid=true;
						}else {
							TDToast.showToast(father, "金钱不够", 1);
						}
						if (paid) {
							new Thread() {
								int count = GameData.plane[father.getStageid()].length;
								int datatype;
								int bitmaptype;
								int spawned = 0;
								@Override
								public void run() {
									while (spawned < count) {
										datatype = GameData.plane[father
												.getStageid()][spawned];
										// Plane bitmaps are the data type minus 29, so 30 gives 1.
										// Types 34 and 35 are exceptions and map to bitmaps 0 and
										// 4.
										bitmaptype = datatype - 29;
										if (datatype==34) {
											bitmaptype=0;
										}else if (datatype==35) {
											bitmaptype=4;
										}
										getSoldierList().add(
												new SoldierPlane(GameView.this,
														bitmaptype, 0, datatype));
										spawned++;
										try {
											sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								}
							}.start();
						}
						break;
					case 5:
						int daojunum=daojunum12-1;
						// Tutorial step 4 ends on this tap even when no item is left.
						if (jiaochengid==4) {
							jiaochengid=5;
						}
						if (daojunum>=0) {
							daojunum12-=1;
							father.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3], daojunum, 12);
							// Unlike the paid calls, one unit is added at once, with fixed bitmap
							// 5 and data type 43, on the touch thread.
							getSoldierList().add(new SoldierPlane(this, 5, 0, 43));
							// Achievement 30 counts item uses: the stored count is read, raised by
							// one and written back. When it reaches 10 while not yet obtained, the
							// achievement is flagged and a toast shown, so the tenth use unlocks
							// it once.
							int nukeUseCount= father.dbManager.getChengjiudata(30).getObtainnumber();
							nukeUseCount++;
							System.out.println("使用核弹次数："+nukeUseCount);
							father.dbManager.updateChengjiudata(Chengjiudata.
									CHENGJIU_DATA[3], nukeUseCount, 30);
							if (nukeUseCount>=10&&father.dbManager.getChengjiudata(30).getIsobtain()==0) {
								father.dbManager.updateChengjiudata(Chengjiudata.
										CHENGJIU_DATA[6], 1, 30);
								TDToast.showToast(father, "已达成战争狂人成就", 1);
							}
						}else {
							TDToast.showToast(father, "核弹攻击次数不够，请到商城购买！", 1);
						}
						break;
					default:
						break;
					}
				}
			}
			break;
		default:
			break;
		}
		// Buttons update their own selected state from this event only after the actions above
		// have been decided.
		for (int i = 0; i < 6; i++) {
			zhiyuanbing[i].myTouchEvent(event, pTouchX, pTouchY);
		}
		heroAttackButton.myTouchEvent(event, pTouchX, pTouchY);
		heroJumpButton.myTouchEvent(event, pTouchX, pTouchY);
		WeaponSwitchButton.myTouchEvent(event, pTouchX, pTouchY);
		shezhibt.myTouchEvent(event, pTouchX, pTouchY);
		zantingbt.myTouchEvent(event, pTouchX, pTouchY);
		yiyaobao.myTouchEvent(event, pTouchX, pTouchY);
		danyaobao.myTouchEvent(event, pTouchX, pTouchY);
		// Holding the attack button sets attackStatus to 2. Any other touch sets it to 5 and resets
		// time to 1.
		if (heroAttackButton.isSelect()
				&& heroAttackButton.getRectF().contains(pTouchX, pTouchY)) {
			getHero().setAttackStatus(2);
		} else {
			getHero().setAttackStatus(5);
			getHero().time = 1;
		}
		// Returns true, so the view keeps receiving the later events of the same gesture.
		return true;
	}

	// cost of each support unit, indexed by level (jxdj)
	int[][] huafei=new int[5][];
	int gunlength=1;
	int qiangid1=1;
	/**
	 * Paints for the tutorial overlay, set up in the constructor: a blue circle outline, a blue
	 * line and red tip text scaled from 60.
	 */
	Paint circlePaint,linePaint,tipTextPaint;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setGameStatus(9);

			}
		return true;
	}

	/**
	 * Forwards status changes to the activity's handler after the base class handles them. Status
	 * 4 sends message 20 and 6 sends message 10, and both then call onDestroy. Status 9 sends
	 * message 9 and keeps the view alive.
	 */
	@Override
	public void setGameStatus(int gameStatus) {
		super.setGameStatus(gameStatus);
		switch (gameStatus) {
		case 4:
			father.myHandler.sendEmptyMessage(20);
			onDestroy();
			break;
		case 6:
			father.myHandler.sendEmptyMessage(10);
			onDestroy();
			break;
		case 9:
			father.myHandler.sendEmptyMessage(9);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Opens the settings dialog from the shezhialert layout. Each toggle flips the activity's flag
	 * first and then relabels its button from the new value, so the label shows the state a tap
	 * will switch to. The music toggle also starts or pauses the background track, while the
	 * sound-effects toggle only changes the flag.
	 */
	public void showshezhi() {
		LayoutInflater factory = LayoutInflater.from(father);
		View shezhiView = factory.inflate(R.layout.shezhialert, null);
		final AlertDialog dialog = new AlertDialog.Builder(father).setView(shezhiView).create();
		final Button bgyinyuebt = shezhiView.findViewById(R.id.bgyinyuebt);
		if (father.isGameBgSound()) {
			bgyinyuebt.setText("关");
		}else {
			bgyinyuebt.setText("开");
		}
		bgyinyuebt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				father.setGameBgSound(!father.isGameBgSound());
				if (father.isGameBgSound()) {
					bgyinyuebt.setText("关");
				}else {
					bgyinyuebt.setText("开");
				}
				if (father.isGameBgSound()) {
					father.startBgSound();
				}else {
					father.pauseBgSound();
				}
			}
		});
		final Button bgyinxiaobt = shezhiView.findViewById(R.id.bgyinxiaobt);
		if (father.isGameSound()) {
			bgyinxiaobt.setText("关");
		}else {
			bgyinxiaobt.setText("开");
		}
		bgyinxiaobt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				father.setGameSound(!father.isGameSound());
				if (father.isGameSound()) {
					bgyinxiaobt.setText("关");
				}else {
					bgyinxiaobt.setText("开");
				}
			}
		});

		Button fanhuibt=shezhiView.findViewById(R.id.fanhuibt);
		fanhuibt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// The dialog is created before the listeners are attached, so the return button's handler
		// can capture it and dismiss it.
		dialog.show();

	}
}
