/*
 * A SurfaceView base that renders in three passes through abstract hooks, supports pinch zoom with
 * panning limits, and runs its draw thread and helper threads in step with the activity and window
 * lifecycle. Each frame, doDraw first draws fixed-scale content under the screen fix matrix, then
 * zoomable content scaled about the pinch centre, then untransformed content. onTouchEvent turns
 * two-finger moves into a scale held within [minScale, maxScale] and clamps offsetX/offsetY
 * against the map size. onResume, onPause and onDestroy start, pause and stop the threads, with
 * SCREEN_STATUS and isDestory guarding against a double resume or a restart after destroy.
 */
package com.dranorex.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TDSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Created in the constructor with this view; onStart and onResumeDraw start it, onPauseDraw
	 * pauses it, and onDestroy stops it.
	 */
	public SurfaceViewDrawThread thread;

	protected TDPaint paint;
	
	protected final int RESUME = 0;
	protected final int PAUSE = 1;
	/**
	 * Starts at -1, which is neither RESUME nor PAUSE, so the first focus gain or surface creation
	 * runs onResume.
	 */
	protected int SCREEN_STATUS = -1;
	
	protected int sleepTime = 0;
	/**
	 * Fade-in level; doDraw raises it by 15 each frame up to 255, so after setDrawAlpha(0) it
	 * reaches 255 after 17 frames.
	 */
	protected int drawAlpha = 255;
	
	private boolean hasWindowFocus = true;
	private boolean isDestory = false;
	private boolean isScale;
	private boolean isDetetor;
	private boolean isDraw = true;
	
	private float offsetX;
	private float offsetY;
	/**
	 * Compensation for scaling about the pivot, scalePoint*(1-scale)/scale, recomputed at the end
	 * of every touch event.
	 */
	private float offsetPointX;
	private float offsetPointY;
	private float touchX;
	private float touchY;
	private float scaleTouchX;
	private float scaleTouchY;
	/**
	 * Replaced in the constructor by the activity's screen scale.
	 */
	private float scale = 0.0f;
	
	private boolean isFinalScalePoint = false;
	private float finalScalePointX = 0.0f;
	private float finalScalePointY = 0.0f;
	
	private float scalePointX = 0.0f;
	private float scalePointY = 0.0f;
	
	private float maxScale = 1.0f;
	private float minScale = 1.0f;
	private float oldRate = 1.0f;
	/**
	 * Finger distance at the start of a pinch; the scale follows the ratio of the current distance
	 * to it.
	 */
	private float oldLineDistance;
    /**
     * True until the first two-finger move records a baseline, and set back to true on ACTION_UP.
     */
    private boolean isFrist = true;
    private float mapWidth;
    private float mapHeight;
    private boolean isScaling;
    
	private PaintFlagsDrawFilter paintFlagsDrawFilter = null;
	/**
	 * Copy-on-write lists, so the lifecycle loops iterate over a snapshot while other threads may
	 * still add to them; tdThreads pause in onPause, tdNotPauseThreads only stop in onDestroy.
	 */
	private CopyOnWriteArrayList<TDThread> tdThreads = new CopyOnWriteArrayList<TDThread>();
	private CopyOnWriteArrayList<TDThread> tdNotPauseThreads = new CopyOnWriteArrayList<TDThread>();
	private GestureDetector detector;
	private TDGestureListener gListener;
	
	public TDSurfaceView(TDActivity context) {
		super(context);
		sleepTime =TDConstantUtil.VIEW_SLEEPTIME;
		thread = new SurfaceViewDrawThread(this);
		thread.setName("===ViewDrawThread===");
		getHolder().addCallback(this);
		gListener = new TDGestureListener(this);
		detector = new GestureDetector(context,gListener);
		setScale(TDActivity.getScreenScale());
		paint = new TDPaint();
		// Clears no flags and sets anti-alias, bitmap filtering and dither; it is only exposed
		// through the getter and is not applied here.
		paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
	}

	public void doDraw(Canvas canvas) {
		if(isDraw()) {
			// The alpha is applied before it is raised, so each frame uses the previous frame's
			// value.
			paint.setAlpha(drawAlpha);
			
			if (drawAlpha < 255) {
				drawAlpha += 15;
			} else {
				drawAlpha = 255;
			}
			//绘制不缩放的内容
			canvas.save();
			// Fixed content follows only the screen fix matrix and ignores the pinch scale.
			canvas.scale(TDActivity.screenFixScaleMatrix.sx, TDActivity.screenFixScaleMatrix.sy);
			drawFixScaleView(canvas);
			canvas.restore();
			
			//调用子类对象的渲染
			canvas.save();
			// Scaling about scalePoint leaves the pivot where it is on screen; offsetPoint holds
			// the matching correction in map units.
			canvas.scale(getScale(), getScale(), scalePointX, scalePointY);
			drawScaleView(canvas);
			canvas.restore();
			
			// Drawn after both restores, so no scale is applied to this pass.
			drawView(canvas);
		}
	}

	protected abstract void drawFixScaleView(Canvas canvas);

	protected abstract void drawScaleView(Canvas canvas);

	protected abstract void drawView(Canvas canvas);
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		
		touchX = event.getX(0);
		touchY = event.getY(0);
		// Converts the screen point to map units. Example: scale 2 and pivot x 100 give
		// offsetPointX = 100*(1-2)/2 = -50, so with offsetX 0, a touch at 300 maps to 300/2 - 0 +
		// 50 = 200. offsetPoint here still holds the value from the previous event.
		scaleTouchX = event.getX(0)/getScale() - offsetX - getOffsetPointX();
		scaleTouchY = event.getY(0)/getScale() - offsetY - getOffsetPointY();
		
		// Pinch and clamping run only when setScaleConfig enabled scaling; by default isScale is
		// false and min and max scale are both 1.
		if(isScale){
			if (event.getAction() == MotionEvent.ACTION_UP) {
				//当前对象缩放比例
				isScaling = false;
				// Keeps the finished scale as the base for the next pinch.
				oldRate = getScale();
				isFrist = true;
				
				// The upper bound equals -offsetPointX and keeps the map's left edge from moving
				// right of the screen; the lower bound keeps its right edge at or beyond
				// SCREEN_WIDTH. At scale 1 with a 1200-wide map and an 800-wide screen, offsetX
				// stays within [-400, 0].
				if(offsetX>-(scalePointX*(1-getScale())/getScale())){
					offsetX = -(scalePointX*(1-getScale())/getScale());
				}else if(offsetX<-(getMapWidth()*getScale()-TDConstantUtil.SCREEN_WIDTH)/getScale()-scalePointX*(1-getScale())/getScale()){
					offsetX = -(getMapWidth()*getScale()-TDConstantUtil.SCREEN_WIDTH)/getScale()-scalePointX*(1-getScale())/getScale();
				}
				
				if(offsetY>-(scalePointY*(1-getScale())/getScale())){
					offsetY = -(scalePointY*(1-getScale())/getScale());
				}else if(offsetY<-(getMapHeight()*getScale()-TDConstantUtil.SCREEN_HEIGHT)/getScale()-scalePointY*(1-getScale())/getScale()){
					offsetY = -(getMapHeight()*getScale()-TDConstantUtil.SCREEN_HEIGHT)/getScale()-scalePointY*(1-getScale())/getScale();
				}
				
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				
				//计算多点触控的缩放
				if (event.getPointerCount() == 2 && isFrist) {
					isScaling = true;
                    oldLineDistance = (float) Math.sqrt(Math.pow(event.getX(1) - event.getX(0), 2) + Math.pow(event.getY(1) - event.getY(0), 2));
                    oldRate = getScale();
                    isFrist = false;
                    //动态计算缩放的中心
                    if(!isFinalScalePoint()){
						scalePointX = (event.getX(0) + event.getX(1)) / 2;
						scalePointY = (event.getY(0) + event.getY(1)) / 2;
                    }else{
                    	scalePointX = finalScalePointX;
                    	scalePointY = finalScalePointY;
                    }
				}
				//双点触控缩放
				if(event.getPointerCount() == 2&&!isFrist){
					float newLineDistance = (float) Math.sqrt(Math.pow(event.getX(1) - event.getX(0), 2) + Math.pow(event.getY(1) - event.getY(0), 2));
					// Example: oldRate 1 and a distance going from 200 to 300 give 1.5, which is
					// reduced by 0.02 to 1.48 and then limited to the min and max scale. Results
					// within 0.02 of oldRate leave the scale unchanged.
					float scaleValue = oldRate*newLineDistance/oldLineDistance;
					if ( Math.abs(scaleValue-oldRate)>0.02f ){
						if(scaleValue-oldRate>0) scaleValue -= 0.02f;
						else scaleValue += 0.02f;
						if (scaleValue > getMaxScale()) {
							setScale(getMaxScale());
						} else if (scaleValue < getMinScale()) {
							setScale(getMinScale());
						} else {
							setScale(scaleValue);
						}
					}
					
					// Clamped again because the bounds depend on the scale that was just set.
					if(offsetX>-(scalePointX*(1-getScale())/getScale())){
						offsetX = -(scalePointX*(1-getScale())/getScale());
					}else if(offsetX<-(getMapWidth()*getScale()-TDConstantUtil.SCREEN_WIDTH)/getScale()-scalePointX*(1-getScale())/getScale()){
						offsetX = -(getMapWidth()*getScale()-TDConstantUtil.SCREEN_WIDTH)/getScale()-scalePointX*(1-getScale())/getScale();
					}
					
					if(offsetY>-(scalePointY*(1-getScale())/getScale())){
						offsetY = -(scalePointY*(1-getScale())/getScale());
					}else if(offsetY<-(getMapHeight()*getScale()-TDConstantUtil.SCREEN_HEIGHT)/getScale()-scalePointY*(1-getScale())/getScale()){
						offsetY = -(getMapHeight()*getScale()-TDConstantUtil.SCREEN_HEIGHT)/getScale()-scalePointY*(1-getScale())/getScale();
					}
				}
				// Lifting one finger ends isScaling, but isFrist stays false until ACTION_UP, so
				// putting the finger back continues from the old baseline.
				if(isScaling && event.getPointerCount() == 1 && !isFrist){
					isScaling=false;
				}
			}
		}
		
		// Runs on every event, even when scaling is off, so getOffsetPointX/Y always match the
		// current scale and pivot.
		setOffsetPointX(scalePointX*(1-getScale())/getScale());
		setOffsetPointY(scalePointY*(1-getScale())/getScale());
		
		// 手势判断
		if( isDetetor() && event.getPointerCount() != 2 ){
			detector.onTouchEvent(event);
		}
		// Every event is consumed, including when neither scaling nor gestures are enabled.
		return true;
	}

	public void onStart() {
		thread.startThread();
	}

	/**
	 * The draw thread starts only if the view is not destroyed; both thread lists start without
	 * that check.
	 */
	public void onResume() {
		onResumeDraw();
		
		for (TDThread tdThread : tdThreads) {
			tdThread.startThread();
		}

		for (TDThread tdThread : tdNotPauseThreads) {
			tdThread.startThread();
		}
		
		SCREEN_STATUS = RESUME;
	}

	/**
	 * Only tdThreads pause; the draw thread and tdNotPauseThreads keep running.
	 */
	public void onPause() {

		for (TDThread tdThread : tdThreads) {
			tdThread.pauseThread();
		}
		SCREEN_STATUS = PAUSE;
	}
	
	public void onDestroy() {
		for (TDThread tdThread : tdThreads) {
			tdThread.stopThread();
		}

		for (TDThread tdThread : tdNotPauseThreads) {
			tdThread.stopThread();
		}

		thread.stopThread();

		// Set last, so afterwards onResumeDraw, focus gain and surface creation no longer restart
		// the draw thread.
		isDestory = true;
		

	}

	public void onResumeDraw() {
		if (!isDestory())
			thread.startThread();
	}

	public void onPauseDraw() {
		thread.pauseThread();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		this.hasWindowFocus = hasWindowFocus;

		// Gaining focus resumes only if not already resumed and not destroyed; losing focus always
		// pauses.
		if (hasWindowFocus) {
			if (SCREEN_STATUS != RESUME && !isDestory) {
				onResume();
			}
		} else {
			onPause();
		}
		System.out.println("===> SCREEN_STATUS："+SCREEN_STATUS);
	}

	public int getSleepTime() {
		return sleepTime;
	}

	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
		// Also passed to the draw thread's sleep span, so the thread picks up the new value.
		thread.setSleepSpan(sleepTime);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Works together with onWindowFocusChanged: whichever of focus gain or surface creation
		// comes second resumes, and the RESUME check stops a second onResume.
		if (hasWindowFocus && SCREEN_STATUS != RESUME && !isDestory) {
			onResume();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public boolean isDestory() {
		return isDestory;
	}

	public void setDestory(boolean isDestory) {
		this.isDestory = isDestory;
	}

	public void addTDThread(TDThread tdThread) {
		tdThreads.add(tdThread);
	}

	public void addTDNotPauseThread(TDThread tdThread) {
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
	 * Must be called to enable pinch zoom and gestures; the map size feeds the offset clamps and
	 * the two scales bound the pinch.
	 */
	public void setScaleConfig(boolean isDetetor, boolean isScale, float mapWidth,float mapHeight,float maxScale,float minScale) {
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
	 * When set, every new pinch scales about this fixed point instead of the finger midpoint.
	 */
	public void setFinalScalePoint(boolean isFinalScalePoint,
			float finalScalePointX, float finalScalePointY) {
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

	public void setDraw(boolean isDraw) {
		this.isDraw = isDraw;
	}
}
