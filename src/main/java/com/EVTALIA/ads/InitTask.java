/*
 * Posts device details and the app id to the init URL and returns the response body. onInitResult
 * keeps that body as the secret in AdManager2.secret. It also saves it through ScoreStore, so
 * AdFetchTask instances built afterwards send it as their sign. A null result keeps the earlier
 * secret. An empty string, returned when there is no network, replaces it.
 */
package com.EVTALIA.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.EVTALIA.device.DeviceInfo;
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

public class InitTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private String appId;
	private String secret;
	
	public InitTask(Context context, String appId, String secret) {
		this.context = context;
		this.secret = secret;
		this.appId = appId;
	}
	
	protected String requestInit(String... urls) {
		String result = null;
		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (network != null && network.isAvailable()) {
			try {
				HttpClient client = new DefaultHttpClient();
				// The socket read timeout is 6000 ms and the connect timeout is 3000 ms; running
				// past either throws and leaves result null.
				client.getParams().setIntParameter(
						"http.socket.timeout", 6000);
				client.getParams().setIntParameter(
						"http.connection.timeout", 3000);
				HttpPost request = new HttpPost(urls[0]);
				List<NameValuePair> postParams = new ArrayList<NameValuePair>();

				NameValuePair imei = new BasicNameValuePair("imei", DeviceInfo.getImei(context));
				NameValuePair imsi = new BasicNameValuePair("imsi", DeviceInfo.getImsi(context));
				
				NameValuePair appid = new BasicNameValuePair("appid", appId);
				NameValuePair model = new BasicNameValuePair("n", DeviceInfo.getModel());
				NameValuePair t = new BasicNameValuePair("t", DeviceInfo.getDeviceType());
				
				NameValuePair location = new BasicNameValuePair("lt", DeviceInfo.getLocation(context));
				NameValuePair os = new BasicNameValuePair("os", DeviceInfo.getOs());
				NameValuePair osv = new BasicNameValuePair("osv", DeviceInfo.getOsVersion());
				NameValuePair lg = new BasicNameValuePair("lg", DeviceInfo.getLanguage());
				NameValuePair m = new BasicNameValuePair("m", DeviceInfo.getMac(context));
				NameValuePair w = new BasicNameValuePair("w", String.valueOf(DeviceInfo.getScreenWidth(context)));
				NameValuePair h = new BasicNameValuePair("h", String.valueOf(DeviceInfo.getScreenHeight(context)));
				NameValuePair package_name = new BasicNameValuePair("p", context.getPackageName());
				
				// The body order is imei, imsi, n, appid, t, lt, os, osv, lg, m, w, h, p. The
				// model comes before appid.
				postParams.add(imei);
				postParams.add(imsi);
				postParams.add(model);
				postParams.add(appid);
				postParams.add(t);
				
				postParams.add(location);
				postParams.add(os);
				postParams.add(osv);
				postParams.add(lg);
				postParams.add(m);
				
				postParams.add(w);
				postParams.add(h);
				postParams.add(package_name);
				
				UrlEncodedFormEntity params = new UrlEncodedFormEntity(postParams,"utf-8");
				request.setEntity(params);
				HttpResponse response = client.execute(request);	
				int status = response.getStatusLine().getStatusCode();
				Log.i("init",status+"");
				if (status == 200) {
					Log.i("com.EVTALIA","init success!");
				StringBuilder value = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()));
				for (String line = reader.readLine(); line != null; 	line = reader.readLine()) {
					value.append(line);
				}
				
				if (null == value.toString()) {
					  result = "";
						return result;
					}else{
						// Lines are joined without separators; an empty 200 body gives "".
						result = value.toString();
						return result;
					}
					
				} else {
					// A non-200 status only logs, and null is returned.
					Log.i("!!", "初始化失败！");
				}
				
			}
			catch (ClientProtocolException e) {
			}
			
			catch (IOException e) {
			}
			catch (Exception e){
			}

		} else {
			result = "";
		    }
		return result;
	}
	
	/**
	 * Anything not null, including "", is stored both in memory and in storage.
	 */
	protected void onInitResult(String result) {
		super.onPostExecute(result);
		if (null == result) {
			 	return;
			}else{
				AdManager2.secret = result;
				// 写入secret字段
				new ScoreStore(context).saveSecret(result);
			}
	}
	
	@Override
	protected String doInBackground(String... params) {
		return requestInit(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onInitResult(result);
	}
	
	
}
