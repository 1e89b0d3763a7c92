// Stand-in for the ZhiMeng ad SDK's app-list loader.
// The list it would load for the app id is read by nothing in the app, so only the id is kept.
package com.EVTALIA.score;

import android.content.Context;

public class AppListLoader {
	private Context context;
	private String appId;

	public AppListLoader(Context context) {
		this.context = context;
	}

	public void load(String appId) {
		this.appId = appId;
	}
}
