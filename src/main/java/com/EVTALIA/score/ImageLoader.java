/*
 * Loads images for ImageViews off the UI thread, using a memory cache, a disk cache and a pool of
 * five threads. display checks the memory cache and otherwise queues an ImageLoadTask. That task
 * reads the disk file or downloads it, decodes a downsampled bitmap, caches it and posts a
 * BitmapDisplayTask to the view's Activity. The imageViews map holds the latest URL requested for
 * each view, and both tasks check it so that a reused view does not show an image meant for an
 * earlier request.
 */
package com.EVTALIA.score;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发出请求获取图像
 */
public class ImageLoader {

	public MemoryCache memoryCache = new MemoryCache();
	public DiskCache diskCache;
	/**
	 * Weak keys let an entry vanish once its view is collected. The synchronized wrapper is needed
	 * because pool threads read the map while the UI thread writes it.
	 */
	public Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap());
	public ExecutorService executor;

	/**
	 * 构造器
	 */
	public ImageLoader(Context context) {
		diskCache = new DiskCache(context);
		executor = Executors.newFixedThreadPool(5);

	}


	/**
	 * 显示图片，缓存中没有时加入加载队列
	 */
	public void display(String url, ImageView view) 
	{
		// The URL is recorded before the cache lookup, so a load still running for this view's
		// previous URL sees the change and drops its result.
		imageViews.put(view, url);
		Bitmap bitmap = memoryCache.get(url);

		if (bitmap != null) {
			view.setImageBitmap(bitmap);

		} else {
			enqueue(url, view);
		}
	}
	
	/**
	 * 加入加载队列
	 */
	public void enqueue(String url, ImageView view) 
	{
		ImageRequest request = new ImageRequest(url, view);
		executor.submit(new ImageLoadTask(request));
	}
	
	/**
	 * 加载bitmap从网络获取Bitmap
	 */
	public Bitmap loadBitmap(String url) 
	{
		URL imgUrl = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		// The disk file for the URL is also the download target. A missing or undecodable file
		// makes decodeFile return null, and that triggers the network fetch.
		File file = diskCache.getFile(url);
		Bitmap bitmap = decodeFile(file);
		if (bitmap == null) 
		{
			try {
				imgUrl = new URL(url);
				conn = (HttpURLConnection) imgUrl.openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				is = conn.getInputStream();
				OutputStream os = new FileOutputStream(file);
				copyStream(is, os);
				os.close();
				is.close();
				bitmap = decodeFile(file);
			} catch (Exception e) {
				// Any network or file failure gives null instead of an exception, so callers must
				// accept a null bitmap.
				e.printStackTrace();
				bitmap = null;
			}
		} 
		return bitmap;
	}

	/**
	 * 按2的倍数缩小图片到不小于70像素后解码
	 */
	public Bitmap decodeFile(File file) {

		Bitmap bitmap = null;
		int ImageSize = 70;
		int scale = 1;

		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream boundsStream = new FileInputStream(file);
			BitmapFactory.decodeStream(boundsStream, null, bounds);
			boundsStream.close();
			int widthTmp = bounds.outWidth, heightTmp = bounds.outHeight;

			// Both dimensions are halved while each half stays at least 70 pixels. For a 400x300
			// image the size goes to 200x150, then 100x75; the next half, 50, is under 70, so
			// scale ends at 4.
			while (true) {
				if (widthTmp / 2 < ImageSize || heightTmp / 2 < ImageSize) {
					break;
				}
				widthTmp /= 2;
				heightTmp /= 2;
				scale *= 2;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			InputStream bitmapStream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
			bitmapStream.close();

		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * 将图像发送给UI线程显示
	 */
	public class BitmapDisplayTask implements Runnable 
	{
		Bitmap bitmap;
		ImageRequest request;

		public BitmapDisplayTask(Bitmap bitmap, ImageRequest request) {
			this.bitmap = bitmap;
			this.request = request;
		}

		@Override
		public void run() {
			if (isViewReused(request))
				return;
			if (bitmap != null) {
				request.view.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Returns true when the view has no recorded URL, or has since been asked to show a different
	 * one.
	 */
	public boolean isViewReused(ImageRequest request)
	{
	    String tag = imageViews.get(request.view);
	    if(tag == null || !tag.equals(request.url))
	        return true;
	    else
	        return false;
	}

	/**
	 * 后台加载图片的task
	 */

	public class ImageLoadTask implements Runnable 
	{
		ImageRequest request;

		ImageLoadTask(ImageRequest request) 
		{
			this.request = request;
		}

		@Override
		public void run() 
		{
			// The first check skips the download for a view that has already been reassigned. The
			// second catches a view that was reused while the load ran.
			if (isViewReused(request)) {
				return;
			}

			Bitmap bitmap = loadBitmap(request.url);
			memoryCache.put(request.url, bitmap);

			if (isViewReused(request)) {
				return;
			}

			// Return Bitmap to be displayed
			BitmapDisplayTask displayTask = new BitmapDisplayTask(bitmap, request);
			// The view's context must be an Activity, or this cast fails.
			Activity activity = (Activity) request.view.getContext();
			activity.runOnUiThread(displayTask);
		}

	}

	/**
	 * Copies in 1024-byte chunks until the end of the stream. A read or write error ends the copy
	 * silently and can leave partial output.
	 */
	public static void copyStream(InputStream is, OutputStream os) {
		final int bufferSize = 1024;
		try {
			byte[] bytes = new byte[bufferSize];
			while (true) {
				int count = is.read(bytes, 0, bufferSize);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}
		} catch (Exception ex) {
		}
	}

	public class ImageRequest {
		public String url;
		public ImageView view;

		public ImageRequest(String url, ImageView view) {
			this.url = url;
			this.view = view;
		}
	}
}
