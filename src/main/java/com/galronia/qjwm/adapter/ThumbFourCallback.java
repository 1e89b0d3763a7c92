/*
 * Image loader callback that puts the delivered drawable into the fourth thumbnail view of one row
 * holder and ignores the link argument.
 */
package com.galronia.qjwm.adapter;

import android.graphics.drawable.Drawable;

import com.galronia.qjwm.util.image.ImageLoader;

class ThumbFourCallback implements ImageLoader.ImageCallback {
    private final ThumbnailFolderAdapter.ViewHolder holder;

    ThumbFourCallback(ThumbnailFolderAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageLoaded(Drawable image, String link) {
        holder.thumb4.setImageDrawable(image);
    }
}
