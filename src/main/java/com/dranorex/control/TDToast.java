/*
 * Shows text in one reused Toast that holds a TDTextView inside a LinearLayout. showToast stores
 * the context, message and duration in static fields and posts message 0. The handler builds the
 * views once, then applies the stored background, text colour, gravity and width before showing.
 * The setters change static state, so they affect the next toast shown.
 */
package com.dranorex.control;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dranorex.hmp.activity.mms.R;

public class TDToast {
	private static Toast mToast;
	private static Context context;
	private static String msg;
	private static int duration;
	private static LinearLayout layout;
	private static TDTextView textView;
	private static int styleID = -1;
	private static int textColor = -1;
	private static int gravity = -1;
	private static int offsetX;
	private static int offsetY;
	
	/**
	 * The no-argument Handler uses the Looper of the thread on which this class is first
	 * initialized, so messages are handled on that thread.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0 :
				// Built once from the stored application context; later messages reuse the same
				// toast and views.
				if(mToast == null) {
					mToast = new Toast(context);
					layout = new LinearLayout(context);
					textView = new TDTextView(context);
					textView.setGravity(Gravity.CENTER);
					textView.setTextSize(24);
					layout.addView(textView);
				}
				if(mToast!=null) {
					// -1 means setGravity was never called, and the toast's own gravity is kept.
					if(gravity != -1) mToast.setGravity(gravity, offsetX, offsetY);
					if(styleID!=-1) {
						layout.setBackgroundResource(styleID);
					}else {
						layout.setBackgroundResource(R.drawable.toast_init_bgstyle);
					}
					
					// -1 means white; since Color.WHITE is also -1, both cases give white text.
					if(textColor!=-1) {
						textView.setTextColor(textColor);
					}else {
						textView.setTextColor(Color.WHITE);
					}
					textView.setText(TDToast.msg);
					// Estimates the width as the scaled 24 size per character, capped at the
					// screen width. For example, if getScalePx(24) returns 36, a 10-character
					// message is 360 px wide.
					int layoutWidth = (int) (TDConstantUtil.getScalePx(24) * TDToast.msg.length());
					if(layoutWidth>TDConstantUtil.SCREEN_WIDTH) layoutWidth = TDConstantUtil.SCREEN_WIDTH;
					textView.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
					layout.setLayoutParams(new ViewGroup.LayoutParams(layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
					mToast.setDuration(TDToast.duration);
					mToast.setView(layout);
				}

				break;
			}
			mToast.show();
		}
	};
	
	public static void showToast(Context context,String msg,int duration) {
		// Only the application context is kept in the static field, and it is used when the toast
		// is first built.
		TDToast.context = context.getApplicationContext();
		TDToast.msg = msg;
		TDToast.duration = duration;
		handler.sendEmptyMessage(0);
	}
	
	public static void setBackGroudStyleID(int styleID) {
		TDToast.styleID = styleID;
	}
	
	public static void setTextColor(int msgColor) {
		TDToast.textColor = msgColor;
	}
	
	public static void stopToast() {
		// Does nothing if no toast has been built yet.
		if(mToast != null) mToast.cancel();
	}
	
	public static void setGravity(int gravity,int offsetX,int offsetY) {
		TDToast.gravity = gravity;
		TDToast.offsetX = offsetX;
		TDToast.offsetY = offsetY;
	}
}
