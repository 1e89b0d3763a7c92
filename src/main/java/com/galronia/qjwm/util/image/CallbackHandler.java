/*
 * Handler that passes a finished image and its requested path to an ImageLoader.ImageCallback.
 * Built with the default Handler constructor, it delivers on the thread that called loadImage.
 */
package com.galronia.qjwm.util.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

//提供回调机制的Handler。
class CallbackHandler extends Handler{
    private final ImageLoader.ImageCallback callback;
    private final String path;final ImageLoader loader;
    
    CallbackHandler(ImageLoader loader, ImageLoader.ImageCallback callback, String path) {
    	this.loader = loader;
    	this.callback = callback;
    	this.path = path;
    }

    /*
     * 〜The process to handle the listener
     */
    @Override
    public void handleMessage(Message message) {
    	// message.obj must hold the Drawable; LoadThread sends it as the obj of obtainMessage.
    	callback.onImageLoaded((Drawable) message.obj, path);
    }
}
