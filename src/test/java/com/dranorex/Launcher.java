/*
 * Drives the real app under Robolectric as a manual run rather than a check: run builds
 * HMPActivity, then repeats touch, settle and save for each tap. settle is the only place where
 * time passes. It also hands surfaceCreated to each newly shown SurfaceView, and the static
 * created remembers which one already got it. save paints every window that rootViews returns onto
 * one bitmap the size of the decor view, and adds the game's own frame when the current view is a
 * TDSurfaceView.
 */
package com.dranorex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dranorex.control.TDSurfaceView;
import com.dranorex.hmp.activity.mms.HMPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

/**
 * Starts the app the way a device does, under Robolectric (the host): launches HMPActivity at
 * 1280x720 landscape, delivers the taps given in -Dtaps ("x,y" a tap, "x,y,ms" a press held ms
 * long, separated by spaces) to the topmost window, lets the main looper and the game threads run
 * -Dpause ms (default 1000) after each, and writes target/screen-N.png after the start and after
 * each tap. Run: mvn -q test -Dtest=Launcher -Dtaps="640,360 100,100"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Launcher {
	/**
	 * The SurfaceView that last got surfaceCreated. Only settle writes it, and it is static, so it
	 * keeps its value for the whole JVM run.
	 */
	private static View created = null;

	@Test
	public void run() throws Exception {
		// The host plays every sound file it is given: ten minutes long, ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// setup() takes the activity through create, start and resume to a visible window, so the
		// first screen exists before anything is drawn or tapped.
		ActivityController<HMPActivity> controller = Robolectric.buildActivity(HMPActivity.class).setup();
		HMPActivity activity = controller.get();
		// A value that is not a number makes parseLong throw before any screen is written.
		long pause = Long.parseLong(System.getProperty("pause", "1000"));
		settle(activity, pause);
		save(activity, 0);
		String taps = System.getProperty("taps", "").trim();
		int n = 1;
		// An empty or blank -Dtaps yields no iterations, so only screen-0 is written; "640,360
		// 100,100,500" gives two taps.
		for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
			String[] p = tap.split(",");
			float x = Float.parseFloat(p[0]);
			float y = Float.parseFloat(p[1]);
			// For "100,100,500", p has three parts and hold is 500; for "100,100" the press lasts
			// the default 50 ms.
			long hold = p.length > 2 ? Long.parseLong(p[2]) : 50;
			touch(MotionEvent.ACTION_DOWN, x, y);
			settle(activity, hold);
			touch(MotionEvent.ACTION_UP, x, y);
			settle(activity, pause);
			// n starts at 1, so screen-0 always stays the start screen and screen-k is the state
			// after tap k.
			save(activity, n++);
		}
		// Tearing down the activity runs its pause, stop and destroy callbacks.
		controller.pause().stop().destroy();
	}

	private static void touch(int action, float x, float y) throws Exception {
		long now = SystemClock.uptimeMillis();
		// The event is built with metaState 0, and its down time and event time are both the
		// current uptime.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		// The event is injected synchronously. The idle that follows runs what the touch posted to
		// the main looper, so the next settle starts from a drained queue.
		uiAutomation().injectInputEvent(event, true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets real time pass so the game's threads run, running the main looper meanwhile. As a
	 * device does, a SurfaceView that has just been shown gets its surfaceCreated callback.
	 */
	private static void settle(HMPActivity activity, long ms) throws InterruptedException {
		View view = activity.getCurrentView();
		// Comparing with created keeps a view from getting surfaceCreated again on every settle. A
		// different SurfaceView, such as the one for a new stage, gets it once.
		if (view instanceof SurfaceView && view != created) {
			created = view;
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			// The callbacks are the ones the app registered on the shadow's fake holder, and each
			// gets the view's real holder.
			for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(holder);
			}
		}
		// Each 20 ms of wall-clock sleep lets the game threads run, and idleFor moves the looper's
		// clock by the same 20 ms so delayed messages fall due at about the same pace. With ms 0
		// the loop is skipped and only the final idle runs.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The windows on screen, bottom first. */
	@SuppressWarnings("unchecked")
	private static List<View> rootViews() throws Exception {
		// WindowManagerGlobal is not public API, so its instance and the mViews list are reached
		// by reflection. The list is copied so that later changes to the windows do not affect the
		// caller.
		Class<?> global = Class.forName("android.view.WindowManagerGlobal");
		Object instance = global.getMethod("getInstance").invoke(null);
		Field views = global.getDeclaredField("mViews");
		views.setAccessible(true);
		return new ArrayList<View>((List<View>) views.get(instance));
	}

	/** Robolectric's instrumentation (androidx.test is only on the test run's class path). */
	private static UiAutomation uiAutomation() throws Exception {
		// The registry is looked up reflectively so this class compiles without androidx.test on
		// its compile class path.
		Object registry = Class.forName("androidx.test.platform.app.InstrumentationRegistry")
				.getMethod("getInstrumentation").invoke(null);
		return ((Instrumentation) registry).getUiAutomation();
	}

	private static void save(HMPActivity activity, int n) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size, so windows that reach past it are cut off. If
		// the decor has not been laid out, with a width or height of 0, createBitmap throws.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		for (View root : rootViews()) {
			int[] at = new int[2];
			root.getLocationOnScreen(at);
			canvas.save();
			// The translation puts each window at its on-screen location, so a dialog is painted
			// where it sits over the activity.
			canvas.translate(at[0], at[1]);
			root.draw(canvas);
			canvas.restore();
			// The frame is painted right after the decor and before the windows that come later in
			// the list, so dialogs above the game still cover it.
			if (root == decor && activity.getCurrentView() instanceof TDSurfaceView) {
				// A SurfaceView draws nothing into its window: the game's own frame stands for it.
				((TDSurfaceView) activity.getCurrentView()).doDraw(canvas);
			}
		}
		// The directory is relative to the working directory, and mkdirs does nothing if it
		// already exists.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/screen-" + n + ".png");
	}
}
