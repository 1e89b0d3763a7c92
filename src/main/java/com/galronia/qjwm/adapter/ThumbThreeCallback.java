/*
 * Image loader callback that puts the delivered drawable into the third thumbnail view of one row
 * holder and ignores the link argument.
 */
package com.galronia.qjwm.adapter;

import android.graphics.drawable.Drawable;

import com.galronia.qjwm.util.image.ImageLoader;

class ThumbThreeCallback implements ImageLoader.ImageCallback {
    private final ThumbnailFolderAdapter.ViewHolder holder;

    ThumbThreeCallback(ThumbnailFolderAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Drawable image, String link) {
        holder.thumb3.setImageDrawable(image);
    }
}
