// Stand-in for the ZhiMeng ad SDK's install report.
// POSTs the secret (s), app id (appid), app name (n) and item key (k) to the URL it is given; the
// reply is not read.
package com.EVTALIA.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.EVTALIA.score.ScoreSubmitTask;

import org.apache.http.HttpResponse;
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
			HttpResponse response = ScoreSubmitTask.post(context, urls[0],
					new BasicNameValuePair("n", appName), new BasicNameValuePair("k", key));
			EntityUtils.consume(response.getEntity());
			return response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			Log.w("ReportTask", "report failed: " + e);
			return -1;
		}
	}
}
