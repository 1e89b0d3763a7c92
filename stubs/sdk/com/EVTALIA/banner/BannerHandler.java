// Stand-in for the ZhiMeng ad SDK's banner (ad type 0) ad handler.
// Nothing in the app requests this ad type, so a reply handed to it is only logged.
package com.EVTALIA.banner;

import android.util.Log;

public class BannerHandler {
	private static BannerHandler instance = new BannerHandler();

	public static BannerHandler getInstance() {
		return instance;
	}

	public void handleResponse(String result) {
		Log.i("BannerHandler", "ad reply: " + result);
	}
}
