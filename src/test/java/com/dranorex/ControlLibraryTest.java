/*
 * Checks the control library through the running activity on an 800x480 screen. The areas are
 * screen scale figures; the three draw passes, pinch zoom and pan of TDView and TDSurfaceView;
 * their worker threads; bitmap cutting and caching; and the toast, pager, buttons, outlined text,
 * dialog and grid. Shared helpers build multi-finger events and reach getters and setters by
 * reflection, so one routine serves both view classes. Thread effects are polled with timeouts.
 * The static passes list records the canvas scale each draw pass received, so tests clear it
 * before drawing.
 */
package com.dranorex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranorex.control.TDActivity;
import com.dranorex.control.TDBitmapButton;
import com.dranorex.control.TDBitmapManager;
import com.dranorex.control.TDConstantUtil;
import com.dranorex.control.TDGridView;
import com.dranorex.control.TDSoundManager;
import com.dranorex.control.TDStrokeView;
import com.dranorex.control.TDSurfaceView;
import com.dranorex.control.TDTextView;
import com.dranorex.control.TDThread;
import com.dranorex.control.TDToast;
import com.dranorex.control.TDView;
import com.dranorex.control.TDViewPager;
import com.dranorex.control.db.TDDBManager;
import com.dranorex.data.BitmapManager;
import com.dranorex.view.Jiaocheng;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The control library as the app joins it, on an 800x480 screen so the scale figures
 * differ from 1 (the design size is 1280x720: x 0.625, y and the uniform scale 2/3).
 */
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ControlLibraryTest extends AppTestBase {

	static MotionEvent ev(int action, float... xy) {
		// Each x,y pair becomes one finger pointer with ids 0..n-1, so two pairs make a pinch.
		// Integer division drops an odd trailing value.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static float get(Object v, String getter) throws Exception {
		// The getter is looked up by name with no arguments and its result is cast to Float.
		// Getters of any other type throw.
		return (Float) v.getClass().getMethod(getter).invoke(v);
	}

	static void call(Object v, String setter, Object... args) throws Exception {
		// Every public method with this name and argument count is invoked. Overloads with the
		// same count all run, and an unknown name does nothing.
		for (java.lang.reflect.Method m : v.getClass().getMethods()) {
			if (m.getName().equals(setter) && m.getParameterCount() == args.length) m.invoke(v, args);
		}
	}

	/** Pan by gesture (only when enabled), pinch zoom and the release clamp, the same for TDView and TDSurfaceView. */
	static void zoomAndPan(View v) throws Exception {
		// the first pinch starts from the scale the view has (2 here), not from 1
		call(v, "setScaleConfig", false, true, 2000f, 1000f, 4f, 0.5f);
		v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 400, 240, 500, 240));
		v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 390, 240, 500, 240));
		assertEquals(2.18f, get(v, "getScale"), 0.001f);
		v.onTouchEvent(ev(MotionEvent.ACTION_UP, 390, 240));
		// With pan on and zoom off over 2000x1000 content at scale 1, a 100-left drag gives
		// offsetX -100. The far drags clamp at -1200 (800 − 2000) and at 0.
		call(v, "setScaleConfig", true, false, 2000f, 1000f, 1f, 1f);
		call(v, "setScale", 1f);
		v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 400, 200));
		v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 300, 200));
		assertEquals(-100f, get(v, "getOffsetX"), 0.01f);
		v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, -3000, 200));
		assertEquals(-1200f, get(v, "getOffsetX"), 0.01f);
		v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 3000, 200));
		assertEquals(0f, get(v, "getOffsetX"), 0.01f);
		v.onTouchEvent(ev(MotionEvent.ACTION_UP, 3000, 200));
		// With pan off, the same drag leaves offsetX at 0.
		call(v, "setScaleConfig", false, false, 2000f, 1000f, 1f, 1f);
		v.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 400, 200));
		v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 300, 200));
		assertEquals(0f, get(v, "getOffsetX"), 0.01f);
		v.onTouchEvent(ev(MotionEvent.ACTION_UP, 300, 200));

		// Zoom is limited to 0.5–2. The first two-finger event only records the finger distance,
		// so the scale stays 1. Widening then raises it, and a spread to 400 apart stops at the
		// maximum 2.
		call(v, "setScaleConfig", false, true, 2000f, 1000f, 2f, 0.5f);
		v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 400, 240, 500, 240));
		assertEquals(1f, get(v, "getScale"), 0.001f);
		v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 350, 240, 500, 240));
		assertEquals(1.48f, get(v, "getScale"), 0.001f);
		v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, 240, 500, 240));
		assertEquals(2f, get(v, "getScale"), 0.001f);
		// An offset set out of range is pulled back on finger up.
		call(v, "setOffsetX", 1000f);
		v.onTouchEvent(ev(MotionEvent.ACTION_UP, 100, 240));
		// pivot 450 at scale 2: offsetX may not exceed -450 * (1 - 2) / 2 = 225
		assertEquals(225f, get(v, "getOffsetX"), 0.01f);
		assertEquals(-225f, get(v, "getOffsetPointX"), 0.01f);
		// the next pinch multiplies from 2: half the distance gives 1 + 0.02
		v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 400, 240, 500, 240));
		v.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 425, 240, 475, 240));
		assertEquals(1.02f, get(v, "getScale"), 0.001f);
	}

	/**
	 * A TDThread that only counts its doThread calls. The counter is atomic because the worker
	 * thread increments it while the test thread reads it.
	 */
	static class Ticker extends TDThread {
		final AtomicInteger n = new AtomicInteger();

		Ticker() {
			super(2);
		}

		@Override
		public void doThread() {
			n.incrementAndGet();
		}
	}

	static boolean within(java.util.function.BooleanSupplier c) throws InterruptedException {
		// The condition is polled every 5 ms for up to 2 s. The result is false if it never became
		// true.
		for (long end = System.currentTimeMillis() + 2000; !c.getAsBoolean(); Thread.sleep(5)) {
			if (System.currentTimeMillis() > end) return false;
		}
		return true;
	}

	static boolean ticks(Ticker t) throws InterruptedException {
		int before = t.n.get();
		// Two more ticks are required, so a single tick already under way at a pause cannot pass
		// as running.
		return within(() -> t.n.get() > before + 1);
	}

	static boolean still(Ticker t) throws InterruptedException {
		// The first 100 ms lets any tick under way finish. No tick may happen in the following 100
		// ms.
		Thread.sleep(100);
		int before = t.n.get();
		Thread.sleep(100);
		return t.n.get() == before;
	}

	/** Resume starts the draw thread and both lists, pause holds only the pausable one, destroy ends them all for good. */
	static void threadLifecycle(View v, Thread drawThread) throws Exception {
		Ticker paused = new Ticker(), kept = new Ticker();
		call(v, "addTDThread", paused);
		call(v, "addTDNotPauseThread", kept);
		call(v, "onResume");
		assertTrue(ticks(paused) && ticks(kept));
		assertTrue(drawThread == null || drawThread.isAlive());
		call(v, "onPause");
		assertTrue(still(paused));
		assertTrue(ticks(kept));
		call(v, "onResume");
		assertTrue(ticks(paused));
		call(v, "onDestroy");
		// TDView passes null because it has no draw thread, and the null is skipped.
		for (Thread t : new Thread[] { paused, kept, drawThread }) {
			if (t != null) {
				t.join(2000);
				assertFalse(t.isAlive());
			}
		}
		// A resume after destroy must not bring the ended thread back.
		call(v, "onResume");
		assertFalse(paused.isAlive());
	}

	/**
	 * Records the canvas x and y scale in thousandths. For example, 0.625 and 2/3 give
	 * "fix625,667".
	 */
	static String scaleOf(String pass, Canvas c) {
		float[] m = new float[9];
		c.getMatrix().getValues(m);
		return pass + Math.round(m[0] * 1000) + "," + Math.round(m[4] * 1000);
	}

	/**
	 * Static so that the anonymous view subclasses and the test share it. Each draw test clears it
	 * first.
	 */
	static final List<String> passes = new ArrayList<String>();

	/**
	 * A surface view whose three draw hooks only log the scale of the canvas they were given.
	 */
	TDSurfaceView surface() {
		return new TDSurfaceView(activity) {
			protected void drawFixScaleView(Canvas c) { passes.add(scaleOf("fix", c)); }
			protected void drawScaleView(Canvas c) { passes.add(scaleOf("zoom", c)); }
			protected void drawView(Canvas c) { passes.add(scaleOf("top", c)); }
		};
	}

	// TDActivity
	@Test
	public void activityScalesToTheScreenGivesBackToTheShownViewAndPausesTheSurfaceView() throws Exception {
		// The design size 1280x720 on this screen gives x 0.625 and y 2/3, and the uniform scale
		// is 2/3. So getActualPx(100) = 100 ÷ 2/3 = 150, the offset form uses 0.625 (100 → 160),
		// and getIntScalePx(300) = 200.
		assertEquals(800, TDConstantUtil.SCREEN_WIDTH);
		assertEquals(480, TDConstantUtil.SCREEN_HEIGHT);
		assertEquals(0.9375f, TDActivity.getDenScaleValue(), 1e-4f);
		assertEquals(0.625f, TDActivity.screenFixScaleMatrix.sx, 1e-4f);
		assertEquals(2 / 3f, TDActivity.screenFixScaleMatrix.sy, 1e-4f);
		assertEquals(2 / 3f, TDActivity.screenScaleMatrix.sx, 1e-4f);
		assertEquals(150f, activity.getActualPx(100), 1e-3f);
		assertEquals(100f, activity.getCurrentPx(150), 1e-3f);
		assertEquals(160f, activity.getActualOffsetPx(100), 1e-3f);
		assertEquals(100f, activity.getCurrentOffsetPx(160), 1e-3f);
		assertEquals(200, TDConstantUtil.getIntScalePx(300));

		// After a stage group opens, back is pressed twice. While the stage view is hidden, back
		// leaves the sub layout open. Once it is shown, onKeyDown returns false and onKeyUp closes
		// it (xiaoguankaLayout becomes null).
		android.widget.GridView big = (android.widget.GridView) activity.stageView.daguankaLayout.getChildAt(0);
		big.performItemClick(big.getChildAt(0), 0, 0);
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		activity.stageView.setVisibility(View.INVISIBLE);
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, up);
		assertNotNull(activity.stageView.xiaoguankaLayout);
		activity.stageView.setVisibility(View.VISIBLE);
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, down));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, up);
		assertNull(activity.stageView.xiaoguankaLayout);

		// The activity's pause and resume reach the surface view shown as content. Pausing parks
		// its draw thread in WAITING, and resuming wakes it.
		TDSurfaceView v = surface();
		activity.setContentView(v);
		idle();
		controller.pause();
		controller.resume();
		assertTrue(v.thread.isAlive());
		controller.pause();
		assertTrue(within(() -> v.thread.getState() == Thread.State.WAITING));
		controller.resume();
		assertTrue(within(() -> v.thread.getState() != Thread.State.WAITING));
		v.onDestroy();
	}

	// TDSurfaceView
	@Test
	public void surfaceViewDrawsThreePassesZoomsPansAndRunsItsThreads() throws Exception {
		TDSurfaceView v = surface();
		passes.clear();
		// At view scale 2, the fixed pass draws at the screen's 0.625 x 0.667, the zoom pass at 2,
		// and the top pass unscaled, in that order.
		v.setScale(2);
		v.doDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(java.util.Arrays.asList("fix625,667", "zoom2000,2000", "top1000,1000"), passes);
		zoomAndPan(v);
		threadLifecycle(v, v.thread);
	}

	// TDView
	@Test
	public void viewDrawsThreePassesZoomsPansAndRunsItsThreads() throws Exception {
		// Same expectations as the surface view, but drawn through View.draw instead of doDraw,
		// and with no draw thread.
		TDView v = new TDView(activity) {
			protected void drawFixScaleView(Canvas c) { passes.add(scaleOf("fix", c)); }
			protected void drawScaleView(Canvas c) { passes.add(scaleOf("zoom", c)); }
			protected void drawView(Canvas c) { passes.add(scaleOf("top", c)); }
		};
		passes.clear();
		v.setScale(2);
		v.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(java.util.Arrays.asList("fix625,667", "zoom2000,2000", "top1000,1000"), passes);
		zoomAndPan(v);
		threadLifecycle(v, null);
	}

	/**
	 * The 7x5 size marks an image written into a cache, so a later read of width 7 shows the
	 * cached copy was used.
	 */
	static Bitmap small() {
		Bitmap b = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		return b;
	}

	static byte[] png(Bitmap b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// TDBitmapManager
	@Test
	public void bitmapManagerCutsSheetsReadsAssetsAndCachesInTheDatabaseAndDataFolder() throws Exception {
		// A 90x60 sheet of six 30x30 tiles, each filled with rgb(40·row, 80·column, 7).
		Bitmap sheet = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(sheet);
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 3; j++) {
				c.save();
				c.clipRect(j * 30, i * 30, j * 30 + 30, i * 30 + 30);
				c.drawColor(Color.rgb(40 * i, 80 * j, 7));
				c.restore();
			}
		}
		Bitmap[] tiles = new Bitmap[10];
		// Cutting 2 rows by 3 columns into slots from 4 returns the row-major index grid 4..9. It
		// recycles the sheet and leaves slot 3 empty. So slot 8 is row 1, column 1, rgb(40,80,7),
		// and slot 6 is row 0, column 2, rgb(0,160,7).
		int[][] idx = TDBitmapManager.cutBitmap(sheet, tiles, 4, 2, 3);
		assertArrayEquals(new int[][] { { 4, 5, 6 }, { 7, 8, 9 } }, idx);
		assertTrue(sheet.isRecycled() && tiles[3] == null);
		assertEquals(30, tiles[8].getWidth());
		assertEquals(Color.rgb(40, 80, 7), tiles[8].getPixel(15, 15));
		assertEquals(Color.rgb(0, 160, 7), tiles[6].getPixel(15, 15));

		String id = "ui/gun/q1.png";
		Bitmap raw = BitmapManager.readBitmap(id, false);
		// A 1x1 cut leaves the tile in slot 0 usable.
		TDBitmapManager.cutBitmap(BitmapManager.readBitmap(id, false), tiles, 0, 1, 1);
		assertFalse(tiles[0].isRecycled());
		// A scaled read multiplies the width by 2/3. A missing asset gives null.
		Bitmap scaled = BitmapManager.readBitmap(id, true);
		assertEquals(Math.round(raw.getWidth() * 2 / 3f), scaled.getWidth());
		assertNull(BitmapManager.readBitmap("ui/none.png", false));
		android.graphics.Matrix m = new android.graphics.Matrix();
		assertFalse(TDBitmapManager.readBitmap(activity.getResources(), id, m).isRecycled());
		// The matrix passed in is applied to the image, so a 2,1 scale doubles its width.
		m.setScale(2, 1);
		assertEquals(raw.getWidth() * 2, TDBitmapManager.readBitmap(activity.getResources(), id, m).getWidth());
		assertNotNull(TDBitmapManager.readBitmap(activity.getResources(), com.dranorex.hmp.activity.mms.R.drawable.ic_launcher));

		// readScaleBitmap stores the scaled image in imgAttr and sets isUpdatedScale to 1. After
		// imgByte is replaced with the 7-wide image, the next read returns that image, so the
		// stored copy is what is served.
		Bitmap first = TDBitmapManager.readScaleBitmap(id);
		assertEquals(scaled.getWidth(), first.getWidth());
		Cursor cur = TDDBManager.imgDatabase.rawQuery("SELECT isUpdatedScale FROM imgAttr WHERE imgName = ?", new String[] { id });
		assertTrue(cur.moveToFirst());
		assertEquals(1, cur.getInt(0));
		cur.close();
		TDDBManager.updateImgAttrBase("imgByte", png(small()), id);
		assertEquals(7, TDBitmapManager.readScaleBitmap(id).getWidth());

		// With setReadImgFromDB on, BitmapManager reads come from the database. The 7x5 image then
		// reads 7 wide unscaled and 5 wide scaled (7 × 2/3 ≈ 4.67).
		activity.setReadImgFromDB(true);
		try {
			String id2 = "ui/gun/q2.png";
			assertEquals(BitmapManager.readBitmap(id2, false).getWidth(), TDDBManager.readBitmap(activity.getResources(), id2, false).getWidth());
			TDDBManager.updateImgAttrBase("imgByte", png(small()), id2);
			assertEquals(7, BitmapManager.readBitmap(id2, false).getWidth());
			assertEquals(5, BitmapManager.readBitmap(id2, true).getWidth());
		} finally {
			// Reset in finally because the activity is shared with later checks.
			activity.setReadImgFromDB(false);
		}

		// NEW_PATH is redirected by reflection into the cache directory, so file caching can run
		// in the test.
		Field path = TDBitmapManager.class.getDeclaredField("NEW_PATH");
		path.setAccessible(true);
		File dir = new File(activity.getCacheDir(), "data");
		path.set(null, dir.getPath() + "/");
		String id3 = "ui/gun/q3.png";
		// The first scaled read writes the scaled file under the id's path. After the file is
		// overwritten, later scaled reads serve it as it is (7 wide), and an unscaled read of this
		// id gives null.
		Bitmap cached = TDBitmapManager.readSDcardBitmap(id3, true);
		File file = new File(dir, id3);
		assertTrue(file.exists());
		assertEquals(Math.round(BitmapManager.readBitmap(id3, false).getWidth() * 2 / 3f), cached.getWidth());
		FileOutputStream out = new FileOutputStream(file);
		out.write(png(small()));
		out.close();
		assertEquals(7, TDBitmapManager.readSDcardBitmap(id3, true).getWidth());
		assertNull(TDBitmapManager.readSDcardBitmap(id3, false));
		assertEquals(7, TDBitmapManager.readSDcardBitmap(id3, true).getWidth());
	}

	static TextView toastView() {
		// The latest toast's view is a layout whose first child is the text view.
		ViewGroup layout = (ViewGroup) org.robolectric.shadows.ShadowToast.getLatestToast().getView();
		return (TextView) layout.getChildAt(0);
	}

	// TDToast (and the TDTextView it shows)
	@Test
	public void toastShowsTheLastMessageSizedToItsTextAndCappedAtTheScreen() {
		// Of two quick toasts only the last text shows. It is sized to its text, 48 wide for three
		// characters, in white.
		TDToast.showToast(activity, "甲", 1);
		TDToast.showToast(activity, "乙乙乙", 1);
		idle();
		assertEquals("乙乙乙", toastText());
		assertTrue(toastView() instanceof TDTextView);
		assertEquals(48, toastView().getLayoutParams().width);
		assertEquals(Color.WHITE, toastView().getCurrentTextColor());
		TDToast.setTextColor(Color.RED);
		try {
			// Sixty characters would overflow, so the width stops at the screen's 800.
			TDToast.showToast(activity, new String(new char[60]).replace('\0', '字'), 1);
			idle();
			assertEquals(800, toastView().getLayoutParams().width);
			assertEquals(Color.RED, toastView().getCurrentTextColor());
		} finally {
			// -1 is Color.WHITE, the colour the toast had before.
			TDToast.setTextColor(-1);
		}
	}

	BaseAdapter pages(final int count) {
		return new BaseAdapter() {
			public int getCount() { return count; }
			public Object getItem(int i) { return null; }
			public long getItemId(int i) { return i; }
			public View getView(int i, View c, ViewGroup g) { return new TextView(activity); }
		};
	}

	// TDViewPager
	@Test
	public void viewPagerWrapsItemsInPaddingPagesAndSnapsBackFromThem() {
		// Three items get a padding page on each side: five pages tagged v0..v4, starting on page
		// 1.
		TDViewPager p = new TDViewPager(activity);
		activity.stageView.addView(p);
		p.setAdapter(pages(3));
		idle();
		assertEquals(5, p.listViews.size());
		for (int i = 0; i < 5; i++) assertEquals("v" + i, p.listViews.get(i).getTag());
		assertEquals(1, p.getCurrentItem());
		final int[] told = { -1 };
		p.setOnPageSelectItemListener(new TDViewPager.OnPageSelectItemListener() {
			public void onSelectItem(int position) { told[0] = position; }
		});
		// Setting the listener reports the current item, 0, at once.
		assertEquals(0, told[0]);
		// A jump to padding page 4 snaps back to page 3, reported as item 2. A jump to padding
		// page 0 snaps to page 1, item 0.
		p.setCurrentItem(4, false);
		idle();
		assertEquals(3, p.getCurrentItem());
		assertEquals(2, told[0]);
		// At the last item, moveToNextPage keeps the selection at 2. At the first,
		// moveToPreviousPage keeps it at 0.
		p.moveToNextPage();
		assertEquals(2, p.getSelectPosition());
		p.setCurrentItem(0, false);
		idle();
		assertEquals(1, p.getCurrentItem());
		assertEquals(0, told[0]);
		p.moveToPreviousPage();
		assertEquals(0, p.getSelectPosition());
		p.moveToNextPage();
		assertEquals(2, p.getCurrentItem());
		// A new two-item adapter rebuilds the list to four pages.
		p.setAdapter(pages(2));
		assertEquals(4, p.listViews.size());
		for (int i = 0; i < 4; i++) assertEquals("v" + i, p.listViews.get(i).getTag());
	}

	static float[] filter(View b) {
		// The background's colour matrix is read as its 20 floats.
		ColorMatrix m = new ColorMatrix();
		((ColorMatrixColorFilter) b.getBackground().getColorFilter()).getColorMatrix(m);
		return m.getArray();
	}

	static final float[] PRESSED = { 2, 0, 0, 0, 2, 0, 2, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };
	/**
	 * PLAIN is the identity matrix, shown when the button is not pressed.
	 */
	static final float[] PLAIN = new ColorMatrix().getArray();

	// TDBitmapButton
	@Test
	public void bitmapButtonLightsWhilePressedPlaysItsSoundClicksAndLetsTransparentTouchesThrough() throws Exception {
		// Pressing zhuangbeibt applies PRESSED and plays sound 3 from sound/3.ogg in the cache
		// directory. Release restores PLAIN, and the click opens wuqicaoLayout.
		TDBitmapButton b = activity.stageView.zhuangbeibt;
		b.setSoundID(activity.getGameSoundManager(), 3);
		Field f = TDSoundManager.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		SoundPool pool = (SoundPool) f.get(activity.getGameSoundManager());
		String sound = new File(activity.getCacheDir(), "sound/3.ogg").getAbsolutePath();
		b.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5));
		assertArrayEquals(PRESSED, filter(b), 1e-4f);
		assertTrue(shadowOf(pool).wasPathPlayed(sound));
		b.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 5, 5));
		idle();
		assertArrayEquals(PLAIN, filter(b), 1e-4f);
		assertNotNull(activity.stageView.wuqicaoLayout);

		shadowOf(pool).clearPlayed();
		// With game sound off nothing plays. With the dark filter on, the pressed matrix's alpha
		// scale (entry 18) is 1.5, and both release and disabling leave BT_DARK_NOT_SELECTED.
		activity.setGameSound(false);
		b.setDarkFilter(true);
		b.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5));
		assertFalse(shadowOf(pool).wasPathPlayed(sound));
		assertEquals(1.5f, filter(b)[18], 1e-4f);
		b.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 5, 5));
		assertArrayEquals(b.BT_DARK_NOT_SELECTED, filter(b), 1e-4f);
		b.setDarkFilter(false);
		b.setEnabled(false);
		assertArrayEquals(b.BT_DARK_NOT_SELECTED, filter(b), 1e-4f);

		// The left half is transparent and the right half blue. With pixel containment on, the
		// touch at x 2 is refused so it can pass through, and the one at x 15 is taken.
		Bitmap half = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		for (int x = 10; x < 20; x++) for (int y = 0; y < 10; y++) half.setPixel(x, y, Color.BLUE);
		TDBitmapButton p = new TDBitmapButton(activity);
		p.setBitmapDrawable(half);
		p.setPixelContains(true);
		p.layout(0, 0, 20, 10);
		assertFalse(p.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 2, 5)));
		assertTrue(p.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 15, 5)));
	}

	static int inked(View v, int color) {
		// The view is drawn into a bitmap of its own size. Pixels are counted that are nearly
		// opaque and whose summed RGB distance from the colour is under 40.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		int n = 0;
		for (int x = 0; x < b.getWidth(); x++) {
			for (int y = 0; y < b.getHeight(); y++) {
				int p = b.getPixel(x, y);
				if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 40
						&& Color.alpha(p) > 200) n++;
			}
		}
		return n;
	}

	// TDStrokeView
	@Test
	public void strokeViewOutlinesItsScaledTextInTheStrokeColour() {
		TDStrokeView money = null;
		for (TDStrokeView s : StageScreenTest.all(activity.stageView, TDStrokeView.class)) {
			// The money label is the stroke view showing "10000".
			if (s.getText().toString().equals("10000")) money = s;
		}
		// Text size 28 and stroke 4 are both scaled by 2/3. The text shows a grey-blue outline
		// around white.
		assertEquals(28 * 2 / 3f, money.getTextSize(), 0.01f);
		assertEquals(4 * 2 / 3f, money.strokeSize, 0.01f);
		assertTrue(inked(money, 0xff607b8b) > 0);
		assertTrue(inked(money, Color.WHITE) > 0);
		// With both colours white, no grey-blue pixels remain.
		money.setStroke(Color.WHITE, -1, 4);
		assertEquals(0, inked(money, 0xff607b8b));
	}

	// TDTextView
	@Test
	public void textViewStampsAnOutlineRingAroundItsText() {
		TDTextView t = new TDTextView(activity);
		t.setTextSize(36);
		t.setText("田田");
		t.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		t.layout(0, 0, 120, 60);
		// Size 36 scaled by 2/3 gives 24. No red outline is drawn until setStroke is called.
		assertEquals(24f, t.getTextSize(), 0.01f);
		assertEquals(0, inked(t, Color.RED));
		t.setStroke(Color.BLACK, Color.RED);
		assertTrue(inked(t, Color.RED) > 0);
		assertTrue(inked(t, Color.BLACK) > 0);
		// With null text, no outline is drawn.
		t.setLayoutParams(new ViewGroup.LayoutParams(120, 60));
		t.setText(null);
		assertEquals(0, inked(t, Color.RED));
	}

	// TDAlertDialog (the tutorial popup is one)
	@Test
	public void alertDialogFillsTheScreenWithoutTitleAndIgnoresOutsideTouches() {
		// Tapping the third stage group opens the tutorial dialog Jiaocheng. It fills the 800x480
		// screen with no title and ignores outside touches. Its main layout is mounted 800 wide
		// with one child, and losing window focus clears isHasFocus.
		tap(activity.stageView.daguankaLayout.getChildAt(2));
		Jiaocheng jc = (Jiaocheng) ShadowDialog.getLatestDialog();
		assertEquals(800, jc.getWindow().getAttributes().width);
		assertEquals(480, jc.getWindow().getAttributes().height);
		assertTrue(jc.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertFalse(shadowOf(jc).isCancelableOnTouchOutside());
		assertNotNull(jc.getMainLayout().getParent());
		assertEquals(800, jc.getMainLayout().getLayoutParams().width);
		assertEquals(1, jc.getMainLayout().getChildCount());
		jc.onWindowFocusChanged(false);
		assertFalse(jc.isHasFocus());
	}

	// TDGridView
	@Test
	public void gridViewIgnoresDragsButTakesTaps() {
		// Fifty items, 200x100 each, in a 200x300 grid, so there is one column with three rows
		// visible.
		TDGridView g = new TDGridView(activity);
		g.setAdapter(new BaseAdapter() {
			public int getCount() { return 50; }
			public Object getItem(int i) { return null; }
			public long getItemId(int i) { return i; }
			public View getView(int i, View c, ViewGroup p) {
				TextView t = new TextView(activity);
				t.setText("" + i);
				t.setLayoutParams(new android.widget.AbsListView.LayoutParams(200, 100));
				return t;
			}
		});
		final int[] clicked = { -1 };
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { clicked[0] = position; }
		});
		activity.stageView.addView(g, new ViewGroup.LayoutParams(200, 300));
		idle();
		assertTrue(g.getChildCount() > 0);
		int top = g.getChildAt(0).getTop();
		// A long upward drag leaves the first item at its original top, so the grid does not
		// scroll.
		g.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 250));
		for (int y = 240; y > -400; y -= 40) g.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 100, y));
		g.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 100, -400));
		idleFor(1000);
		assertEquals(0, g.getFirstVisiblePosition());
		assertEquals(top, g.getChildAt(0).getTop());
		// A tap at y 150 lands in the second 100-high row, which is item 1.
		g.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 150));
		g.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 100, 150));
		idleFor(1000);
		assertEquals(1, clicked[0]);
	}
}
