/*
 * An abstract Android view that redraws itself in a loop, fading the paint alpha in and clearing
 * to black before subclasses draw three layers: one under a fixed screen-correction scale, one
 * under the user zoom around a pivot point, and one unscaled. Touch handling turns two-finger
 * pinches into a zoom limited by minScale and maxScale, clamps the pan offsets against the map and
 * screen size, and records touch points converted into map coordinates. onResume, onPause and
 * onDestroy start, pause or stop the registered TDThread lists and switch the redraw loop on or
 * off. Window focus changes drive onResume and onPause, and zooming stays off until setScaleConfig
 * enables it.
 */
package com.dranorex.control;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视图类
 */
public abstract class TDView extends View {
	
	/*
		事件描述
		
		WindowFocusChange事件
		当当前GAME ACTIVITY
		容器获得，失去焦点的通知事件
		
		如果回到GAME
		绘图线程
		休眠线程
		启动起来
	 */
	
	protected final int RESUME = 0;
	protected final int PAUSE  = 1;
	/**
	 * Starts at -1, which is neither RESUME nor PAUSE, so the first focus gain always calls
	 * onResume.
	 */
	protected int SCREEN_STATUS = -1;
	
	protected TDPaint paint;
	
	//图片alpha值
	protected int drawAlpha = 255;
	
	
	//控制画面是否画
	private boolean isDraw = true;
	
	//绘图休眠时间
	protected int sleepTime = 0;
	
	//activity状态
	private boolean hasWindowFocus = true;
	
	private boolean isDestory = false;
	
	/**
	 * The constructor replaces this 0 with TDActivity.getScreenScale() before any draw.
	 */
	private float scale = 0;
	//是否需要设置缩放中心点
	private boolean isFinalScalePoint = false;
	//最终缩放中心点X,Y的坐标
	private float finalScalePointX = 0f;
	private float finalScalePointY = 0f;
	
	//缩放中心点X,Y的坐标
	private float scalePointX = 0f;
	private float scalePointY = 0f;
	
	/**
	 * Pan offsets in map units, subtracted in the touch-to-map conversion and clamped after every
	 * pinch step and on finger release.
	 */
	private float offsetX;
	private float offsetY;
	
	/**
	 * Derived as scalePoint*(1-scale)/scale on every touch event; for example pivot 400 at scale 2
	 * gives 400*(1-2)/2 = -200.
	 */
	private float offsetPointX;
	private float offsetPointY;
	
	private float mapWidth;
	private float mapHeight;
	
	/**
	 * Both limits are 1 until setScaleConfig, so a pinch cannot change the zoom before then.
	 */
	private float maxScale = 1f;
	private float minScale = 1f;
	
	private float touchX;
	private float touchY;
	
	private float scaleTouchX,scaleTouchY;
	
	/**
	 * oldRate and oldLineDistance are the scale and finger distance at pinch start; isFrist stays
	 * true until the first two-finger move of a gesture records them.
	 */
	private float oldRate = 1f;
	private float oldLineDistance;
	private boolean isFrist = true;
	
	private PaintFlagsDrawFilter paintFlagsDrawFilter = null;
	
	/**
	 * tdThreads are paused by onPause, while tdNotPauseThreads are only started and stopped;
	 * copy-on-write lists let threads be added while the lifecycle loops iterate.
	 */
	private CopyOnWriteArrayList<TDThread> tdThreads = new CopyOnWriteArrayList<TDThread>();
	private CopyOnWriteArrayList<TDThread> tdNotPauseThreads = new CopyOnWriteArrayList<TDThread>();
	
	private boolean isDetetor = false;
	private boolean isScale = false;
	private boolean isScaling = false;
	
    private GestureDetector detector = null;
    private TDViewGestureListener gListener = new TDViewGestureListener(this);
	
	public TDView(TDActivity context){
		super(context);
		detector = new GestureDetector(context, gListener);
		
		/*
		 * 设置初始缩放值
		 */
		setScale(TDActivity.getScreenScale());
		
		paint = new TDPaint();
		
		// Clears no paint flags (0) and sets antialiasing, dithering and bitmap filtering on the
		// canvas for each draw pass.
		paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);  
		
		setDraw(true);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		// The alpha is applied before it steps up by 15 per frame, so a fade set to 0 with
		// setDrawAlpha reaches 255 after 17 frames.
		paint.setAlpha(drawAlpha);
		
		if(drawAlpha < 255){
			drawAlpha += 15;
		}else{
			drawAlpha = 255;
		}
		
		canvas.drawColor(Color.BLACK);
        
        //修复锯齿
        canvas.setDrawFilter(getPaintFlagsDrawFilter());
        
        /*
         * 修复画布不一致放大
         */
        canvas.save();
		// save and restore around this scale keep the screen-correction factors out of the zoom
		// layer.
		canvas.scale(TDActivity.screenFixScaleMatrix.sx, TDActivity.screenFixScaleMatrix.sy);
		drawFixScaleView(canvas);
		canvas.restore();
		
		/*
		 * 画布缩放
		 * 宣染
		 * 反缩放
		 */
		canvas.save();
		// Zoom is applied around the pivot in screen pixels set when a pinch begins.
		canvas.scale(getScale(), getScale(),scalePointX,scalePointY);

		/*
		 * 缩放视图
		 */
		drawScaleView(canvas);
		
		canvas.restore();
		
		// Drawn after restore, so this layer uses plain screen coordinates with neither scale
		// applied.
		drawView(canvas);
		
		canvas.setDrawFilter(null);
		
		// Invalidating at the end of every draw keeps frames coming; setDraw(false) lets the loop
		// end after the current frame.
		if(isDraw()){
			invalidate();
		}
	}
	
	/*
	 * 绘画固定缩放视图
	 */
	protected abstract void drawFixScaleView(Canvas canvas);
	
	/*
	 * 绘画缩放视图
	 */
	protected abstract void drawScaleView(Canvas canvas);
	
	/*
	 * 绘画视图
	 */
	protected abstract void drawView(Canvas canvas);
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		touchX = e.getX(0);
		touchY = e.getY(0);
		
		/*
		 * 输出缩放点坐标
		 */
		scaleTouchX = e.getX(0)/getScale()-offsetX-getOffsetPointX();
		scaleTouchY = e.getY(0)/getScale()-offsetY-getOffsetPointY();
		
		// When zoom is disabled, pinch and clamping are skipped, but the pivot offset below is
		// still recomputed.
		if(isScale){
			if(e.getAction() == MotionEvent.ACTION_UP){
				//判断缩放结束
				isScaling = false;
				
				// Releasing the last finger resets isFrist so the next pinch records a new
				// baseline.
				oldRate = getScale();
				isFrist = true;
				
				
				//x轴
				if(offsetX > -(scalePointX*(1-getScale())/getScale())){
					offsetX = -(scalePointX*(1-getScale())/getScale());
				}else if(offsetX < -(getMapWidth()*getScale()-TDConstantUtil.SCREEN_WIDTH)/getScale() - scalePointX*(1-getScale())/getScale()){
					offsetX = -(getMapWidth()*getScale()-TDConstantUtil.SCREEN_WIDTH)/getScale() - scalePointX*(1-getScale())/getScale();
				}
				
				//y轴
				if(offsetY > -(scalePointY*(1-getScale())/getScale())){
					offsetY = -(scalePointY*(1-getScale())/getScale());
				}else if(offsetY < -(getMapHeight()*getScale()-TDConstantUtil.SCREEN_HEIGHT)/getScale() - scalePointY*(1-getScale())/getScale()){
					offsetY = -(getMapHeight()*getScale()-TDConstantUtil.SCREEN_HEIGHT)/getScale() - scalePointY*(1-getScale())/getScale();
				}
			}else if(e.getAction() == MotionEvent.ACTION_MOVE){
				//多点触屏
				if(e.getPointerCount() == 2 && isFrist){
					isScaling = true;
					
					oldLineDistance = (float) Math.sqrt(Math.pow((e.getX(1)-e.getX(0)), 2)+Math.pow((e.getY(1)-e.getY(0)), 2));
					oldRate = getScale();
					isFrist = false;
					
					if(!isFinalScalePoint()){
						scalePointX = (e.getX(0)+e.getX(1))/2;
						scalePointY = (e.getY(0)+e.getY(1))/2;
					}else{
						scalePointX = finalScalePointX;
						scalePointY = finalScalePointY;
					}
				}
				
				if(e.getPointerCount() == 2 && !isFrist){
					float newLineDistance = (float) Math.sqrt(Math.pow((e.getX(1)-e.getX(0)), 2)+Math.pow((e.getY(1)-e.getY(0)), 2));
					
					// Scale follows the ratio of finger distances. Example: oldRate 1 with
					// distance 200 growing to 300 gives 1.5, pulled 0.02 back toward oldRate to
					// 1.48, then limited to the min and max. A change of 0.02 or less leaves the
					// scale as it is.
					float scaleValue = oldRate*newLineDistance/oldLineDistance;
					
					if(Math.abs(scaleValue - oldRate) > 0.02f){
						scaleValue += (scaleValue - oldRate) > 0f ? -0.02f : 0.02f;
						
						if(scaleValue> getMaxScale()){
							setScale(getMaxScale());
						}else if(scaleValue < getMinScale()){
							setScale(getMinScale());
						}else{
							setScale(scaleValue);
						}
					}
					
					/*
					 * 四边平移处理
					 */
					//x轴
					if(offsetX > -(scalePointX*(1-getScale())/getScale())){
						offsetX = -(scalePointX*(1-getScale())/getScale());
					}else if(offsetX < -(getMapWidth()*getScale()-TDConstantUtil.SCREEN_WIDTH)/getScale() - scalePointX*(1-getScale())/getScale()){
						offsetX = -(getMapWidth()*getScale()-TDConstantUtil.SCREEN_WIDTH)/getScale() - scalePointX*(1-getScale())/getScale();
					}
					
					//y轴
					if(offsetY > -(scalePointY*(1-getScale())/getScale())){
						offsetY = -(scalePointY*(1-getScale())/getScale());
					}else if(offsetY < -(getMapHeight()*getScale()-TDConstantUtil.SCREEN_HEIGHT)/getScale() - scalePointY*(1-getScale())/getScale()){
						offsetY = -(getMapHeight()*getScale()-TDConstantUtil.SCREEN_HEIGHT)/getScale() - scalePointY*(1-getScale())/getScale();
					}
				}
				
				// Dropping to one finger ends isScaling but keeps the baseline, so a returning
				// second finger continues the same pinch until ACTION_UP.
				if(isScaling && e.getPointerCount() == 1 && !isFrist){
					isScaling = false;
				}
			}
		}
		
		// Recomputed on every event from the current scale and pivot, so scaleTouchX on the next
		// event reflects this zoom.
		setOffsetPointX(scalePointX*(1-getScale())/getScale());
		setOffsetPointY(scalePointY*(1-getScale())/getScale());
		
		// Two-finger events are kept from the gesture detector so a pinch is not read as a tap or
		// fling.
		if(isDetetor && e.getPointerCount() != 2){
			detector.onTouchEvent(e);
		}
		// Returning true for every event keeps the later MOVE and UP events coming to this view.
		return true;
	}

	public void onResume(){
		setDraw(true);
		
		for (TDThread tdThread : tdThreads) {
			tdThread.startThread();
		}
		
		for (TDThread tdThread : tdNotPauseThreads) {
			tdThread.startThread();
		}
		SCREEN_STATUS = RESUME;
	}
	
	/**
	 * Only tdThreads are paused; tdNotPauseThreads keep running.
	 */
	public void onPause(){
		setDraw(false);
		
		for (TDThread tdThread : tdThreads) {
			tdThread.pauseThread();
		}
		SCREEN_STATUS = PAUSE;
	}
	
	public void onDestroy(){
		setDraw(false);
		
		for (TDThread tdThread : tdThreads) {
			tdThread.stopThread();
		}
		
		for (TDThread tdThread : tdNotPauseThreads) {
			tdThread.stopThread();
		}
		
		// Once set, onWindowFocusChanged no longer resumes the view.
		isDestory = true;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		
		this.hasWindowFocus = hasWindowFocus;
		
		// Focus gain resumes only when not already resumed and not destroyed; focus loss always
		// pauses, even after destroy.
		if(hasWindowFocus){
			if(SCREEN_STATUS != RESUME && !isDestory){
				onResume();
			}
		}else{
			onPause();
		}
		
		System.out.println("===> SCREEN_STATUS："+SCREEN_STATUS);
	}

	public boolean isDestory() {
		return isDestory;
	}

	public void setDestory(boolean isDestory) {
		this.isDestory = isDestory;
	}
	
	public void addTDThread(TDThread tdThread){
		tdThreads.add(tdThread);
	}
	
	public void addTDNotPauseThread(TDThread tdThread){
		tdNotPauseThreads.add(tdThread);
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getMaxScale() {
		return maxScale;
	}

	public float getMinScale() {
		return minScale;
	}

	public float getMapWidth() {
		return mapWidth;
	}

	public void setMapWidth(float mapWidth) {
		this.mapWidth = mapWidth;
	}

	public float getMapHeight() {
		return mapHeight;
	}

	public void setMapHeight(float mapHeight) {
		this.mapHeight = mapHeight;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	public float getTouchX() {
		return touchX;
	}

	public void setTouchX(float touchX) {
		this.touchX = touchX;
	}

	public float getTouchY() {
		return touchY;
	}

	public void setTouchY(float touchY) {
		this.touchY = touchY;
	}

	public float getScaleTouchX() {
		return scaleTouchX;
	}

	public void setScaleTouchX(float scaleTouchX) {
		this.scaleTouchX = scaleTouchX;
	}

	public float getScaleTouchY() {
		return scaleTouchY;
	}

	public void setScaleTouchY(float scaleTouchY) {
		this.scaleTouchY = scaleTouchY;
	}

	/**
	 * 设置缩放配置
	 */
	public void setScaleConfig(boolean isDetetor,boolean isScale,float mapWidth,float mapHeight,float maxScale,float minScale){
		this.isScale = isScale;
		this.isDetetor = isDetetor;
		setMapWidth(mapWidth);
		setMapHeight(mapHeight);
		setMaxScale(maxScale);
		setMinScale(minScale);
	}

	public CopyOnWriteArrayList<TDThread> getTdThreads() {
		return tdThreads;
	}

	public PaintFlagsDrawFilter getPaintFlagsDrawFilter() {
		return paintFlagsDrawFilter;
	}

	public boolean isDetetor() {
		return isDetetor;
	}

	public boolean isScale() {
		return isScale;
	}

	public boolean isFinalScalePoint() {
		return isFinalScalePoint;
	}

	/**
	 * 设置是否需要设置缩放中心点
	 */
	public void setFinalScalePoint(boolean isFinalScalePoint,float finalScalePointX,float finalScalePointY) {
		this.isFinalScalePoint = isFinalScalePoint;
		this.finalScalePointX = finalScalePointX;
		this.finalScalePointY = finalScalePointY;
	}

	public float getOffsetPointX() {
		return offsetPointX;
	}

	public void setOffsetPointX(float offsetPointX) {
		this.offsetPointX = offsetPointX;
	}

	public float getOffsetPointY() {
		return offsetPointY;
	}

	public void setOffsetPointY(float offsetPointY) {
		this.offsetPointY = offsetPointY;
	}

	public float getScalePointX() {
		return scalePointX;
	}

	public float getScalePointY() {
		return scalePointY;
	}

	public boolean isScaling() {
		return isScaling;
	}

	public void setPaintFlagsDrawFilter(PaintFlagsDrawFilter paintFlagsDrawFilter) {
		this.paintFlagsDrawFilter = paintFlagsDrawFilter;
	}

	public int getDrawAlpha() {
		return drawAlpha;
	}

	public void setDrawAlpha(int drawAlpha) {
		this.drawAlpha = drawAlpha;
	}

	public CopyOnWriteArrayList<TDThread> getTdNotPauseThreads() {
		return tdNotPauseThreads;
	}

	public boolean isDraw() {
		return isDraw;
	}

	/**
	 * Setting true invalidates at once, which restarts the self-invalidating draw loop.
	 */
	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
		if(this.isDraw){
			invalidate();
		}
	}
}
