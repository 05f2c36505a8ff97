/*
 * A GridView that consumes every ACTION_MOVE event, so the grid cannot scroll, while other touch
 * events still reach its items.
 */
package com.dranorex.control;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不可滑动的GridView
 */
public class TDGridView extends GridView
{

	public TDGridView(Context context)
	{
		super(context);
	}

	// 设置不滚动
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{

		if(ev.getAction()==MotionEvent.ACTION_MOVE) 
		{ 
			return true; 
		} 

		return super.dispatchTouchEvent(ev);

	}
}
