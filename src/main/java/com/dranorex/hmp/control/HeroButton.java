/*
 * A TDButton for the hero's controls that also accepts a style value; setImg passes the image on
 * to TDButton's own setImg.
 */
package com.dranorex.hmp.control;

import android.content.Context;
import android.graphics.Bitmap;

import com.dranorex.control.TDButton;

/**
 * 英雄的操作按钮（开火、跳、换枪）。
 */
public class HeroButton extends TDButton {
	/** COLOR_STYLE：按下时图片提亮 */
	public enum STYLE {
		COLOR_STYLE
	}

	public HeroButton(Context context) {
		super(context);
	}

	public void setImg(Bitmap img, STYLE style) {
		setImg(img);
	}
}
