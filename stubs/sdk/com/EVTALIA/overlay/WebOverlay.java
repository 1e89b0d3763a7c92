// Stand-in for the ZhiMeng ad SDK's web overlay (ad type 2) ad handler.
// Nothing in the app requests this ad type, so a reply handed to it is only logged.
package com.EVTALIA.overlay;

import android.util.Log;

public class WebOverlay {
	private static WebOverlay instance = new WebOverlay();

	public static WebOverlay getInstance() {
		return instance;
	}

	public void handleResponse(String result) {
		Log.i("WebOverlay", "ad reply: " + result);
	}
}
