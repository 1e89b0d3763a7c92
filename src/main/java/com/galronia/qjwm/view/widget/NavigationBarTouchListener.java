package com.galronia.qjwm.view.widget;

import android.view.MotionEvent;
import android.view.View;

import com.galronia.qjwm.util.DensityUtils;

class NavigationBarTouchListener implements View.OnTouchListener {
	final NavigationBar bar;

	NavigationBarTouchListener(NavigationBar bar) {
		this.bar = bar;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On a move, the back image shows once the horizontal scroll passes 150dp
		// and hides below that.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (bar.scrollView.getScrollX() > DensityUtils.dip2px(
					bar.getContext(), 150.0F))
				bar.backImage.setVisibility(View.VISIBLE);
			else
				bar.backImage.setVisibility(View.GONE);
		}
		// Returning false leaves the touch to the scroll view, so scrolling still works.
		return false;
	}
}
