/*
 * Starts stages with AppTestBase.startStage and presses GameView's buttons at the centres of their
 * rectangles. The tests then step the hero by hand with move, checkStatus and checkJumpStatus, so
 * the results do not depend on the game thread's timing. Save data is written through DBManager
 * before startStage. A test that needs another stage first returns with GotoView(5, 3), so the
 * next GameView reads the new values. Money, props and achievements are read back from the
 * database.
 */
package com.dranorex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Button;

import com.dranorex.AppTestBase;
import com.dranorex.bullet.Bullet;
import com.dranorex.control.TDButton;
import com.dranorex.data.ConstantUtil;
import com.dranorex.data.GameData;
import com.dranorex.db.Propsdata;
import com.dranorex.db.Weaponsdata;
import com.dranorex.db.Youxidata;
import com.dranorex.hmp.activity.mms.R;
import com.dranorex.model.soldier.Hero;
import com.dranorex.model.soldier.Qiche;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.model.soldier.SoldierPlane;
import com.dranorex.model.soldier.TheSoldier;
import com.dranorex.tower.SoldierTower;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game screen as HMPActivity builds it for a stage: start, moves, fire, jump, weapons,
 * support, props and settings.
 */
public class GameScreenTest extends AppTestBase {

	/**
	 * This presses the button's centre, so it holds wherever the button is laid out.
	 */
	private static void pressButton(GameView game, TDButton button) {
		RectF r = button.getRectF();
		press(game, r.centerX(), r.centerY());
	}

	@Test
	public void stageStartsWithMapHeroTowersHomesHudAndTutorial() {
		GameView game = startStage(0);
		assertTrue(activity.getCurrentView() == game);
		assertEquals(64, ConstantUtil.MAP_COL);
		// The map is 64 tiles wide, so it measures 64 × TILE_SIZE pixels.
		assertEquals(64 * ConstantUtil.TILE_SIZE, game.getMapWidth(), 0.1f);
		assertTrue(game.getSoldierList().get(0) instanceof Hero);
		// Stage 0 gets one tower for each entry in towerid[0].
		assertEquals(GameData.towerid[0].length, game.getTowerList().size());
		assertNotNull(game.soldierHome1);
		assertNotNull(game.soldierHome3);
		assertEquals(0, game.jiaochengid);// 第一次玩显示教程
		assertEquals(10000, game.gamejb);
		Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		game.doDraw(new Canvas(bitmap));
		// 血条画在 (102,55)，满血时是红色
		int pixel = bitmap.getPixel(150, 60);
		// The red channel is bits 16–23 and the green channel is bits 8–15; red above 200 with
		// green below 100 reads as red.
		assertTrue((pixel >> 16 & 0xff) > 200 && (pixel >> 8 & 0xff) < 100);
	}

	@Test
	public void escortAndDefenceStagesPlaceTheirOwnUnits() {
		// Stage 25 puts its qiche into the soldier list together with the other units.
		GameView game = startStage(25);
		assertNotNull(game.qiche);
		assertTrue(game.getSoldierList().contains(game.qiche));
		// The test returns to the stage screen so that startStage can build a fresh GameView for
		// stage 28.
		activity.GotoView(5, 3);
		game = startStage(28);
		int towers = 0;
		// Defence stage 28 places exactly two SoldierTower units among its soldiers.
		for (Soldier soldier : game.getSoldierList()) {
			if (soldier instanceof SoldierTower) {
				towers++;
			}
		}
		assertEquals(2, towers);
		assertNotNull(game.soldierHome2);
		pressButton(game, game.zhiyuanbing[0]);// 防守关不能呼叫支援
		// The money is unchanged, so the support call was refused.
		assertEquals(10000, activity.dbManager.getYouxidata().getMoney());
		// 防守关英雄站在地图中央，地图随之偏移
		assertTrue(game.getOffsetX() < 0);
	}

	@Test
	public void stickMovesTheHeroAndTheMapScrolls() {
		GameView game = startStage(0);
		Hero hero = game.getHero();
		float x = hero.getX();
		// A touch 60 px right of the stick's centre sets status 1 and angle 0, which points right.
		touch(game, MotionEvent.ACTION_DOWN, game.heroMoveController.bigCenterPoint.x + 60,
				game.heroMoveController.bigCenterPoint.y);
		assertEquals(1, hero.getStatus());
		assertEquals(0.0, hero.getAngle(), 0.01);
		// move is called directly 60 times, so the distance covered does not depend on timing.
		for (int i = 0; i < 60; i++) {
			hero.move();
		}
		assertTrue(hero.getX() > x);
		assertTrue(game.getOffsetX() < 0);// 英雄过了屏幕三分之一，地图向左滚
		touch(game, MotionEvent.ACTION_UP, game.heroMoveController.bigCenterPoint.x + 60,
				game.heroMoveController.bigCenterPoint.y);
		assertEquals(0, hero.getStatus());
		float stopped = hero.getX();
		hero.move();
		// After the finger is lifted, move leaves x unchanged.
		assertEquals(stopped, hero.getX(), 0.01f);
	}

	@Test
	public void fireCountsAmmoAndFallsBackToGunZero() {
		// Slot 1 gets gun 1, so switching from the pistol selects gun id 1.
		activity.dbManager.updateWeaponsdata(Weaponsdata.WEAPONS_DATA[1], 1, 1);
		GameView game = startStage(0);
		Hero hero = game.getHero();
		RectF attack = game.heroAttackButton.getRectF();
		touch(game, MotionEvent.ACTION_DOWN, attack.centerX(), attack.centerY());
		assertEquals(2, hero.getAttackStatus());
		hero.checkStatus();
		assertEquals(1, game.getBulletList().size());// 手枪：无限子弹
		// gunidlist[slot][1] holds that slot's ammo, and the pistol's -1 never decreases.
		assertEquals(-1, hero.gunidlist[0][1]);
		pressButton(game, game.WeaponSwitchButton);
		assertEquals(1, hero.getGunid());
		touch(game, MotionEvent.ACTION_DOWN, attack.centerX(), attack.centerY());
		int before = hero.gunidlist[1][1];
		// time is set to 0 before each checkStatus, so the shot happens on this call, as the
		// bullet count shows.
		hero.time = 0;
		hero.checkStatus();
		assertEquals(before - 1, hero.gunidlist[1][1]);
		assertEquals(2, game.getBulletList().size());
		hero.gunidlist[1][1] = 1;// 最后一发：换回手枪
		hero.time = 0;
		hero.checkStatus();
		// Firing the last round returns to gun 0 and sets qiangid to 0, and no bullet is added on
		// that call.
		assertEquals(0, hero.getGunid());
		assertEquals(0, game.qiangid);
		assertEquals(2, game.getBulletList().size());
	}

	@Test
	public void jumpRisesAndLands() {
		GameView game = startStage(0);
		Hero hero = game.getHero();
		// One move first settles the hero, so ground is measured at its resting y.
		hero.move();
		float ground = hero.getY();
		pressButton(game, game.heroJumpButton);
		hero.checkJumpStatus();
		assertTrue(hero.isByBlow);
		hero.move();
		assertTrue(hero.getY() < ground);
		for (int i = 0; i < 40; i++) {
			hero.move();
		}
		assertFalse(hero.isByBlow);
		// After 40 moves the jump is over, and the hero lands at exactly the starting y.
		assertEquals(ground, hero.getY(), 0.01f);
	}

	@Test
	public void switchCyclesThroughEquippedGuns() {
		// With gun 3 in slot 1, switching goes 0 → 3 → 0, and gun 3 attacks for 35.
		activity.dbManager.updateWeaponsdata(Weaponsdata.WEAPONS_DATA[1], 3, 1);
		GameView game = startStage(0);
		pressButton(game, game.WeaponSwitchButton);
		assertEquals(3, game.getHero().getGunid());
		assertEquals(35, game.getHero().actordata.getAttackValue());
		pressButton(game, game.WeaponSwitchButton);
		assertEquals(0, game.getHero().getGunid());
	}

	@Test
	public void supportCostsMoneyByRankAndSendsItsWave() throws Exception {
		GameView game = startStage(0);
		pressButton(game, game.zhiyuanbing[1]);// 军衔 0：导弹车不可用
		assertEquals(10000, activity.dbManager.getYouxidata().getMoney());
		// At rank 0, support 0 costs 500 (10000 → 9500) and support 1 is refused.
		pressButton(game, game.zhiyuanbing[0]);
		assertEquals(9500, activity.dbManager.getYouxidata().getMoney());
		// The wave is added by another thread, so the test waits up to 3 s for a TheSoldier at the
		// end of the list.
		long end = System.currentTimeMillis() + 3000;
		while (!(game.getSoldierList().get(game.getSoldierList().size() - 1) instanceof TheSoldier)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(game.getSoldierList().get(game.getSoldierList().size() - 1) instanceof TheSoldier);
		activity.dbManager.updateYouxidata(Youxidata.GAME_DATA[3], 100);
		pressButton(game, game.zhiyuanbing[0]);
		assertEquals(100, activity.dbManager.getYouxidata().getMoney());
		assertEquals("金钱不够", toastText());

		// Rank 3 unlocks support 1, which costs 2500.
		activity.dbManager.updateYouxidata(Youxidata.GAME_DATA[1], 3);
		activity.dbManager.updateYouxidata(Youxidata.GAME_DATA[3], 10000);
		activity.GotoView(5, 3);
		game = startStage(0);
		pressButton(game, game.zhiyuanbing[1]);
		assertEquals(10000 - 2500, activity.dbManager.getYouxidata().getMoney());
	}

	@Test
	public void nukeUsesThePropAndCountsTheAchievement() {
		GameView game = startStage(0);
		int soldiers = game.getSoldierList().size();
		// The nuke appends one SoldierPlane, uses up prop 12 and counts achievement 30. Pressing
		// again adds nothing and shows a toast.
		pressButton(game, game.zhiyuanbing[5]);
		assertEquals(soldiers + 1, game.getSoldierList().size());
		assertTrue(game.getSoldierList().get(soldiers) instanceof SoldierPlane);
		assertEquals(0, activity.dbManager.getPropsdata(12).getPropsNumber());
		assertEquals(1, activity.dbManager.getChengjiudata(30).getObtainnumber());
		pressButton(game, game.zhiyuanbing[5]);
		assertEquals(soldiers + 1, game.getSoldierList().size());
		assertEquals("核弹攻击次数不够，请到商城购买！", toastText());
		SoldierPlane fromRight = new SoldierPlane(game, 5, 1, 43);// 从右边进场的飞机向左飞
		float x = fromRight.getX();
		fromRight.move();
		// With these arguments, move shifts the plane 15 px to the left.
		assertEquals(x - 15, fromRight.getX(), 0.01f);
	}

	@Test
	public void medkitAndAmmoPackRefillOrTellThePlayer() {
		GameView game = startStage(0);
		Hero hero = game.getHero();
		hero.actordata.setTemplife(10);
		pressButton(game, game.yiyaobao);
		// The medkit restores templife to full life and leaves 2 of prop 0.
		assertEquals(hero.actordata.getLife(), hero.actordata.getTemplife());
		assertEquals(2, activity.dbManager.getPropsdata(0).getPropsNumber());
		pressButton(game, game.danyaobao);// 只带手枪时也能用
		assertEquals(2, activity.dbManager.getPropsdata(1).getPropsNumber());

		activity.dbManager.updateWeaponsdata(Weaponsdata.WEAPONS_DATA[1], 2, 1);
		activity.GotoView(5, 3);
		game = startStage(0);
		game.getHero().gunidlist[1][1] = 5;
		pressButton(game, game.danyaobao);
		// With gun 2 in slot 1, the ammo pack raises its ammo from 5 to 120.
		assertEquals(120, game.getHero().gunidlist[1][1]);
		// Prop 0's count is set to 0, so the next medkit press only shows a toast.
		activity.dbManager.updatePropsdata(Propsdata.PROPS_DATA[3], 0, 0);
		activity.GotoView(5, 3);
		game = startStage(0);
		pressButton(game, game.yiyaobao);
		assertEquals("道具次数不够请到商店购买", toastText());
	}

	@Test
	public void settingsDialogTogglesSound() {
		GameView game = startStage(0);
		pressButton(game, game.shezhibt);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		Button effects = dialog.findViewById(R.id.bgyinxiaobt);
		// As on the stage screen, the label shows the action, so 关 is shown while effects are on.
		assertEquals("关", effects.getText().toString());
		effects.performClick();
		assertFalse(activity.isGameSound());
		assertEquals("开", effects.getText().toString());
		dialog.findViewById(R.id.fanhuibt).performClick();
		assertFalse(dialog.isShowing());
	}
}
