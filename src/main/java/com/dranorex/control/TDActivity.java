/*
 * Base game activity that runs fullscreen and records the display's pixel size in static fields. A
 * subclass then calls setWindowAttr with its design resolution, which derives the scale factors
 * and matrices that the conversion helpers and other classes read statically. onCreate must run
 * first, because setWindowAttr divides the screen size captured there. The view passed to
 * setContentView is remembered so that lifecycle and back-key events can be forwarded to it, and
 * onDestroy releases the sound players and closes databases through TDDBManager.
 */
package com.dranorex.control;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dranorex.control.db.TDDBManager;

public class TDActivity extends Activity {
	public static int PORTRAIT = 0; //设备的竖屏模式
	public static int LANDSCAPE = 1; //设备的横屏模式
	/**
	 * These fields are static, so orientation, sizes and scales are shared by every instance and
	 * any reader. They keep these defaults until onCreate and setWindowAttr fill them in.
	 */
	public static int ORIENTATION = PORTRAIT;
	public static DisplayMetrics dm;
	public static int screenWidth = 0;//屏幕宽
	public static int screenHeight = 0;//屏幕高
	public static int finalScreenWidth = 0; //最终屏幕的宽度
	public static int finalScreenHeight = 0; //最终屏幕的高度
	private static float MATRIX_SCALE_X = 0;//矩阵拉伸X轴
	private static float MATRIX_SCALE_Y = 0;//矩阵拉伸Y轴
	private static float screenScale = 0;//当前屏幕相对最终屏幕的缩放倍率
	private static float DEN_SCALE_VALUE = 1;// 宽高比例不一致时的缩放倍率
	protected TDSoundManager gameSoundManager;
	public static TDMatrix screenFixScaleMatrix;
	public static TDMatrix screenScaleMatrix;
	boolean isGameBgSound = true;// 音乐是否播放
	boolean isGameSound = true;// 音效是否播放
	private View currentView = null;
	private static boolean isReadImgFromDB = false; //表明此应用是否需要从数据库读取图片
	private TDBitmapManager tdBitmapManager = null; //图片管理
	private boolean isPause = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去掉系统状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 获取屏幕分辨率的参数
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The size is captured only here, at creation.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		tdBitmapManager = new TDBitmapManager(this);
		// 初始化音乐与音效管理
		gameSoundManager = new TDSoundManager(this);
	}

	/**
	 * 初始化开发时使用的分辨率与当前屏幕大小的对应比率
	 * @param finalScreenWidth - 开发时的游戏画面宽度
	 * @param finalScreenHeight - 开发时的游戏画面高度
	 */
	protected void setWindowAttr(int finalScreenWidth, int finalScreenHeight) {
		TDActivity.finalScreenWidth = finalScreenWidth;
		TDActivity.finalScreenHeight = finalScreenHeight;
		
		if (this.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT) {//竖屏状态
			// This is the long-side scale divided by the short-side scale. For a 480x800 design on
			// a 720x1280 portrait screen it is (1280/800)/(720/480) = 1.6/1.5 ≈ 1.067, and it is
			// exactly 1 when the aspect ratios match.
			DEN_SCALE_VALUE = (float) screenHeight / TDActivity.finalScreenHeight / ((float) screenWidth / TDActivity.finalScreenWidth);
			ORIENTATION = PORTRAIT;
		}else{
			DEN_SCALE_VALUE =  (float) screenWidth / TDActivity.finalScreenWidth / ((float) screenHeight / TDActivity.finalScreenHeight);
			ORIENTATION = LANDSCAPE;
		}

		screenFixScaleMatrix = new TDMatrix();
		// Independent per-axis factors stretch the design to fill the screen, giving X 1.5 and Y
		// 1.6 in the example. Because this is float division, a zero design size yields infinity
		// or NaN instead of an exception.
		MATRIX_SCALE_X = (float) screenWidth / TDActivity.finalScreenWidth;
		MATRIX_SCALE_Y = (float) screenHeight / TDActivity.finalScreenHeight;

		screenFixScaleMatrix.setScale(MATRIX_SCALE_X,MATRIX_SCALE_Y);

		screenScaleMatrix = new TDMatrix();
		if (this.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT) {//竖屏状态
			// The uniform factor uses the short side (width in portrait, height in landscape), so
			// the example gives 1.5 on both axes.
			screenScale = (float) screenWidth / TDActivity.finalScreenWidth;
		}else{
			screenScale =  (float) screenHeight / TDActivity.finalScreenHeight;
		}
		
		screenScaleMatrix.setScale(screenScale, screenScale);
	}
	
	/**
	 * 将当前环境的坐标向量转换为开发环境的坐标向量
	 * @param offsetValue - 当前环境的坐标向量
	 * @return - 开发环境坐标向量
	 */
	public  float getActualOffsetPx(float offsetValue){
		// Portrait divides by the Y factor and landscape by the X factor, so 160 device px becomes
		// 160 / 1.6 = 100 in the example. Before setWindowAttr runs, the factors are 0.
		if (this.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT) {//竖屏状态
			return offsetValue / MATRIX_SCALE_Y;
		}else{
			return offsetValue / MATRIX_SCALE_X;
		}
	}
	
	/**
	 * 将开发环境的坐标向量转换为当前环境的坐标向量
	 * @param offsetValue - 开发环境的坐标向量
	 * @return - 当前环境坐标向量
	 */
	public  float getCurrentOffsetPx(float offsetValue){
		// This is the inverse of getActualOffsetPx with the same axis choice: 100 becomes 160 in
		// the example.
		if (this.getResources().getConfiguration().orientation ==  Configuration.ORIENTATION_PORTRAIT) {//竖屏状态
			return offsetValue * MATRIX_SCALE_Y;
		}else{
			return offsetValue * MATRIX_SCALE_X;
		}
	}

	/**
	 * 返回当前环境坐标转换为开发环境的坐标
	 * @param devicePx - 当前环境坐标
	 * @return - 开发环境坐标
	 */
	public  float getActualPx(float devicePx){
		// This uses the uniform factor, so 150 device px / 1.5 = 100 design px.
		return devicePx / screenScale;
	}
	
	/**
	 * 返回开发环境坐标转换为当前环境的坐标
	 * @param designPx - 开发环境坐标
	 * @return - 当前环境坐标
	 */
	public  float getCurrentPx(float designPx){
		return designPx * screenScale;
	}
	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
		System.out.println("onResume");
		// Drawing resumes only for a TDSurfaceView; unlike onPause, there is no isShown check.
		if(this.getCurrentView()!=null&& this.getCurrentView() instanceof TDSurfaceView){
			((TDSurfaceView)this.getCurrentView()).onResumeDraw();
		}
			
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		System.out.println("onPause");
		if(this.getCurrentView()!=null && this.getCurrentView().isShown()&&this.getCurrentView() instanceof TDSurfaceView)
			((TDSurfaceView)this.getCurrentView()).onPauseDraw();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.getGameSoundManager().clearMediaPlayer();
		//关闭所有数据库
		TDDBManager.closeAllDatabase();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// Only this overload records the view, so layouts set by resource id are never forwarded
		// lifecycle or back-key events.
		setCurrentView(view);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// While the view is shown, its own onKeyUp result decides whether the back key is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && getCurrentView() != null&&getCurrentView().isShown()) {
			return getCurrentView().onKeyUp(keyCode, event);
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && getCurrentView() != null&&getCurrentView().isShown()) {
			// While the view is shown, this returns false without calling super, so only the
			// key-up forwarding above acts on back.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 获取屏幕宽高比例的缩放倍率
	 * 
	 * @return float
	 */
	public static float getDenScaleValue() {
		return DEN_SCALE_VALUE;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return int
	 */
	public static int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * 设置屏幕宽度
	 * 
	 * @param width
	 */
	private void setScreenWidth(int width) {
		screenWidth = width;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return int
	 */
	public static int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * 设置屏幕高度
	 * 
	 * @param height
	 */
	private void setScreenHeight(int height) {
		screenHeight = height;
	}

	/**
	 * 游戏背景音乐是否播放
	 * 
	 * @return boolean
	 */
	public boolean isGameBgSound() {
		return isGameBgSound;
	}

	/**
	 * 设置游戏背景音乐是否播放
	 * 
	 * @param isSound
	 */
	public void setGameBgSound(boolean isSound) {
		isGameBgSound = isSound;
	}
	
	/**
	 * 获取指定屏幕宽度
	 * @return - 指定屏幕宽度
	 */
	public static int getFinalScreenWidth(){
		return finalScreenWidth;
	}
	/**
	 * 设置指定屏幕宽度
	 * @param finalScreenWidth
	 */
	public  void setFinalScreenWidth(int finalScreenWidth) {
		TDActivity.finalScreenWidth = finalScreenWidth;
	}
	
	/**
	 * 获取指定屏幕高度
	 * @return - 指定屏幕高度
	 */
	public static int getFinalScreenHeight(){
		return finalScreenHeight;
	}
	/**
	 * 设置指定屏幕高度
	 * @param finalScreenHeight
	 */
	public  void setFinalScreenHeight(int finalScreenHeight) {
		TDActivity.finalScreenHeight = finalScreenHeight;
	}
	
	public TDSoundManager getGameSoundManager() {
		return gameSoundManager;
	}
	
	/**
	 * 游戏音效是否播放
	 * 
	 * @return boolean
	 */
	public boolean isGameSound() {
		return isGameSound;
	}

	/**
	 * 设置游戏音效是否播放
	 * 
	 * @param isSound
	 */
	public void setGameSound(boolean isSound) {
		isGameSound = isSound;
	}
	
	/**
	 * 获取当前显示的 视图
	 * @return- 当前视图
	 */
	public View getCurrentView() {
		return currentView;
	}

	/**
	 * 设置当前显示的视图
	 * @param currentView- 要设置的当前视图
	 */
	private void setCurrentView(View currentView) {
		this.currentView = currentView;
	}

	public static float getScreenScale() {
		return screenScale;
	}
	
	public static boolean isReadImgFromDB(){
		return isReadImgFromDB;
	}
	
	public void setReadImgFromDB(boolean isReadImgFromDB){
		TDActivity.isReadImgFromDB = isReadImgFromDB;
	}
	
	/**
	 * 获取当前设备 的版本号
	 */
	public static int getAndroidSDKVersion() { 
        int version = 0; 
        try {  
            // Build.VERSION.SDK is a string; if parsing fails, the exception is swallowed and 0 is
            // returned.
            version = Integer.valueOf(Build.VERSION.SDK); 
        } catch (Exception e) {  
        } 
        return version;  
    }

	/**
	 * 判断当前游戏是否被暂停
	 */
	public boolean isPause() {
		// True between onPause and onResume.
		return isPause;
	}
}
