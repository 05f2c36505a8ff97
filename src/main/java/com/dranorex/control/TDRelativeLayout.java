/*
 * Root RelativeLayout for screens; its teardown simply removes every child view.
 */
package com.dranorex.control;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 界面根布局
 */
public class TDRelativeLayout extends RelativeLayout {
	public TDRelativeLayout(Context context) {
		super(context);
	}

	/**
	 * 销毁界面：移除全部子视图
	 */
	public void onDestory() {
		removeAllViews();
	}
}
