/*
 * Downloads an image from the first URL in the background and decodes it to a Bitmap. On the main
 * thread it sets the Bitmap on the ImageView and also stores it in the static AdData.bitmap. The
 * progress and pre-execute overrides only call through to AsyncTask.
 */
package com.EVTALIA.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.EVTALIA.iclick.AdData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

 public class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> { 
	Context context; 
	private ImageView imageView; 
	private View.OnClickListener clickListener;
	public ImageLoadTask(Context context, ImageView imageView) { 
		this.context = context; 
		this.imageView = imageView; 
		this.clickListener = new ToastClickListener(this);
	} 
	
	/**
	 * Any exception, including a bad URL or a failed connection, is swallowed and yields null.
	 * BitmapFactory also returns null for data it cannot decode.
	 */
	protected Bitmap downloadBitmap(String... urls) { 
		Bitmap bitmap = null; 
		try { 
			URL url = new URL(urls[0]); 
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
			conn.setDoInput(true); //允许接受到数据 
			conn.connect(); 
			InputStream is = conn.getInputStream(); 
			bitmap = BitmapFactory.decodeStream(is); 
			is.close(); 
		} 
		catch (Exception e) { 
		} 
		return bitmap; 
	} 
	
	protected void showBitmap(Bitmap result) { 
		// A null result clears the image shown by the ImageView.
		imageView.setImageBitmap(result); 
		// Overwritten on every completion, null included, so the newest task always wins.
		AdData.bitmap = result;
		super.onPostExecute(result); 
	} 
	
	protected void reportProgress(Integer... progress) { 
		super.onProgressUpdate(progress); 
	} 
	
	@Override 
	protected Bitmap doInBackground(String... params) { 
		return downloadBitmap(params); 
	} 
	
	@Override 
	protected void onPostExecute(Bitmap result) { 
		showBitmap(result); 
	} 
	
	@Override 
	protected void onPreExecute() { 
		super.onPreExecute(); 
	} 
	
	@Override 
	protected void onProgressUpdate(Integer... values) { 
		reportProgress(values); 
	} 
}
