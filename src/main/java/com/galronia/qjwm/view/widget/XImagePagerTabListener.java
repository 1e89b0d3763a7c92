/*
 * Forwards a page click from BannerAdapter to the pager's OnTabClickListener with the page index,
 * and drops the click when no listener is set.
 */
package com.galronia.qjwm.view.widget;

import com.galronia.qjwm.adapter.BannerAdapter;

class XImagePagerTabListener implements BannerAdapter.OnPageClickListener{
	final XImagePager pager;

	XImagePagerTabListener(XImagePager pager) {
		this.pager = pager;
	}

	@Override
	public void onPageClick(int index) {
		if(pager.tabClickListener != null){
			pager.tabClickListener.onTabClick(index);
		}
	}
	
}
