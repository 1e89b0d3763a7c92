/*
 * Loads images from file paths with a memory cache of soft references. loadImage returns a cached
 * Drawable at once when it is still held; otherwise it starts a LoadThread that decodes the file,
 * stores it in cache and posts it to a CallbackHandler, which calls the ImageCallback on the
 * requesting thread.
 */
package com.galronia.qjwm.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * ImageLoader类。图片加载类，图片加入了缓存机制。
 *
 */
public class ImageLoader {

    /**
     * 内使用的图片缓存变量。
     */
    HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();

    /**
     * loadImage()方法。以图片的路径建立图片。
     * @param path 图片的路径。
     * @param callback 以图片回调函数为参数。
     * @return 缓存中有图片时返回该图片，否则返回null，并在加载完成后通过回调返回。
     */
    public Drawable loadImage(final String path, final ImageCallback callback) {
        /**
         * Cache中查找path对应的图片，返回结果。
         */
        if (cache.containsKey(path)) {
            SoftReference<Drawable> softReference = cache.get(path);
            // The garbage collector may clear a soft reference under memory pressure; a null here
            // falls through to a fresh load even though the key is present.
            Drawable drawable = softReference.get();
            if (drawable != null) {
                return drawable;
            }
        }
        /**
         * 缓存中没有时，开线程异步加载。
         */
        final CallbackHandler handler = new CallbackHandler(this, callback, path);
        new LoadThread(this, path, handler).start();

        return null;
    }

    /**
     * decodeFile() 图片解码的函数，按1/2采样。
     * @param path 图片的路径
     * @return 返回Drawable对象。
     */
    public static Drawable decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size 2 keeps every second pixel each way, e.g. 2000x1000 decodes to 1000x500, a
        // quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return new BitmapDrawable(bitmap);
    }

    /**
     * ImageCallback 接口。接口中定义了onImageLoaded()函数。onImageLoaded()函数在handleMessage()
     * 函数中被使用。
     */
    public interface ImageCallback {
        /**
         * onImageLoaded()方法。
         */
        public void onImageLoaded(Drawable drawable, String path);
    }

   
}
