// Stand-in for the YiJiFen SDK's set-up entry (obfuscated name).
// Init keeps the app's ids, release forgets them.
package com.qiang.escore.sdk;

import android.content.Context;

public class a_2 {
	private static a_2 instance;
	private Context context;
	private String appId, appKey, devId, appName;

	public static synchronized a_2 a(Context context, String channel) {
		if (instance == null) {
			instance = new a_2();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void a(String appId, String appKey, String devId, String appName) {
		this.appId = appId;
		this.appKey = appKey;
		this.devId = devId;
		this.appName = appName;
	}

	public void a() {
		appId = null;
		appKey = null;
		devId = null;
		appName = null;
	}
}
