/*
 * Fetches ad content in the background and routes it on the main thread. doInBackground calls
 * requestAd, which posts the ad type, size, location, channel and stored sign as form fields to
 * the URL given to execute. onPostExecute then calls deliverResult, which passes the response text
 * to a handler picked by adType. The sign is read once, in the constructor, so a secret saved
 * later is not seen by a task that already exists. requestAd returns null on failure and "" when
 * there is no network; deliverResult drops null but dispatches "".
 */
package com.EVTALIA.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.EVTALIA.banner.BannerHandler;
import com.EVTALIA.device.DeviceInfo;
import com.EVTALIA.iclick.FloatingAd;
import com.EVTALIA.interstitial.InterstitialHandler;
import com.EVTALIA.overlay.WebOverlay;
import com.EVTALIA.score.PageManager;
import com.EVTALIA.score.ScoreListView;
import com.EVTALIA.score.ScoreStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AdFetchTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private int width;
	private int height;
	private int adType = 0;
	private int location = 0;
	private String osVersion = DeviceInfo.getOsVersion().replace(".", "");
	private int channel = 0;
	/**
	 * For adType 3 with kind other than 2, value 0 loads a fresh page and any other value appends
	 * to the list.
	 */
	private int mode = 0;
	/**
	 * Read only for adType 3, and only in the constructor below does it get set; value 2 sends the
	 * response to PageManager.
	 */
	private int kind;
	private int slot = 0;
	private LinearLayout layout;
	int attempts = 0;
	public ScoreStore keyStore;
	public String sign;
	
	
	/**
	 * With this constructor layout stays null and channel, mode and slot stay 0. An ERR:8
	 * interstitial reply therefore hides nothing.
	 */
	public AdFetchTask(Context context, AdSize size, int type, int kind,
			int location) {
		this.context = context;
		width = size.getWidth();
		height = size.getHeight();
		adType = type;
		this.kind = kind;
		this.location = location;

		keyStore = new ScoreStore(context);
		sign = keyStore.readSecret();
	}
	
	public AdFetchTask(Context context, AdSize size, int type, LinearLayout layout,
			int location, int channel) {
		this.context = context;
		width = size.getWidth();
		height = size.getHeight();
		adType = type;
		this.layout = layout;
		this.location = location;
		this.channel = channel;

		keyStore = new ScoreStore(context);
		// 读出保存过的sign
		sign = keyStore.readSecret();
	}
	
	
	public AdFetchTask(Context context, AdSize size, int type, LinearLayout layout,
			int location, int channel, int mode, int slot) {
		this.context = context;
		width = size.getWidth();
		height = size.getHeight();
		adType = type;
		this.layout = layout;
		this.location = location;
		this.channel = channel;
		this.mode = mode;
		this.slot = slot;

		keyStore = new ScoreStore(context);
		sign = keyStore.readSecret();
	}

	/**
	 * Runs on the worker thread. Fields go in the order t, w, h, s, l, c. For example, type 0 with
	 * SIZE_320X50, location 1 and channel 0 posts t=0&w=320&h=50&s=<sign>&l=1&c=0.
	 */
	protected String requestAd(String... urls) {
		String result = null;
		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives "" rather than null, so deliverResult still passes an empty
		// string to the chosen handler.
		if (network != null && network.isAvailable()) {
			try {
				HttpClient client = new DefaultHttpClient();

				HttpPost request = new HttpPost(urls[0]);
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();

				NameValuePair type = new BasicNameValuePair("t", String.valueOf(adType));
				NameValuePair nWidth = new BasicNameValuePair("w", String.valueOf(width));
				NameValuePair nHeight = new BasicNameValuePair("h", String.valueOf(height));
				NameValuePair nlocation = new BasicNameValuePair("l",
						String.valueOf(location));
				NameValuePair nChannel = new BasicNameValuePair("c",
						String.valueOf(channel));
				NameValuePair nSign = new BasicNameValuePair("s", sign);

				postParams.add(type);
				postParams.add(nWidth);
				postParams.add(nHeight);
				postParams.add(nSign);
				postParams.add(nlocation);
				postParams.add(nChannel);
				UrlEncodedFormEntity params = new UrlEncodedFormEntity(postParams,
						"utf-8");
				request.setEntity(params);
				HttpResponse response = client.execute(request);
				int status = response.getStatusLine().getStatusCode();
				// A non-200 status falls through to return result, which is still null at this
				// point.
				if (status == 200) {
					StringBuilder value = new StringBuilder();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity().getContent()));
					// Lines are joined with no separator, so any newlines in the body are lost.
					for (String line = reader.readLine(); line != null;
							line = reader.readLine()) {
						value.append(line);
					}
					result = value.toString();
					Log.i("cat",">>>>>>"+result);
					return result;
				}
				
			} catch (ClientProtocolException e) {
				 e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}else {
		result = "";
	}
		return result;
	}

	/**
	 * Only adType values 0, 1, 2, 3 and 6 have a case; any other value ignores the response.
	 */
	protected void deliverResult(String result) {
		super.onPostExecute(result);
		if (null == result) {
			return;
		}
		switch (adType) {
		case 0: {
			BannerHandler.getInstance().handleResponse(result);
			break;
		}
		case 1: {
			// "ERR:8" anywhere in the text hides the layout instead of showing the interstitial.
			// INVISIBLE keeps the layout's space.
			if(result.contains("ERR:8"))
	        {
	         if (layout != null) {
	         	layout.setVisibility(View.INVISIBLE);
	         }
	        
	         
	        } else {
	        	InterstitialHandler.getInstance().handleResponse(result);
	        }
			break;
		}
		case 2: {
			WebOverlay.getInstance().handleResponse(result);
			break;
		}
		case 3: {
			if(this.kind != 2)
			{   
				if (mode == 0) {
					ScoreListView.getInstance().loadPage(result, channel);
				} else 
				    {
					// adType is always 3 inside this case, so 3 is the value passed here.
					ScoreListView.getInstance().appendScores(result, adType);
				  }
				
			} else {
				PageManager.getInstance().handleResponse(result);
			}
			break;
		}
		case 6: {
			FloatingAd.getInstance().handleResponse(result);
			break;
		}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// Runs off the main thread, so blocking network I/O is allowed here.
		return requestAd(params);
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread, which is why the view changes and handler calls happen in
		// deliverResult.
		deliverResult(result);
	}

}
