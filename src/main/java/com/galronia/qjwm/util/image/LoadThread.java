/*
 * Worker thread that decodes one image path, caches it in the owning ImageLoader and hands it to a
 * handler.
 */
package com.galronia.qjwm.util.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class LoadThread extends Thread{
    private final String path;
    private final Handler handler;
    final ImageLoader loader;
    
    LoadThread(ImageLoader loader, String path, Handler handler) {
    	this.loader = loader;
        this.path = path;
        this.handler = handler;
    }
    
    /**
     * 〜Load the image from file, cache it and pass it to the handler.
     */
    @Override
    public void run() {
        super.run();
        Drawable drawable = ImageLoader.decodeFile(path);
        // Caching before sending means a loadImage call made after the callback already finds the
        // image.
        loader.cache.put(path, new SoftReference<Drawable>(drawable));
        // what is 0 and obj is the Drawable, which CallbackHandler casts back.
        Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message);
    }
}
