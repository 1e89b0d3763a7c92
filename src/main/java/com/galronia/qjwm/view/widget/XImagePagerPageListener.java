/*
 * Keeps an XImagePager's dot row in step with the ViewPager. On each page selection it dims every
 * dot, lights the dot at the selected index, and tells the optional OnPageSelectedListener whether
 * that page is the last.
 */
package com.galronia.qjwm.view.widget;

import android.support.v4.view.ViewPager;

import com.galronia.qjwm.R;

class XImagePagerPageListener implements ViewPager.OnPageChangeListener{
	final XImagePager pager;
	
	XImagePagerPageListener(XImagePager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int num) {
		for(int i = 0; i < pager.dots.size(); i++){
			pager.dots.get(i).setBackgroundResource(R.drawable.dot_b);
		}
		pager.dots.get(num).setBackgroundResource(R.drawable.dot_a);
		if(pager.pageSelectedListener != null){
			// For example, with 4 dots, selecting page 3 reports isLast as true.
			if(num == (pager.dots.size() - 1)){
				pager.pageSelectedListener.onPageSelected(num, true);
			}else{
				pager.pageSelectedListener.onPageSelected(num, false);
			}
		}
	}

}
