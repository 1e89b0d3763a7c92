/*
 * Runs on the loader's executor thread for one request. It takes the drawable from imageCache
 * while the soft reference still holds it, and otherwise downloads it. It then posts an
 * ImageDeliveryTask to the loader's handler, so the callback runs on that thread.
 */
package com.galronia.qjwm.api;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.ref.SoftReference;

class ImageLoadTask implements Runnable {
    private final AsyncImageLoader.ImageCallback callback;
    final AsyncImageLoader loader;
    private final String url;
    private final int position;

    ImageLoadTask(AsyncImageLoader loader,String url,
                         AsyncImageLoader.ImageCallback callback,
                         int position) {
        this.loader = loader;
        this.url = url;
        this.callback = callback;
        this.position = position;
    }

    public void run() {
        // cancelled is read once, at the start; a cancel set later does not stop the download and
        // is caught only by the delivery check.
        boolean cancelled = loader.cancelled;
        final Drawable data;

        try {
            if (!cancelled) {
                if (loader.imageCache.containsKey(url)) {
                    Log.d("AsyncImageLoader", "请求的URL是: " + url);
                    SoftReference<Drawable> softReference = loader.imageCache.get(url);
                    Drawable cached = softReference.get();
                    if (cached != null) {
                        Log.d("AsyncImageLoader", "使用的是缓存图片.");
                        data = cached;
                    } else {
                        data = AsyncImageLoader.downloadDrawable(url);
                    }
                } else {
                    data = AsyncImageLoader.downloadDrawable(url);
                }
                loader.handler.post(new ImageDeliveryTask(this,callback,data,position));
            }
        } catch(Exception e) {
            // Any failure is rethrown as an unchecked exception, and nothing is delivered.
            throw new RuntimeException(e);
        }
    }

}
