// Stand-in for the Tencent QQ Connect SDK: there is no QQ client here, so login reports a user only
// when a test has set one with setTestLogin; otherwise the sign-in is cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private static String testOpenId;
	private static String testAccessToken;

	private String openId;
	private String accessToken;

	/** Test hook: the QQ user the next login reports; a null openid makes login cancel. */
	public static void setTestLogin(String openid, String accessToken) {
		testOpenId = openid;
		testAccessToken = accessToken;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return openId != null && accessToken != null;
	}

	/** Calls the listener on the caller's thread; returns 0 on sign-in, -1 when cancelled. */
	public int login(Activity activity, String scope, IUiListener listener) {
		if (testOpenId == null) {
			listener.onCancel();
			return -1;
		}
		JSONObject response = new JSONObject();
		try {
			response.put("ret", 0);
			response.put("openid", testOpenId);
			response.put("access_token", testAccessToken);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		openId = testOpenId;
		accessToken = testAccessToken;
		listener.onComplete(response);
		return 0;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
	}
}
