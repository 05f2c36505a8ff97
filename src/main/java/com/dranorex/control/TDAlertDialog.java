/*
 * Shows a full-screen, title-less dialog whose content is one RelativeLayout sized to the display.
 * Callers add views to it through addView, and window focus changes are mirrored into a flag.
 */
package com.dranorex.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class TDAlertDialog extends AlertDialog {
	private DisplayMetrics dm;
	private RelativeLayout mainLayout = null;
	private boolean isHasFocus = true; //是否获得了焦点
	Context context;
	public TDAlertDialog(Context context) {
		super(context);
		this.context = context;
		init(context);
	}
	
	public TDAlertDialog(Context context,int theme){
		super(context,theme);
		init(context);
	}
	
	/**
	 * Both constructors call this, so the window features are requested before onCreate sets
	 * content. The context must be an Activity, because its window manager supplies the display
	 * size.
	 */
	private void init(Context context){
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 去掉系统状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 获取屏幕分辨率的参数
		dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		mainLayout = new RelativeLayout(context);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(dm.widthPixels,dm.heightPixels));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// The window and the content both use the pixel size captured in init, so the dialog
		// covers the whole display.
		window.setLayout(dm.widthPixels, dm.heightPixels);//设置窗口大小
		setContentView(mainLayout,new ViewGroup.LayoutParams(dm.widthPixels,dm.heightPixels));//设置内容视图
		setCanceledOnTouchOutside(false); //设置点击Dialog外部不会执行Dialog的dismiss事件
	}
	
	public void addView(View view){
		mainLayout.addView(view);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		setHasFocus(hasFocus);
	}

	/**
	 * Starts true, then follows onWindowFocusChanged.
	 */
	public boolean isHasFocus() {
		return isHasFocus;
	}

	public void setHasFocus(boolean isHasFocus) {
		this.isHasFocus = isHasFocus;
	}

	public RelativeLayout getMainLayout() {
		return mainLayout;
	}

	public void setMainLayout(RelativeLayout mainLayout) {
		this.mainLayout = mainLayout;
	}
	

}
