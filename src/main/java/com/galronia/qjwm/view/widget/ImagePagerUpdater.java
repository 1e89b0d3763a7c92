/*
 * Image-load callback for XImagePager. It stores the drawable at its page position, marks that
 * position with 1 in loadedFlags, and then refreshes the pager adapter so the page redraws.
 */
package com.galronia.qjwm.view.widget;

import android.graphics.drawable.Drawable;

import com.galronia.qjwm.api.AsyncImageLoader;

class ImagePagerUpdater implements AsyncImageLoader.ImageCallback {
	final XImagePager pager;

    ImagePagerUpdater(XImagePager pager)
    {
    	this.pager = pager;
    }
		@Override
		public void onImageLoaded(Drawable drawable, int position) {
			pager.drawables.set(position, drawable);
			pager.loadedFlags.set(position, 1);
			pager.pagerAdapter.notifyDataSetChanged();
		}
	}
