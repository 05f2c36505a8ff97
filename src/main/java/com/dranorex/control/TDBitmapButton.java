/*
 * Image button that tints its background while pressed, can treat fully transparent bitmap pixels
 * as outside the button, and plays a sound on press. onTouchEvent tracks the press with isDown and
 * isContains. The tint is applied on down, removed when the finger leaves the bounds or reaches a
 * transparent pixel, and removed on up only if it is still applied. The enable and dark-filter
 * setters choose the resting colour matrix, so a background must exist before they are called.
 */
package com.dranorex.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class TDBitmapButton extends ImageButton {

	/**
	 * 普通点击按钮，点击没有效果
	 */
	public static final int normalType = 0;
	/**
	 * 颜色过滤型按钮，点击的时候背景颜色改变
	 */
	public static final int colorType = 1;
	/**
	 * 缩放型按钮
	 */
	public static final int scaleType = 2;
	
	/**
	 * These are twenty-value matrices for ColorMatrixColorFilter. Each pressed matrix pairs with a
	 * released one, and the dark pair replaces the normal pair when isDarkFilter is set.
	 */
	protected static final float[] BT_SELECTED = new float[] { 2, 0, 0, 0, 2,
			0, 2, 0, 0, 2, 0, 0, 2, 0, 2, 0, 0, 0, 1, 0 };
	protected static final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0,
			0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };

	protected static final float[] BT_DARK_SELECTED = new float[] { 0.308f,
			0.609f, 0.082f, 0, 2, 0.308f, 0.609f, 0.082f, 0, 2, 0.308f, 0.609f,
			0.082f, 0, 2, 0, 0, 0, 1.5f, 0 };// 调暗的按钮按下去的效果
	
	protected TDSoundManager soundManager = null;
	
	private int soundID = -1;
	
	private boolean isDown = false;
	// 表明是否包含当前事件
	private boolean isContains = false;
	// 按钮的点击效果类型
	private int effectType = normalType;
	// 表明当前按钮是否被先被销毁了
	private boolean isDestory = false;
	//当前按钮的最开始是否被调暗了
	private boolean isDarkFilter = false;
	
	private boolean isPixelContains = false; //表明是否判断当前按钮点击事件是否在按钮的像素范围内
	
	/**
	 * This bitmap is sampled by the pixel test, so it must be set through setBitmapDrawable before
	 * isPixelContains is enabled.
	 */
	private Bitmap drawableBitmap = null; //按钮的图片
	
	public TDBitmapButton(Context context) {
		super(context);
		setEffectType(colorType);
	}
	
	public TDBitmapButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEffectType(colorType);
	}
	
	
	/*
	 * 按下时改变颜色，手指拖出按钮范围或移到透明像素上时还原颜色。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a background, every event is consumed and no tint, sound or click happens.
		if(getBackground()!=null){
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isContains = true;
				//按钮可用时
				if(isEnabled()){
					// A down on a fully transparent pixel returns false, so no press state is set,
					// no sound plays and the gesture is refused. View coordinates index the bitmap
					// directly.
					if (isPixelContains && x >= 0 && x < getWidth() && y >= 0
							&& y < getHeight()
							&& drawableBitmap.getPixel(x, y) == 0) {
						return false;
					}
					switch (getEffectType()) {
					case normalType:
						break;
					case colorType:
						if(isDarkFilter){
							getBackground().setColorFilter(
									new ColorMatrixColorFilter(
									BT_DARK_SELECTED));
							TDBitmapButton.this.setBackgroundDrawable(getBackground());
						}else{
							getBackground().setColorFilter(
									new ColorMatrixColorFilter(
											BT_SELECTED));
							TDBitmapButton.this.setBackgroundDrawable(getBackground());
						}
						break;
						
					case scaleType:
						break;
					}
				
				}
				// The sound and the down state are set even when the button is disabled.
				if(soundManager!=null && soundID!=-1){
					soundManager.playGameSound(soundID);
				}
				setDown(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				isDown = false;
				clearAnimation();
				//如果这个Button没有被点击到的话
				if(!isContains){
					return false;
				}else{
					isContains = false;
				}
				//按钮可用时
				if(isEnabled()){
					switch (getEffectType()) {
					case normalType:
						break;
					case colorType:
						if(isDarkFilter){
							getBackground().setColorFilter(
									new ColorMatrixColorFilter(
									BT_DARK_NOT_SELECTED));
							TDBitmapButton.this.setBackgroundDrawable(getBackground());
						}else{
							getBackground().setColorFilter(
									new ColorMatrixColorFilter(
									BT_NOT_SELECTED));
							TDBitmapButton.this.setBackgroundDrawable(getBackground());
						}
						break;
					case scaleType:
						break;
					}
					
				
				}
				
			} else if (event.getAction() == MotionEvent.ACTION_MOVE){
				if (isEnabled() && isDown()) {
					int[] location = new int[2];
					this.getLocationInWindow(location);
					// Adding the window offset to the local coordinates below makes this test
					// equal to 0 ≤ x < width. For example, a 50-wide button at window x 100
					// rejects local x 60, because 160 lies outside 100..150.
					RectF rect = new RectF(location[0], location[1], location[0]
							+ this.getMeasuredWidth(),
							location[1] + this.getMeasuredHeight());
					if (isPixelContains && x >= 0 && x < getWidth() && y >= 0
							&& y < getHeight()
							&& drawableBitmap.getPixel(x, y) == 0) {
						if(isContains){
							switch (getEffectType()) {
							case normalType:
								break;
							case colorType:
								if(isDarkFilter){
									getBackground().setColorFilter(
											new ColorMatrixColorFilter(
											BT_DARK_NOT_SELECTED));
									TDBitmapButton.this.setBackgroundDrawable(getBackground());
								}else{
									getBackground().setColorFilter(
											new ColorMatrixColorFilter(
											BT_NOT_SELECTED));
									TDBitmapButton.this.setBackgroundDrawable(getBackground());
								}
								break;
							case scaleType:
								break;
							}
							
							// Only a new down sets isContains again, so sliding back over the
							// button does not re-tint it.
							isContains = false;
							return false;
						}
					}
					float newX = event.getX() + location[0];
					float newY = event.getY();
					if (!rect.contains(newX, newY+location[1])) {
						// 检测，如果没有包含在里面，如果按钮处于按下状态情况下
						if(isContains){
							switch (getEffectType()) {
							case normalType:
								break;
							case colorType:
								if(isDarkFilter){
									getBackground().setColorFilter(
											new ColorMatrixColorFilter(
											BT_DARK_NOT_SELECTED));
									TDBitmapButton.this.setBackgroundDrawable(getBackground());
								}else{
									getBackground().setColorFilter(
											new ColorMatrixColorFilter(
											BT_NOT_SELECTED));
									TDBitmapButton.this.setBackgroundDrawable(getBackground());
								}
								break;
							case scaleType:
								break;
							}
							isContains = false;
						}
						
					}
				}
			}
			// Down, move and accepted up events reach ImageButton's own handling, which performs
			// the click.
			return super.onTouchEvent(event);
		}else {
			return true;
		}
	}

	public int getSoundID() {
		return soundID;
	}

	/**
	 * The press sound plays only when a manager is given and the id is not -1.
	 */
	public void setSoundID(TDSoundManager tdGameSoundManager,int soundID) {
		this.soundManager = tdGameSoundManager;
		this.soundID = soundID;
		
	}

	public void setEnable(boolean enabled, Bitmap disabledBitmap) {
		// This calls the superclass setEnabled, which skips the tint logic of the override below.
		// The bitmap is swapped only when disabling with a non-null bitmap, and enabling does not
		// restore the previous one.
		super.setEnabled(enabled);
		if(enabled==false && disabledBitmap!=null){
			this.setBitmapDrawable(disabledBitmap);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// With the dark filter on, the dark released matrix applies whether or not the button is
		// enabled. Otherwise disabled buttons get it and enabled buttons get the normal matrix, on
		// both image and background.
		if(isDarkFilter){
			setColorFilter(new ColorMatrixColorFilter(BT_DARK_NOT_SELECTED));
			getBackground().setColorFilter(new ColorMatrixColorFilter(BT_DARK_NOT_SELECTED));
		}else{
			if(enabled){
				setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
				getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
			}else{
				setColorFilter(new ColorMatrixColorFilter(BT_DARK_NOT_SELECTED));
				getBackground().setColorFilter(new ColorMatrixColorFilter(BT_DARK_NOT_SELECTED));
			}
		}
	}

	public void setBitmapDrawable(Bitmap bitmap) {
		this.drawableBitmap = bitmap;
		// The minimum size follows the bitmap so that view coordinates can index it in the pixel
		// test.
		this.setMinimumWidth(bitmap.getWidth());
		this.setMinimumHeight(bitmap.getHeight());
		this.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
	}

	public void setDarkFilter(boolean isDark) {
		isDarkFilter = isDark;
		// The released matrix for the chosen mode is applied immediately to image and background.
		if(!isDark){
			setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
			getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
		}else{
			setColorFilter(new ColorMatrixColorFilter(BT_DARK_NOT_SELECTED));
			getBackground().setColorFilter(new ColorMatrixColorFilter(BT_DARK_NOT_SELECTED));
		}
	}
	
	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}

	public int getEffectType() {
		return effectType;
	}

	public void setEffectType(int effectType) {
		this.effectType = effectType;
	}

	/**
	 * This flag is only stored and returned; the touch handling never reads it.
	 */
	public boolean isDestory() {
		return isDestory;
	}

	public void setDestory(boolean isDestory) {
		this.isDestory = isDestory;
	}

	public boolean isDarkFilter() {
		return isDarkFilter;
	}

	/**
	 * This is an instance field, but its initializer runs before any constructor body, so the
	 * methods above can use it.
	 */
	public final float[] BT_DARK_NOT_SELECTED =  new float[] { 0.308f, 0.609f, 0.082f, 0,0, 0.308f, 0.609f, 0.082f, 0,0, 0.308f, 0.609f, 0.082f, 0,0, 0, 0, 0, 1, 0 };

	public boolean isPixelContains() {
		return isPixelContains;
	}

	/**
	 * 设置在点击时是否检测当前事件点在按钮的像素范围内
	 * @param isPixelContains
	 */
	public void setPixelContains(boolean isPixelContains) {
		this.isPixelContains = isPixelContains;
	}
	
	
}
