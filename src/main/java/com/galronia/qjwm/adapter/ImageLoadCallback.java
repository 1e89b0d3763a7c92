/*
 * Completes an asynchronous thumbnail load by finding the grid cell whose ImageView tag equals the
 * loaded URL and setting the drawable on it. If that cell has since been rebound to another URL,
 * no view matches and the image is not applied.
 */
package com.galronia.qjwm.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galronia.qjwm.util.image.ImageLoader;

class ImageLoadCallback implements ImageLoader.ImageCallback {
    final PicSelectorAdapter adapter;
    ImageLoadCallback(PicSelectorAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onImageLoaded(Drawable cacheImage, String imageUrl) {
        ImageView imageView = (ImageView) adapter.gridView.findViewWithTag(imageUrl);
        if (imageView != null) {
            imageView.setImageDrawable(cacheImage);
        }
    }
}
