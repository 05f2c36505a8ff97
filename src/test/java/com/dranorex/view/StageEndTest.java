/*
 * Drives whole stages from start to finish through the activity, ticking the game's threads by
 * hand with doThread() instead of letting them run, then checks the end status, the stored save
 * data and the screen shown afterwards. thread() finds the worker to tick and answer() clicks the
 * dialog each ending opens. winStage() chains the two to finish a stage with a win. Status 2 is
 * seen while playing, 9 while paused, 6 after a win and 4 after a loss. A stage rating of -1 marks
 * a stage that is not open yet, and 0 marks an open stage with no grade.
 */
package com.dranorex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranorex.AppTestBase;
import com.dranorex.control.TDThread;
import com.dranorex.db.Youxidata;
import com.dranorex.model.enemy.EnemyCheckStatusThread;
import com.dranorex.model.soldier.HeroCheckThread;
import com.dranorex.model.soldier.Soldier;
import com.dranorex.tower.EnemyTower;
import com.dranorex.tower.SoldierTower;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Pause, win, loss and the way back to the stage screen, through HMPActivity.
 */
public class StageEndTest extends AppTestBase {

	/**
	 * Returns the first game thread that is an instance of the given class. If none matches it
	 * throws an AssertionError naming the class, so the test fails plainly instead of with a null.
	 */
	private static TDThread thread(GameView game, Class<?> type) {
		for (TDThread thread : game.getTdThreads()) {
			if (type.isInstance(thread)) {
				return thread;
			}
		}
		throw new AssertionError(type);
	}

	/** Answers the newest dialog with one of its buttons. */
	private static void answer(int which) {
		// Robolectric keeps the most recent dialog even after it closes, so the isShowing check
		// stops a stale dialog from being answered. The idle() afterwards runs the work the click
		// posts.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		idle();
	}

	/**
	 * Kills every enemy tower, then ticks the enemy check before the data check. The positive
	 * button on the win dialog must lead back to the stage screen.
	 */
	private void winStage(GameView game) {
		for (EnemyTower tower : game.getTowerList()) {
			tower.setDeath(true);
		}
		thread(game, EnemyCheckStatusThread.class).doThread();
		thread(game, DataThread.class).doThread();
		idle();
		assertEquals(6, game.getGameStatus());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.getCurrentView() instanceof StageView);
	}

	@Test
	public void towersDestroyedTogetherStillCreditTheirDrops() {
		GameView game = startStage(0);
		Youxidata before = activity.dbManager.getYouxidata();
		int money = before.getMoney(), experience = before.getGameexperience();
		// The expected totals are the current save values plus each tower's drops. The towers are
		// all killed in the same pass, so no tick comes between their deaths.
		for (EnemyTower tower : game.getTowerList()) {
			money += tower.actordata.getDropMoney();
			experience += tower.actordata.getDropExperience();
			tower.beHit(tower.actordata.getLife());
		}
		// The data check ticks first; a stopped game ticks no more.
		thread(game, DataThread.class).doThread();
		if (!game.isDestory()) {
			thread(game, EnemyCheckStatusThread.class).doThread();
			thread(game, DataThread.class).doThread();
		}
		idle();
		assertEquals(6, game.getGameStatus());
		// Each tower's drop must be counted exactly once, even though all the towers died
		// together.
		assertEquals(money, activity.dbManager.getYouxidata().getMoney());
		assertEquals(experience, activity.dbManager.getYouxidata().getGameexperience());
	}

	/**
	 * Searches the view tree depth-first and matches only a TextView whose whole text equals the
	 * given string.
	 */
	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void pauseThenGoOnOrLeave() {
		GameView game = startStage(0);
		RectF pause = game.zantingbt.getRectF();
		press(game, pause.centerX(), pause.centerY());
		assertEquals(9, game.getGameStatus());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, game.getGameStatus());
		assertTrue(activity.getCurrentView() == game);

		// The back key goes through the activity and must open the same pause state (9) as the
		// pause button. The negative answer then leaves the stage and destroys the game.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(9, game.getGameStatus());
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.getCurrentView() instanceof StageView);
		assertTrue(game.isDestory());
	}

	@Test
	public void winRecordsGradeOpensNextStageAndKeepsTheBetterGrade() {
		GameView game = startStage(0);
		// One life left and a time of 200 give a rating of 2, and stage 1 moves from -1 to 0, so
		// it is now open.
		game.lifenum = 1;
		game.gametime = 200;
		winStage(game);
		assertEquals(2, activity.dbManager.getStagedata(0).getRating());
		assertEquals(0, activity.dbManager.getStagedata(1).getRating());

		game = startStage(0);
		game.lifenum = 3;
		game.gametime = 30;
		winStage(game);
		// Three lives and a time of 30 give a rating of 7. The next win, with no lives left, must
		// not lower that stored 7.
		assertEquals(7, activity.dbManager.getStagedata(0).getRating());
		game = startStage(0);
		game.lifenum = 0;
		winStage(game);
		assertEquals(7, activity.dbManager.getStagedata(0).getRating());

		activity.setStageid(19);// 第 20 关打开关卡组的第一关，组的最后一关打开下一组
		activity.GotoView(3, 5);
		winStage(activity.gameView);
		// Winning stage 19 opens stage 24, and winning stage 32 opens stage 33.
		assertEquals(0, activity.dbManager.getStagedata(24).getRating());
		winStage(startStage(32));
		assertEquals(0, activity.dbManager.getStagedata(33).getRating());
	}

	/**
	 * A single data tick must reach the given end status. Its dialog is then answered so the next
	 * stage can start.
	 */
	private void endsWith(GameView game, int status) {
		thread(game, DataThread.class).doThread();
		idle();
		assertEquals(status, game.getGameStatus());
		answer(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void escortAndDefenceStagesEndByTheirOwnRules() {
		// On stage 25 an unchanged game stays at status 2. Moving game.qiche to the map width wins
		// the stage, and killing it loses.
		GameView game = startStage(25);
		thread(game, DataThread.class).doThread();
		assertEquals(2, game.getGameStatus());
		game.qiche.setX(game.getMapWidth());
		endsWith(game, 6);
		game = startStage(25);
		game.qiche.setDeath(true);
		endsWith(game, 4);
		// On stage 28 a time of 121 wins the stage. Losing every SoldierTower in the soldier list
		// loses it.
		game = startStage(28);
		game.gametime = 121;
		endsWith(game, 6);
		game = startStage(28);
		for (Soldier soldier : game.getSoldierList()) {
			if (soldier instanceof SoldierTower) {
				soldier.setDeath(true);
			}
		}
		endsWith(game, 4);
	}

	@Test
	public void examWinRaisesTheRank() {
		activity.dbManager.updateYouxidata(Youxidata.GAME_DATA[2], 3000);
		// 考试按钮：关卡界面选中的关卡组里第二个子视图
		activity.stageView.daguankaLayout.getChildAt(1).performClick();
		idle();
		GameView game = activity.gameView;
		// The exam runs under stage id 0, the same id as the ordinary stage won below.
		assertEquals(0, activity.getStageid());
		winStage(game);
		assertEquals(1, activity.dbManager.getYouxidata().getRank());
		assertTrue(hasText(activity.stageView, "下士"));// 关卡界面显示新军衔
		// 普通关卡胜利不加军衔
		winStage(startStage(0));
		assertEquals(1, activity.dbManager.getYouxidata().getRank());
	}

	@Test
	public void lossWithNoLivesLeftOpensNothing() {
		GameView game = startStage(0);
		game.lifenum = 0;
		// The hero takes far more than its life. idleFor(2000) lets the delayed end work run
		// before the status is read.
		game.getHero().beHit(100000);
		thread(game, HeroCheckThread.class).doThread();
		idleFor(2000);
		assertEquals(4, game.getGameStatus());
		assertTrue(game.isDestory());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.getCurrentView() instanceof StageView);
		assertEquals(0, activity.dbManager.getStagedata(0).getRating());
		// Stage 1 stays at -1, and the stage screen is kept rather than cleared.
		assertEquals(-1, activity.dbManager.getStagedata(1).getRating());
		assertFalse(activity.stageView == null);
	}
}
