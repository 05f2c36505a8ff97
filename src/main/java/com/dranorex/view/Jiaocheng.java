/*
 * Shows a full-screen tutorial popup: a white layout holds a close button, a stroked title, a row
 * of five indicator dots and a paged image viewer between them. The adapter supplies five pages;
 * the first is a fixed image and the others are built by showpage from numbered JPEG assets. When
 * a page is selected, the listener maps the pager position to a dot index, checks that dot, swaps
 * the title from mes and clears running fades. While the user scrolls, it fades the view tagged
 * "v" plus the current item by the scroll offset.
 */
package com.dranorex.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dranorex.control.TDConstantUtil;
import com.dranorex.control.TDPopupWindow;
import com.dranorex.control.TDStrokeView;
import com.dranorex.control.TDViewPager;
import com.dranorex.data.BitmapManager;
import com.dranorex.data.ConstantUtil;
import com.dranorex.hmp.activity.mms.HMPActivity;
import com.dranorex.hmp.activity.mms.R;

@SuppressLint("ResourceAsColor")
public class Jiaocheng extends TDPopupWindow {
	public HMPActivity father;
	RelativeLayout layout, pagelayout;
	TDStrokeView mesView;
	/**
	 * Titles indexed by dot position, one for each of the five dots and pages.
	 */
	String[] mes = { "游戏操作说明", "选择一种玩法", "购买你想要的装备", "获得游戏奖励", "获得一些帮助" };
	RelativeLayout.LayoutParams params;
	/**
	 * Holds a bitmap only while showpage hands it to its ImageView; it is then set to null, so the
	 * field keeps no reference to it.
	 */
	Bitmap bitmap;

	public Jiaocheng(HMPActivity father) {
		super(father);
		this.father = father;
		RelativeLayout layout = new RelativeLayout(father);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.WHITE);
		// The full-screen white root is centered in the popup, and the close button, title, dots
		// and pager are all added to it.
		this.addView(layout);

		Button colsebt = new Button(father);
		colsebt.setText("关闭×");
		colsebt.setTextColor(Color.BLACK);
		colsebt.setTextSize(20);

		// Rules added after setLayoutParams still take effect because it is the same params object.
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		colsebt.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(colsebt);
		colsebt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the popup on any click of the close button.
				Jiaocheng.this.dismiss();
			}
		});

		mesView = new TDStrokeView(father);
		mesView.setTextSize(60);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mesView.setStroke(Color.WHITE, 0xFF607B8B, 4);// 描边宽度
		mesView.setText(mes[0]);
		mesView.setLayoutParams(params);
		layout.addView(mesView);

		// The dots go in a horizontal RadioGroup at the bottom center, so checking one dot
		// unchecks the others.
		final RadioGroup radioGroup = new RadioGroup(father);
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		radioGroup.setLayoutParams(params);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(radioGroup);

		// Each of the five dots uses the same btse drawable and is inserted at an explicit index
		// from 0 to 4, which onPageSelected depends on when it calls getChildAt.
		RadioButton radioButton = new RadioButton(father);
		radioButton.setId(1);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		radioButton.setLayoutParams(params);
		radioButton.setButtonDrawable(R.drawable.btse);
		radioGroup.addView(radioButton, 0);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);// 默认选中第一页的指示点

		radioButton = new RadioButton(father);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		radioButton.setLayoutParams(params);
		radioButton.setButtonDrawable(R.drawable.btse);

		radioGroup.addView(radioButton, 1);
		radioButton = new RadioButton(father);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		radioButton.setLayoutParams(params);
		radioButton.setButtonDrawable(R.drawable.btse);
		radioGroup.addView(radioButton, 2);

		radioButton = new RadioButton(father);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		radioButton.setLayoutParams(params);
		radioButton.setButtonDrawable(R.drawable.btse);
		radioGroup.addView(radioButton, 3);

		radioButton = new RadioButton(father);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		radioButton.setLayoutParams(params);
		radioButton.setButtonDrawable(R.drawable.btse);
		radioGroup.addView(radioButton, 4);

		final TDViewPager helpViewPager = new TDViewPager(father);
		helpViewPager.setId(6);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Scaled 70-pixel margins at the top and bottom keep the pager clear of the title above
		// and the dots below.
		params.setMargins(0, TDConstantUtil.getIntScalePx(70), 0,
				TDConstantUtil.getIntScalePx(70));
		helpViewPager.setLayoutParams(params);
		helpViewPager.setShowConer(true);
		layout.addView(helpViewPager);

		helpViewPager.setAdapter(new BaseAdapter() {

			@Override
			public long getItemId(int position) {
				// getItemId and getItem return fixed placeholders, and the page content comes from
				// getView.
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				// Page 0 shows a fixed image, and pages 1–4 come from showpage(position).
				return 5;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {

				RelativeLayout layoutview = new RelativeLayout(father);
				// Each call builds a new container, 800 scaled pixels wide and full height,
				// centered in the pager, without reusing convertView.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ConstantUtil.getIntScalePx(800),
						RelativeLayout.LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				layoutview.setLayoutParams(params);

				// Position 0 shows ui/stageui/jc.png; positions 1 to 4 show ui/jiaocheng/1.jpg to
				// 4.jpg through showpage.
				if (position == 0) {
					ImageView bgImageView = new ImageView(father);
					params = new RelativeLayout.LayoutParams(
							ConstantUtil.getIntScalePx(800),
							RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					bgImageView.setLayoutParams(params);
					bgImageView.setImageBitmap(BitmapManager.readBitmap(
							"ui/stageui/jc.png", false));
					layoutview.addView(bgImageView);
				} else {
					layoutview.addView(showpage(position));
				}
				return layoutview;
			}

		});

		helpViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Position 0 and the last entry of listViews are handled separately: the
						// last maps to index size minus 3, and any other position maps to position
						// minus 1. With a listViews.size() of 7, for example, position 6 selects
						// dot 4 and title mes[4], and position 3 selects dot 2.
						if (position == 0) {
							helpViewPager.setSelectPosition(0);
							((RadioButton) radioGroup.getChildAt(0))
									.setChecked(true);
							mesView.setText(mes[0]);
						} else if (position == helpViewPager.listViews.size() - 1) {
							helpViewPager.setSelectPosition(helpViewPager.listViews
									.size() - 3);
							((RadioButton) radioGroup
									.getChildAt(helpViewPager.listViews.size() - 3))
									.setChecked(true);
							mesView.setText(mes[helpViewPager.listViews.size() - 3]);
						} else {
							helpViewPager.setSelectPosition(position - 1);
							((RadioButton) radioGroup.getChildAt(position - 1))
									.setChecked(true);
							mesView.setText(mes[position - 1]);
							showpage(position-1);
						}
						// The select listener gets the resolved dot index, not the raw pager
						// position.
						if (helpViewPager.getOnPageSelectItemListener() != null) {
							helpViewPager.getOnPageSelectItemListener()
									.onSelectItem(
											helpViewPager.getSelectPosition());
						}
						// Clearing each child's animation stops any fade started in onPageScrolled
						// once a page is selected.
						for (int i = 0; i < helpViewPager.getChildCount(); i++) {
							helpViewPager.getChildAt(i).clearAnimation();
						}
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						float toAlphaValue;
						// The alpha depends on direction. When the current item is right of
						// position, the alpha is the offset over the width; otherwise it is the
						// remaining width over the width. With a width of 800 and an offset of 200
						// pixels, that gives 0.25 or 0.75.
						if ((helpViewPager.getCurrentItem() - position) > 0) {
							toAlphaValue = 1.0f * (1 - (helpViewPager.getWidth() - positionOffsetPixels)
									/ (float) helpViewPager.getWidth());
						} else {
							toAlphaValue = 1.0f * ((helpViewPager.getWidth() - positionOffsetPixels)
									/ (float) helpViewPager.getWidth());
						}
						// Each scroll callback starts a new animation from full opacity to that
						// value; if no view carries the tag, nothing is animated.
						AlphaAnimation alphaAnimation = new AlphaAnimation(
								1.0f, toAlphaValue);
						View view = helpViewPager.findViewWithTag("v"
								+ helpViewPager.getCurrentItem());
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
	
	/**
	 * Builds a full-size page holding ui/jiaocheng/<position>.jpg. Each call overwrites the fields
	 * pagelayout and params.
	 */
	public RelativeLayout showpage(int position) {// 动态选择哪张帮助图片
		pagelayout = new RelativeLayout(father);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		pagelayout.setLayoutParams(params);

		ImageView tu = new ImageView(father);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The asset path uses the number directly, so showpage(2) loads ui/jiaocheng/2.jpg.
		bitmap = BitmapManager.readBitmap(
				"ui/jiaocheng/" + position + ".jpg", false);
		tu.setImageBitmap(bitmap);
		bitmap = null;
		tu.setLayoutParams(params);
		pagelayout.addView(tu);
		return pagelayout;
	}

}
