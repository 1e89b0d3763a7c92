/*
 * Runs on the loader's handler thread and passes one loaded drawable and its position to the
 * callback, unless the loader was cancelled after the download finished but before this ran.
 */
package com.galronia.qjwm.api;

import android.graphics.drawable.Drawable;

class ImageDeliveryTask implements Runnable {
    private final AsyncImageLoader.ImageCallback callback;
    private final Drawable drawable;
    private final int position;
    final ImageLoadTask task;
    ImageDeliveryTask(ImageLoadTask task, AsyncImageLoader.ImageCallback
            callback, Drawable drawable, int position) {
        this.task = task;
        this.callback = callback;
        this.drawable = drawable;
        this.position = position;
    }
    public void run() {
        if (!task.loader.cancelled) {
            callback.onImageLoaded(drawable, position);
        }
    }
}
