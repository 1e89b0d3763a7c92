// Stand-in for the ZhiMeng ad SDK's interstitial (ad type 1) ad handler.
// Nothing in the app requests this ad type, so a reply handed to it is only logged.
package com.EVTALIA.interstitial;

import android.util.Log;

public class InterstitialHandler {
	private static InterstitialHandler instance = new InterstitialHandler();

	public static InterstitialHandler getInstance() {
		return instance;
	}

	public void handleResponse(String result) {
		Log.i("InterstitialHandler", "ad reply: " + result);
	}
}
