/*
 * Popup window that adds no behaviour of its own to TDAlertDialog.
 */
package com.dranorex.control;

import android.content.Context;

/**
 * 弹出窗口：全屏对话框，内容由 addView 加入。
 */
public class TDPopupWindow extends TDAlertDialog {
	public TDPopupWindow(Context context) {
		super(context);
	}
}
