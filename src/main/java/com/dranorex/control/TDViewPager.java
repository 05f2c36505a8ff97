/*
 * A ViewPager that puts the views of an Adapter between two blank pages, so the real items sit at
 * pager indices 1..n while selectPosition counts them from 0. Swiping onto a blank page snaps back
 * to the nearest real item. While paging, the current page fades with an AlphaAnimation. An
 * optional listener is told the real index after each selection, and overscroll glow is turned off
 * on SDK versions above 9.
 */
package com.dranorex.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TDViewPager extends ViewPager {
	/**
	 * Each page object is the view itself, so isViewFromObject compares identity, and pages are
	 * added to and removed from the pager directly.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position));
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	public interface OnPageSelectItemListener {
		public void onSelectItem(int position);
	}

	protected int selectedIndex;

	public ArrayList<View> listViews = new ArrayList<View>();

	protected boolean isOnFling = true;
	protected boolean isShowConer = false;
	protected float endx;
	protected float mxwidth;
	protected float x;
	private boolean isDown = false;
	/**
	 * Zero-based index among the real items, excluding the blank pages.
	 */
	private int selectPosition = 0;
	private OnPageSelectItemListener onPageSelectItemListener = null;

	private Context context;

	@SuppressLint("NewApi")
	public TDViewPager(Context context) {
		super(context);
		this.context = context;

		if(TDActivity.getAndroidSDKVersion()>9)
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	/**
	 * With n adapter items, this builds n+2 pages tagged "v0" to "v(n+1)", so each tag equals its
	 * pager index and findViewWithTag("v"+getCurrentItem()) finds the current page. getView gets a
	 * null convertView and parent.
	 */
	public void setAdapter(Adapter adapter) {
		listViews = new ArrayList<View>();
		View leadingBlankPage = new View(context);
		leadingBlankPage.setTag("v0");
		listViews.add(leadingBlankPage);

		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, null);
			view.setTag("v" + (i + 1));
			listViews.add(view);
		}

		View trailingBlankPage = new View(context);
		trailingBlankPage.setTag("v" + (adapter.getCount() + 1));
		listViews.add(trailingBlankPage);

		// Passes the wrapped list to the ViewPager.setAdapter(PagerAdapter) overload, not to this
		// method.
		setAdapter(new MyPagerAdapter(listViews));
		
		// Re-applies the stored selection so the pager moves off the leading blank page.
		setSelectPosition(getSelectPosition());
		
		setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Maps pager index to real index: the leading blank gives 0, the trailing blank
				// gives size-3 (the last real item), others give index-1. With n = 3, index 4
				// gives 2 and the pager scrolls back to 3.
				if (position == 0) {
					setSelectPosition(0);
				} else if (position == listViews.size() - 1) {
					setSelectPosition(listViews.size() - 3);
				} else {
					setSelectPosition(position - 1);
				}

				if (onPageSelectItemListener != null) {
					onPageSelectItemListener.onSelectItem(getSelectPosition());
				}
				
				
				// Clears the fade animations so the settled page is drawn fully opaque.
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).clearAnimation();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				float alpha = 1;

				// Dragging back toward an earlier page gives alpha = offsetPixels/width; otherwise
				// (width-offsetPixels)/width. Example: width 1000 and offset 250 with position
				// equal to the current item gives 0.75.
				if (getCurrentItem() - position > 0) {
					alpha *= 1 - (getWidth() - positionOffsetPixels)
							/ (float) getWidth();
				} else {
					alpha *= (getWidth() - positionOffsetPixels)
							/ (float) getWidth();
				}

				AlphaAnimation alphaAnimation = new AlphaAnimation(1f, alpha);

				View view = findViewWithTag("v" + getCurrentItem());

				if (view != null) {
					System.out.println(view.getTag());
					view.startAnimation(alphaAnimation);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public boolean isShowConer() {
		return isShowConer;
	}

	public void setShowConer(boolean isShowConer) {
		this.isShowConer = isShowConer;
	}

	/**
	 * The new listener is told the current selection straight away.
	 */
	public void setOnPageSelectItemListener(
			OnPageSelectItemListener onPageSelectItemListener) {
		this.onPageSelectItemListener = onPageSelectItemListener;

		if (this.onPageSelectItemListener != null) {
			this.onPageSelectItemListener.onSelectItem(getSelectPosition());
		}
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
		// Real index i is pager index i+1 because of the leading blank page.
		setCurrentItem(this.selectPosition + 1, true);
	}

	public int getPositionCount() {
		// Page count minus the two blank pages.
		return listViews.size() - 2;
	}

	public void moveToPreviousPage() {
		if (getSelectPosition() > 0) {
			setSelectPosition(getSelectPosition() - 1);
		}
	}

	public void moveToNextPage() {
		// size-3 is the index of the last real item.
		if (getSelectPosition() < listViews.size() - 3) {
			setSelectPosition(getSelectPosition() + 1);
		}
	}

	public OnPageSelectItemListener getOnPageSelectItemListener() {
		return onPageSelectItemListener;
	}
}
