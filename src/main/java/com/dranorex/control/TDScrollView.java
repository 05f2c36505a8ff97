/*
 * Vertical ScrollView with only a context constructor.
 */
package com.dranorex.control;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 竖向滚动视图
 */
public class TDScrollView extends ScrollView {
	public TDScrollView(Context context) {
		super(context);
	}
}
