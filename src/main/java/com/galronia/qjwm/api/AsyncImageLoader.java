/*
 * Loads images off the UI thread and returns each one through a callback. loadImage queues an
 * ImageLoadTask on a one-thread executor, so requests run one at a time in the order they were
 * submitted. The task reads imageCache, downloads with downloadDrawable when needed, and posts an
 * ImageDeliveryTask to handler, which calls onImageLoaded with the drawable and the caller's
 * position. Both tasks read the cancelled flag.
 */
package com.galronia.qjwm.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能：异步加载图片
 */
public class AsyncImageLoader {
    Map<String, SoftReference<Drawable>> imageCache;
    final Handler handler;
    private ExecutorService executor;
    boolean cancelled =false;

    public AsyncImageLoader()
    {
        imageCache = new HashMap<String, SoftReference<Drawable>>();
        // Handler() binds to the Looper of the thread that builds the loader, so the loader must
        // be built on a thread that has a Looper, and callbacks run on that thread.
        handler = new Handler();
        executor =Executors.newFixedThreadPool(1);
    }

    public Drawable loadImage(String url,int position,ImageCallback callback)
    {
        executor.submit(new ImageLoadTask(this,url,callback,position));
        // Always returns null; the image arrives later through callback.
        return null;
    }

    public static Drawable downloadDrawable(String url)
    {
        ByteArrayOutputStream baos=null;

        try {
            InputStream is = new URL(url).openStream();
            BufferedInputStream buf = new BufferedInputStream(is, 8192);

            baos = new ByteArrayOutputStream();

            byte[] b = new byte[1024];
            int i;
            while ((i = buf.read(b)) != -1) {
                baos.write(b, 0, i);
            }
            baos.close();
            buf.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A failed open leaves no buffer: no bytes, so a drawable with no bitmap, as for bad data.
        byte[] bs = baos == null ? new byte[0] : baos.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray( bs, 0, bs.length );
        return new BitmapDrawable( bitmap );
    }

    public interface ImageCallback
    {
        void onImageLoaded(Drawable drawable,int position);
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


}
