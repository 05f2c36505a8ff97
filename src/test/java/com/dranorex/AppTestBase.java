/*
 * Robolectric base for app tests. Before each test it fakes media playback and brings HMPActivity
 * through setup; after each test it pauses, stops and destroys the activity. Helpers drain the
 * main looper, start a stage, tap views, send touches, and read the text of the latest custom
 * toast. Most helpers drive the UI and then run pending looper tasks, so their effects are visible
 * to the caller.
 */
package com.dranorex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranorex.hmp.activity.mms.HMPActivity;
import com.dranorex.view.GameView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts HMPActivity as the app starts (1280x720 landscape) for each test. The game's worker
 * threads are not started under Robolectric (no surface is created), so tests tick them directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public abstract class AppTestBase {
	protected ActivityController<HMPActivity> controller;
	protected HMPActivity activity;

	@Before
	public void startApp() {
		// The host plays every sound file it is given: ten minutes long, ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// setup runs the activity through create, start and resume, then makes it visible.
		controller = Robolectric.buildActivity(HMPActivity.class).setup();
		activity = controller.get();
		// Drains the tasks posted during startup before the test body runs.
		idle();
	}

	@After
	public void stopApp() {
		controller.pause().stop().destroy();
	}

	protected static void idle() {
		// Runs the tasks that are due now without moving the looper clock. idleFor below moves the
		// clock forward and runs the tasks that fall due within that span.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts a stage the way the stage screen does and returns the game screen. */
	protected GameView startStage(int stage) {
		activity.setStageid(stage);
		activity.GotoView(3, 5);
		idle();
		// Read after idle, so the view created by the switch is the one returned.
		return activity.gameView;
	}

	/** A click on a view, as a tap gives, then the main looper runs. */
	protected static void tap(View view) {
		view.performClick();
		idle();
	}

	/** A touch on the game screen at (x, y) with the given action. */
	protected static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at (x, y) with meta state 0, whose down time and event time are
		// both now.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Recycled after dispatch, returning it to the MotionEvent pool.
		event.recycle();
	}

	/** Down then up at (x, y) on the game screen. */
	protected static void press(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		// touch does not idle, so the looper runs once here, after both events.
		idle();
	}

	/** The text of the last TDToast shown, or null. */
	protected static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// Only a toast whose view is a LinearLayout counts as a TDToast; no toast, or any other
		// toast, gives null. Its first child is read as the TextView.
		if (toast == null || !(toast.getView() instanceof LinearLayout)) {
			return null;
		}
		return ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
	}
}
