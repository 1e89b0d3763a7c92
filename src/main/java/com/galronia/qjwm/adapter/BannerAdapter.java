/*
 * Builds one ViewPager page per drawable. Each page is a LinearLayout that uses the drawable as
 * its background and holds a 24dp ProgressBar offset from the left edge. progressStates runs
 * parallel to drawables, and a state of 1 hides the bar on that page. Page clicks go through
 * BannerClickListener, which reads the package-visible pageClickListener only when a click
 * happens, so the listener can be set before or after pages exist. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged makes the pager drop and rebuild its pages.
 */
package com.galronia.qjwm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galronia.qjwm.util.DensityUtils;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {

	private Context context;
	/**
	 * The size of drawables fixes the page count. progressStates needs at least as many entries,
	 * or instantiateItem throws IndexOutOfBoundsException for the higher positions.
	 */
	private ArrayList<Drawable> drawables;
	private ArrayList<Integer> progressStates;
	/**
	 * Measured in dp and converted per page inside instantiateItem. Changing it only affects pages
	 * built afterwards.
	 */
	private int indicatorMargin = 100;
	OnPageClickListener pageClickListener;
	
	public BannerAdapter(Context context, ArrayList<Drawable> drawables,
			ArrayList<Integer> progressStates) {
		// Holds the application context, so the views built here never keep a reference to the
		// caller's context.
		this.context = context.getApplicationContext();
		this.drawables = drawables;
		this.progressStates = progressStates;
	}

	public void setIndicatorMargin(int indicatorMargin) {
		this.indicatorMargin = indicatorMargin;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout indicatorLayout = new LinearLayout(context);
		ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
		layoutParams.gravity = Gravity.CENTER;
		indicatorLayout.setLayoutParams(layoutParams);
		indicatorLayout.setOnClickListener(new BannerClickListener(this, position));
		indicatorLayout.setBackgroundDrawable(drawables.get(position));
		ProgressBar indicatorBar = new ProgressBar(context);
		LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
				DensityUtils.dipToPx(context, 24),
				DensityUtils.dipToPx(context, 24));
		barParams.gravity = Gravity.CENTER_VERTICAL;
		// The left margin is indicatorMargin dp minus 12dp, which is half the bar's 24dp width, so
		// the bar's centre sits indicatorMargin dp from the left. With the default, the margin is
		// 100 - 12 = 88dp.
		barParams.setMargins(DensityUtils.dipToPx(context, indicatorMargin)
				- DensityUtils.dipToPx(context, 12), 0, 0, 0);
		indicatorLayout.addView(indicatorBar, barParams);
		// The Integer is unboxed for the comparison, and a null entry throws NullPointerException.
		// Any value other than 1 keeps the bar visible. INVISIBLE still reserves the bar's space,
		// so the layout does not shift.
		if (progressStates.get(position) == 1) {
			indicatorBar.setVisibility(View.INVISIBLE);
		}
		
		((ViewPager) container).addView(indicatorLayout, layoutParams);

		return indicatorLayout;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page reports itself as gone, so after notifyDataSetChanged the pager destroys and
		// re-instantiates each page, picking up new drawables and states.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the LinearLayout that instantiateItem returned for this position.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return drawables.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}
	
	public void setPageClickListener(OnPageClickListener listener) {
		this.pageClickListener = listener;
	}
	
	public interface OnPageClickListener {
		public void onPageClick(int pos);
	}
}
