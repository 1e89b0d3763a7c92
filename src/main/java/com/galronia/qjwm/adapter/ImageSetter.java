/*
 * Image-loading callback that puts the loaded drawable into the first thumbnail view of a
 * ThumbnailFolderAdapter row holder and ignores the image URL.
 */
package com.galronia.qjwm.adapter;

import android.graphics.drawable.Drawable;

import com.galronia.qjwm.util.image.ImageLoader;

class ImageSetter implements ImageLoader.ImageCallback {
	private final ThumbnailFolderAdapter.ViewHolder holder;

	ImageSetter(ThumbnailFolderAdapter.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		holder.thumb1.setImageDrawable(imageDrawable);
	}
}
