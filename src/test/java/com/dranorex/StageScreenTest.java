/*
 * Checks the stage screen through the activity that AppTestBase starts. Each test sets save data
 * through DBManager, taps views or answers dialogs, then asserts on views, toasts and database
 * rows. The static helpers walk the view tree so that assertions do not depend on how the layout
 * is nested. The inherited idle runs after each action so that posted work finishes before
 * anything is asserted. StageView's fields are read directly, so openCard, gunPanel and
 * buyShopItem must follow the screen's order: a grid or panel exists only after its tab or card
 * has been tapped.
 */
package com.dranorex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.carrier.billing.Purchase;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDHorizontalScrollView;
import com.dranorex.control.TDScrollView;
import com.dranorex.control.TDSoundManager;
import com.dranorex.control.TDStrokeView;
import com.dranorex.control.TDViewPager;
import com.dranorex.data.BitmapManager;
import com.dranorex.db.Chengjiudata;
import com.dranorex.db.DBManager;
import com.dranorex.db.Gundata;
import com.dranorex.db.Stagedata;
import com.dranorex.db.Weaponsdata;
import com.dranorex.db.Youxidata;
import com.dranorex.hmp.activity.mms.R;
import com.dranorex.view.GameView;
import com.dranorex.view.Jiaocheng;
import com.dranorex.view.StageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.media.MediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The stage screen, each case from a tap on the screen HMPActivity shows. */
public class StageScreenTest extends AppTestBase {

	/**
	 * Walks the tree in preorder: v itself comes first if it matches, then each child's subtree
	 * from left to right. get(0) is therefore the outermost, leftmost match, and a leaf that does
	 * not match gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	static <T extends View> List<T> all(View v, Class<T> c) {
		List<T> out = new ArrayList<T>();
		if (c.isInstance(v)) out.add((T) v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), c));
		}
		return out;
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		// Button and the app's TextView subclasses are TextViews, so button labels appear here as
		// well.
		for (TextView t : all(v, TextView.class)) out.add(t.getText().toString());
		return out;
	}

	/** Whether some ImageView under v shows the asset's picture. */
	static boolean shows(View v, String asset) {
		// Pictures are compared by pixels with sameAs, so a freshly read copy of the asset
		// matches. Only BitmapDrawable contents are checked, not backgrounds.
		Bitmap want = BitmapManager.readBitmap(asset, true);
		for (ImageView i : all(v, ImageView.class)) {
			if (i.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) i.getDrawable()).getBitmap().sameAs(want)) return true;
		}
		return false;
	}

	static Bitmap bitmap(ImageView v) {
		// This throws ClassCastException when the image does not hold a BitmapDrawable.
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	StageView screen() {
		return activity.stageView;
	}

	DBManager db() {
		return activity.dbManager;
	}

	void set(String column, int value) {
		db().updateYouxidata(column, value);
	}

	/** Answers the latest alert dialog with its positive (是) or negative (否) button. */
	static AlertDialog answer(boolean yes) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// An alert dialog must already be shown. The idle after the click lets the handler's
		// toasts and screen changes land before the caller asserts.
		d.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		return d;
	}

	static String title(AlertDialog d) {
		return shadowOf(d).getTitle().toString();
	}

	void backKey() {
		// A down event and an up event are sent, as a real key press produces.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	GridView grid(ViewGroup panel) {
		// Takes the first grid in preorder, which is the only grid in the panels used here.
		return all(panel, GridView.class).get(0);
	}

	/** Opens card n of the stage picker and returns the group grid it shows. */
	GridView openCard(int n) {
		GridView big = grid(screen().daguankaLayout);
		// The child at index n is passed as position n. This holds while the grid shows its items
		// from the first one.
		big.performItemClick(big.getChildAt(n), n, 0);
		idle();
		return grid(screen().xiaoguankaLayout);
	}

	void assertGameStarted(int stage) {
		assertTrue(activity.getCurrentView() instanceof GameView);
		assertEquals(stage, activity.getStageid());
	}

	@Test
	public void startShowsSaveInTopBarTheTabsAndTheSixCardPicker() {
		set(Youxidata.GAME_DATA[3], 12345);
		set(Youxidata.GAME_DATA[4], 7);
		set(Youxidata.GAME_DATA[1], 3);
		// Re-entering the stage screen makes it read the values just written, so the top bar shows
		// them.
		activity.GotoView(5, 3);
		idle();
		StageView s = screen();
		assertSame(s, activity.getCurrentView());
		List<String> t = texts(s);
		// Using the list as the message shows every text that was found when the check fails.
		assertTrue(t.toString(), t.contains("12345") && t.contains("7") && t.contains("上士"));
		assertTrue(shows(s, "ui/jx/3.png") && shows(s, "ui/stageui/bg.jpg"));
		for (View b : new View[] { s.guankabt, s.zhuangbeibt, s.chengjiubt, s.shangchengbt, s.shezhibt, s.fanhuibt }) {
			assertTrue(b.isShown() && b.getWidth() > 0);
		}
		assertEquals(6, grid(s.daguankaLayout).getChildCount());
	}

	// The picker, the numbered grid and its pages
	@Test
	public void pickerShakesLockedCardsAndNumberedGridPagesAndStartsAnOpenStage() {
		// With this stage row, the first card opens and the second stays locked, as the asserts
		// below show.
		db().updateStagedata(Stagedata.STAGE_DATA[1], 0, 10);
		GridView big = grid(screen().daguankaLayout);
		View locked = big.getChildAt(1);
		// A locked card is marked by a colour filter on its first image's background, and an open
		// card has no filter.
		assertNull(all(big.getChildAt(0), ImageView.class).get(0).getBackground().getColorFilter());
		assertNotNull(all(locked, ImageView.class).get(0).getBackground().getColorFilter());
		// Tapping a locked card only shakes it, and no group grid is built.
		big.performItemClick(locked, 1, 0);
		assertTrue(locked.getAnimation() instanceof TranslateAnimation);
		assertNull(screen().xiaoguankaLayout);

		GridView g = openCard(0);
		assertNull(screen().daguankaLayout);
		assertEquals(10, g.getChildCount());
		assertTrue(texts(g.getChildAt(0)).contains("1"));
		// A locked cell shows the screen's own suoBitmap instance, so identity is checked rather
		// than pixels.
		assertSame(screen().suoBitmap, bitmap(all(g.getChildAt(1), ImageView.class).get(0)));
		g.getChildAt(1).performClick();
		assertTrue(g.getChildAt(1).getAnimation() instanceof TranslateAnimation);
		List<TDBitmapButton> pages = all(screen().xiaoguankaLayout, TDBitmapButton.class);
		// The second page button moves one page forward. The first cell then reads 11, so a page
		// holds 10 stages, and the first page button goes back to the cell reading 1.
		tap(pages.get(1));
		g = grid(screen().xiaoguankaLayout);
		assertTrue(texts(g.getChildAt(0)).contains("11"));
		tap(all(screen().xiaoguankaLayout, TDBitmapButton.class).get(0));
		g = grid(screen().xiaoguankaLayout);
		assertTrue(texts(g.getChildAt(0)).contains("1"));
		g.getChildAt(0).performClick();
		idle();
		// The cell labelled 1 starts stage id 0, so the ids are zero-based.
		assertGameStarted(0);
	}

	// A group card
	@Test
	public void groupCardShowsItsBriefingAndStartsItsStage() {
		// Card 1 shows three cells, and its first cell starts stage 24.
		db().updateStagedata(Stagedata.STAGE_DATA[1], 0, 24);
		GridView g = openCard(1);
		assertEquals(3, g.getChildCount());
		assertTrue(String.join("", texts(screen().xiaoguankaLayout)).contains("作战命令：押送物资"));
		g.getChildAt(1).performClick();
		assertTrue(g.getChildAt(1).getAnimation() instanceof TranslateAnimation);
		g.getChildAt(0).performClick();
		idle();
		assertGameStarted(24);
	}

	// The activation gate
	@Test
	public void stageTwoAsksForActivationWhichStaysUnpaid() {
		db().updateStagedata(Stagedata.STAGE_DATA[1], 0, 2);
		GridView g = openCard(0);
		g.getChildAt(2).performClick();
		idle();
		// Purchase is left unpaid here, so answering 是 ends in the failure toast, the stored value
		// stays 0 and the screen stays as it was.
		assertEquals("正版激活", title(answer(true)));
		assertEquals("购买未成功", toastText());
		assertEquals(0, db().getYouxidata().getIsjiesuo());
		assertSame(screen(), activity.getCurrentView());
		set(Youxidata.GAME_DATA[5], 1);
		// With that column set to 1, the same cell starts stage 2 without asking again.
		g.getChildAt(2).performClick();
		idle();
		assertGameStarted(2);
	}

	@Test
	public void examButtonNeedsExperienceAndThePromptStartsTheExam() {
		// In this test the picker layout's second child acts as the exam button, and with the
		// starting data it only shows a toast.
		tap(screen().daguankaLayout.getChildAt(1));
		assertEquals("经验不够", toastText());
		assertSame(screen(), activity.getCurrentView());

		set(Youxidata.GAME_DATA[2], 2001);
		// At 2001 the prompt appears as soon as the screen is re-entered, and answering 否
		// dismisses it.
		activity.GotoView(5, 3);
		idle();
		AlertDialog prompt = answer(false);
		assertEquals("军衔考试", title(prompt));
		tap(screen().zhuangbeibt);
		tap(screen().guankabt);
		// Tapping tabs after declining does not raise the prompt again, so the latest alert is
		// still the same dialog.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

		activity.GotoView(5, 3);
		idle();
		answer(true);
		assertGameStarted(0);
		// Once the handler has handled message 10, the stored rank is 1.
		activity.myHandler.sendEmptyMessage(10);
		idle();
		assertEquals(1, db().getYouxidata().getRank());

		set(Youxidata.GAME_DATA[2], 5001);
		// At 5001 with rank 1, declining the prompt and tapping the exam button starts stage 1,
		// not stage 0.
		activity.GotoView(5, 3);
		idle();
		answer(false);
		tap(screen().daguankaLayout.getChildAt(1));
		assertGameStarted(1);
	}

	@Test
	public void tutorialPopupTurnsFivePagesWithDotsAndTitlesAndCloses() {
		// The picker layout's third child opens the Jiaocheng dialog.
		tap(screen().daguankaLayout.getChildAt(2));
		Jiaocheng jc = (Jiaocheng) ShadowDialog.getLatestDialog();
		assertTrue(jc.isShowing());
		TDViewPager pager = all(jc.getMainLayout(), TDViewPager.class).get(0);
		RadioGroup dots = all(jc.getMainLayout(), RadioGroup.class).get(0);
		TDStrokeView title = all(jc.getMainLayout(), TDStrokeView.class).get(0);
		// The pager holds 7 views but there are only 5 dots and titles.
		assertEquals(7, pager.listViews.size());
		assertEquals(5, dots.getChildCount());
		assertTrue(shows(pager.listViews.get(1), "ui/stageui/jc.png"));
		assertTrue(shows(pager.listViews.get(5), "ui/jiaocheng/4.jpg"));
		// Each pair gives a pager index and the dot that must be checked; for example, {3, 2}
		// means item 3 checks dot 2 and shows titles[2].
		int[][] pageDot = { { 3, 2 }, { 6, 4 }, { 0, 0 }, { 2, 1 } };
		String[] titles = { "游戏操作说明", "选择一种玩法", "购买你想要的装备", "获得游戏奖励", "获得一些帮助" };
		for (int[] pd : pageDot) {
			pager.setCurrentItem(pd[0]);
			assertTrue(((RadioButton) dots.getChildAt(pd[1])).isChecked());
			assertEquals(titles[pd[1]], title.getText().toString());
		}
		for (Button b : all(jc.getMainLayout(), Button.class)) {
			// The close button is found by its label because it has no field.
			if ("关闭×".equals(b.getText().toString())) b.performClick();
		}
		assertFalse(jc.isShowing());
	}

	/** Opens the equipment tab and the panel of the gun in list cell n (gun n + 1); returns its button. */
	Button gunPanel(int n) {
		tap(screen().zhuangbeibt);
		LinearLayout row = (LinearLayout) all(screen(), TDHorizontalScrollView.class).get(0).getChildAt(0);
		// The row holds 11 gun cells, and cell n opens gun n + 1.
		assertEquals(11, row.getChildCount());
		tap(row.getChildAt(n));
		// The first Button in the panel is the action button whose label cycles through 购买, 装备 and
		// 卸载.
		return all(screen().jieshaoLayout, Button.class).get(0);
	}

	// The gun panel, buy, equip, unequip, and the hero's idle animation
	@Test
	public void gunPanelBuysEquipsAndUnequipsWhileTheHeroIdles() {
		Button buy = gunPanel(0);
		List<String> t = texts(screen().jieshaoLayout);
		assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("冲锋枪", "伤害：25", "弹药：300", "射速：很快", "射程：450", "购买")));
		assertTrue(shows(screen().gun, "ui/da/q/2.png"));
		tap(buy);
		// The money goes from the starting 10000 to 8000, so this gun costs 2000, and the top bar
		// shows the new amount.
		assertEquals(8000, db().getYouxidata().getMoney());
		assertEquals(1, db().getGundata(1).getIsBuy());
		assertTrue(texts(screen()).contains("8000"));
		assertEquals("装备", buy.getText().toString());
		tap(buy);
		assertEquals("冲锋枪成功装备到武器槽1", toastText());
		// Slot 1 now holds gun id 1. After unequipping it holds -1, which marks an empty slot.
		assertEquals(1, db().getWeapons().get(1).getGunid());
		assertEquals(1, db().getGundata(1).getIsEquip());
		assertTrue(shows(screen().wuqicaoLayout, "ui/gun/q1.png"));
		assertEquals("卸载", buy.getText().toString());
		tap(buy);
		assertEquals("冲锋枪 已从武器槽:1 卸载", toastText());
		assertEquals(-1, db().getWeapons().get(1).getGunid());
		assertEquals(0, db().getGundata(1).getIsEquip());
		assertFalse(shows(screen().wuqicaoLayout, "ui/gun/q1.png"));

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) screen().gun.getLayoutParams();
		Bitmap legs = bitmap(screen().jiao);
		int margin = lp.topMargin;
		// About 180 ms of looper time is enough for the idle animation to swap the legs bitmap and
		// move the gun's top margin.
		idleFor(180);
		assertNotSame(legs, bitmap(screen().jiao));
		assertNotEquals(margin, ((RelativeLayout.LayoutParams) screen().gun.getLayoutParams()).topMargin);
		tap(screen().guankabt);
		legs = bitmap(screen().jiao);
		idleFor(1000);
		// After leaving the tab, a further second changes nothing, so the animation stops with the
		// tab.
		assertSame(legs, bitmap(screen().jiao));
	}

	// Money short, rank lock, no free slot
	@Test
	public void gunPanelRefusesShortMoneyLockedRankAndFullSlots() {
		set(Youxidata.GAME_DATA[3], 100);
		// With only 100 coins, buying gun 2 is refused, and neither the money nor its bought flag
		// changes.
		Button buy = gunPanel(1);
		tap(buy);
		assertEquals("金钱不够,请到商店购买.", toastText());
		assertEquals(0, db().getGundata(2).getIsBuy());
		assertEquals(100, db().getYouxidata().getMoney());

		buy = gunPanel(2);
		// Gun 3 is rank-locked: its button is hidden, and the panel names the rank it needs.
		assertNotEquals(View.VISIBLE, buy.getVisibility());
		assertTrue(texts(screen().jieshaoLayout).contains("获得中士军衔后可购买"));

		// GUN_DATA[7] is set to 1 for guns 1 and 2, so both panels offer 装备.
		for (int gun = 1; gun <= 2; gun++) db().updateGundata(Gundata.GUN_DATA[7], 1, gun);
		// Equipping gun 1 fills the only open slot, so gun 2 is refused next.
		tap(gunPanel(0));
		buy = gunPanel(1);
		tap(buy);
		assertEquals("武器槽已经装备满了", toastText());
		assertEquals("装备", buy.getText().toString());
		assertEquals(0, db().getGundata(2).getIsEquip());
		// Opening slot 3 while slot 2 stays locked sends the retried equip to slot 3.
		db().updateWeaponsdata(Weaponsdata.WEAPONS_DATA[2], 1, 3);
		tap(buy);
		assertEquals("霰弹枪成功装备到武器槽3", toastText());
		assertEquals(2, db().getWeapons().get(3).getGunid());
	}

	// The four slots, buying one
	@Test
	public void weaponSlotsShowTheirStatesAndALockedOneCanBeBought() {
		tap(screen().zhuangbeibt);
		List<ImageView> slots = all(screen().wuqicaoLayout, ImageView.class);
		assertEquals(4, slots.size());
		Bitmap open = BitmapManager.readBitmap("ui/stageui/wuqicao.png", true);
		Bitmap locked = BitmapManager.readBitmap("ui/stageui/changkusuo.png", true);
		// By default only the first of the four slots is open, and the other three show the lock
		// picture.
		assertTrue(bitmap(slots.get(0)).sameAs(open));
		for (int i = 1; i < 4; i++) assertTrue(bitmap(slots.get(i)).sameAs(locked));
		tap(slots.get(0));
		assertEquals("这个武器槽是空的，可以装备武器。", toastText());

		tap(slots.get(1));
		assertEquals("武器槽购买提示", title(answer(true)));
		// The starting 10000 coins are not enough, so the slot stays locked.
		assertEquals("购买失败，金币不足。请到商城购买。", toastText());
		assertEquals(0, db().getWeapons().get(2).getGunjiesuo());
		set(Youxidata.GAME_DATA[3], 20000);
		tap(slots.get(1));
		answer(true);
		assertEquals("这个武器槽2购买成功，可以装备武器。", toastText());
		// 20000 minus the slot price leaves 5000, so a slot costs 15000.
		assertEquals(5000, db().getYouxidata().getMoney());
		assertEquals(1, db().getWeapons().get(2).getGunjiesuo());
		assertTrue(texts(screen()).contains("5000"));
		assertTrue(bitmap(all(screen().wuqicaoLayout, ImageView.class).get(1)).sameAs(open));

		// Slot 1 is given gun id 4, and tapping the slot opens that gun's panel.
		db().updateWeaponsdata(Weaponsdata.WEAPONS_DATA[1], 4, 1);
		tap(all(screen().wuqicaoLayout, ImageView.class).get(0));
		assertTrue(texts(screen().jieshaoLayout).contains("火焰枪"));
	}

	@Test
	public void achievementsShowThreeStatesAndAClaimPaysMoneyAndMedals() {
		// Achievement 4 gets state 2 and achievement 5 gets state 1. Row n shows achievement n, so
		// row 4 reads 已领取 and row 5 can be claimed, which sets its state to 2.
		db().updateChengjiudata(Chengjiudata.CHENGJIU_DATA[6], 2, 4);
		db().updateChengjiudata(Chengjiudata.CHENGJIU_DATA[6], 1, 5);
		tap(screen().chengjiubt);
		ViewGroup rows = (ViewGroup) all(screen(), TDScrollView.class).get(0).getChildAt(0);
		assertEquals(31, rows.getChildCount());
		assertTrue(texts(rows.getChildAt(0)).containsAll(java.util.Arrays.asList("用手枪杀死50个敌人", "未达成")));
		assertTrue(texts(rows.getChildAt(30)).contains("使用核弹10次"));
		assertTrue(texts(rows.getChildAt(4)).contains("已领取") && shows(rows.getChildAt(4), "ui/chengjiu/icon3.png"));
		View row = rows.getChildAt(5);
		assertTrue(shows(row, "ui/chengjiu/icon2.png"));
		assertFalse(texts(row).contains("已领取") || texts(row).contains("未达成"));
		tap(all(row, TDBitmapButton.class).get(0));
		assertTrue(texts(row).contains("已领取") && shows(row, "ui/chengjiu/icon3.png"));
		// The claim pays 3000 on top of the starting 10000 and brings the medals to 3.
		assertEquals(13000, db().getYouxidata().getMoney());
		assertEquals(3, db().getYouxidata().getMedal());
		assertEquals(2, db().getChengjiudata(5).getIsobtain());
		assertTrue(texts(screen()).contains("13000"));
	}

	/** Opens the shop and presses the buy button of item n, answering 是. */
	AlertDialog buyShopItem(int n) {
		tap(screen().shangchengbt);
		TDViewPager pager = all(screen(), TDViewPager.class).get(0);
		// The shop grid sits on pager page 1. The cell is built from the adapter instead of being
		// read from the grid's children, so any item n can be reached.
		GridView g = grid((ViewGroup) pager.listViews.get(1));
		assertEquals(10, g.getAdapter().getCount());
		View cell = g.getAdapter().getView(n, null, g);
		tap(all(cell, TDBitmapButton.class).get(0));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("购买提示", title(ask));
		Dialog wait = ShadowDialog.getLatestDialog();
		// A progress dialog was made for the order and is closed once the order is answered.
		assertTrue(wait instanceof ProgressDialog && !wait.isShowing());
		return ask;
	}

	@Test
	public void shopAsksThenOrdersAndAnUnpaidOrderIsToldAndGrantsNothing() {
		tap(screen().shangchengbt);
		GridView g = grid((ViewGroup) all(screen(), TDViewPager.class).get(0).listViews.get(1));
		assertTrue(texts(g.getAdapter().getView(3, null, g)).containsAll(java.util.Arrays.asList("金币礼包D", "￥：5")));
		// Item 0 costs 2元. Without a paid answer the order only shows a toast, and the money stays
		// at 10000.
		assertEquals("是否花费2元购买该道具,点击是进入计费界面。", shadowOf(buyShopItem(0)).getMessage());
		assertEquals("购买未成功", toastText());
		assertEquals(10000, db().getYouxidata().getMoney());
	}

	// A paid answer grants the item through StageView.buy
	@Test
	public void paidShopOrdersGrantMoneyAndProps() {
		// The paid answer is static state shared by all tests, so it is always reset in finally.
		Purchase.answerPaidForTest(true);
		try {
			buyShopItem(0);
			// Item 0 adds 15000 to the starting 10000.
			assertEquals(25000, db().getYouxidata().getMoney());
			assertTrue(texts(screen()).contains("25000"));
			buyShopItem(9);
			// Item 9 brings props 0 and 1 to 28 and prop 12 to 6. Item 6 then adds 10 to prop 1,
			// taking it from 28 to 38.
			assertEquals(28, db().getPropsdata(0).getPropsNumber());
			assertEquals(28, db().getPropsdata(1).getPropsNumber());
			assertEquals(6, db().getPropsdata(12).getPropsNumber());
			buyShopItem(6);
			assertEquals(38, db().getPropsdata(1).getPropsNumber());
		} finally {
			Purchase.answerPaidForTest(false);
		}
	}

	@Test
	public void settingsDialogTogglesMusicAndEffects() throws Exception {
		tap(screen().shezhibt);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Button music = d.findViewById(R.id.bgyinyuebt);
		Button effects = d.findViewById(R.id.bgyinxiaobt);
		// The label shows the action, not the state: 关 while music plays and 开 after it is turned
		// off.
		assertEquals("关", music.getText().toString());
		tap(music);
		assertFalse(activity.isGameBgSound());
		assertEquals("开", music.getText().toString());
		tap(music);
		assertTrue(activity.isGameBgSound());
		assertEquals("关", music.getText().toString());
		// The private player is read by reflection to check that playback really stops and starts,
		// not just that the flag changes.
		Field f = TDSoundManager.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		MediaPlayer player = (MediaPlayer) f.get(activity.getGameSoundManager());
		assertTrue(player.isPlaying());
		tap(music);
		assertFalse(player.isPlaying());
		tap(effects);
		assertFalse(activity.isGameSound());
		assertEquals("开", effects.getText().toString());
		tap(d.findViewById(R.id.fanhuibt));
		assertFalse(d.isShowing());
	}

	// The back key closes a group grid, the back button leaves
	@Test
	public void backKeyReturnsFromAGroupGridAndTheBackButtonLeaves() {
		openCard(0);
		// With a group grid open, the back key only closes the grid and returns to the six-card
		// picker.
		backKey();
		assertNull(screen().xiaoguankaLayout);
		assertEquals(6, grid(screen().daguankaLayout).getChildCount());
		assertFalse(activity.isFinishing());
		tap(screen().fanhuibt);
		assertTrue(activity.isFinishing());
	}

	// The back key elsewhere leaves the app
	@Test
	public void backKeyOutsideAGroupGridLeavesTheApp() {
		tap(screen().zhuangbeibt);
		// The legs bitmap is taken while the equipment tab animates, so the check after leaving
		// can see whether it stopped.
		Bitmap legs = bitmap(screen().jiao);
		backKey();
		assertTrue(activity.isFinishing());
		idleFor(1000);// 人物动画随界面停下
		assertSame(legs, bitmap(screen().jiao));
	}
}
