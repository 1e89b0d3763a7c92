// Stand-in for the ZhiMeng ad SDK's score call.
// POSTs the secret (s) and app id (appid) to the URL it is given and reads the reply body as the
// device's score. With deliver=true (register, submit) the score goes to ScoreStore.onScore and so
// to the registered callback; with false (fetch, which the server answers and then zeroes) it is
// not delivered, so the same points are not reported twice.
package com.EVTALIA.score;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.EVTALIA.ads.AdManager2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ScoreSubmitTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private boolean deliver;

	public ScoreSubmitTask(Context context, boolean deliver) {
		this.context = context;
		this.deliver = deliver;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			HttpResponse response = post(context, urls[0]);
			String body = EntityUtils.toString(response.getEntity(), "utf-8");
			if (response.getStatusLine().getStatusCode() == 200) {
				return body.trim();
			}
		} catch (Exception e) {
			Log.w("ScoreSubmitTask", "score call failed: " + e);
		}
		return null;
	}

	/** POSTs the device's secret (s) and app id (appid), then the extra fields, to the ad server. */
	public static HttpResponse post(Context context, String url, NameValuePair... extra) throws Exception {
		HttpPost request = new HttpPost(url);
		String secret = new ScoreStore(context).readSecret();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("s", secret == null ? "" : secret));
		params.add(new BasicNameValuePair("appid", AdManager2.appId == null ? "" : AdManager2.appId));
		for (NameValuePair pair : extra) {
			params.add(pair);
		}
		request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		HttpClient client = new DefaultHttpClient();
		return client.execute(request);
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null || !deliver) {
			return;
		}
		try {
			new ScoreStore(context).onScore(Double.parseDouble(result));
		} catch (NumberFormatException e) {
			Log.w("ScoreSubmitTask", "not a score: " + result);
		}
	}
}
