/*
 * Horizontal scroll container filled from an Adapter, with every item view placed in a single row.
 */
package com.dranorex.control;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向滚动视图，由Adapter提供的子视图排成一行
 */
public class TDHorizontalScrollView extends HorizontalScrollView {
	public TDHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * 把adapter的所有视图依次放进一个横向LinearLayout，替换原有内容
	 */
	public void setAdapter(Adapter adapter) {
		// HorizontalScrollView takes one direct child, so old content is removed and the items are
		// wrapped in one LinearLayout.
		removeAllViews();
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is always null, so the adapter builds a new view for every position.
			row.addView(adapter.getView(i, null, row));
		}
		addView(row);
	}
}
