/*
 * Loads an image from a URL on a background thread and sets it on the given ImageView. The raw
 * AsyncTask callbacks hand off to typed helpers: doInBackground to loadBitmap, and onPostExecute
 * to showBitmap on the UI thread.
 */
package com.EVTALIA.score;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoadTask extends AsyncTask {

	private ImageView imageView;

	public BitmapLoadTask(ImageView imageView) {
		this.imageView = imageView;
	}

	/**
	 * Only params[0] is read; any failure in the URL, connection or decoding is printed and null
	 * is returned, so the view is set to no image.
	 */
	protected Bitmap loadBitmap(String... params) {
		URL url;
		HttpURLConnection conn;
		InputStream is;
		Bitmap bitmap = null;
		try {
			url = new URL(params[0]);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		super.onPostExecute(bitmap);
	}

	protected void reportProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The raw params array is cast to String[] before it is passed on.
		return loadBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		reportProgress((Integer[]) values);
	}

}
