// Stand-in for the ZhiMeng ad SDK's install report.
// POSTs the secret (s), app id (appid), app name (n) and item key (k) to the URL it is given; the
// reply is not read.
package com.EVTALIA.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.EVTALIA.ads.AdManager2;
import com.EVTALIA.score.ScoreStore;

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

public class ReportTask extends AsyncTask<String, Integer, Integer> {
	private Context context;
	private String appName;
	private String key;

	public ReportTask(Context context, String appName, String key) {
		this.context = context;
		this.appName = appName;
		this.key = key;
	}

	@Override
	protected Integer doInBackground(String... urls) {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost request = new HttpPost(urls[0]);
			String secret = new ScoreStore(context).readScores();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("s", secret == null ? "" : secret));
			params.add(new BasicNameValuePair("appid", AdManager2.appId == null ? "" : AdManager2.appId));
			params.add(new BasicNameValuePair("n", appName));
			params.add(new BasicNameValuePair("k", key));
			request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse response = client.execute(request);
			EntityUtils.consume(response.getEntity());
			return response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			Log.w("ReportTask", "report failed: " + e);
			return -1;
		}
	}
}
