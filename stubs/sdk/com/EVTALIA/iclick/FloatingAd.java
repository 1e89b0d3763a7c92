// Stand-in for the ZhiMeng ad SDK's floating (ad type 6) ad handler.
// Nothing in the app requests this ad type, so a reply handed to it is only logged.
package com.EVTALIA.iclick;

import android.util.Log;

public class FloatingAd {
	private static FloatingAd instance = new FloatingAd();

	public static FloatingAd getInstance() {
		return instance;
	}

	public void handleResponse(String result) {
		Log.i("FloatingAd", "ad reply: " + result);
	}
}
