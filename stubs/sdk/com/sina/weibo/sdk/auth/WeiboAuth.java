// Stand-in for the Sina Weibo SDK's OAuth: no Weibo page is opened; anthorize (the SDK's spelling)
// completes with the token a test set through setTestToken, and is cancelled when none is set.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

public class WeiboAuth {

	private static String testUid;
	private static String testToken;
	private static long testExpiresIn;

	/** Test hook: the user and token the next anthorize returns; a null token makes it cancel. */
	public static void setTestToken(String uid, String accessToken, long expiresInSeconds) {
		testUid = uid;
		testToken = accessToken;
		testExpiresIn = expiresInSeconds;
	}

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void anthorize(WeiboAuthListener listener) {
		if (testToken == null) {
			listener.onCancel();
			return;
		}
		Bundle values = new Bundle();
		values.putString("access_token", testToken);
		values.putString("expires_in", String.valueOf(testExpiresIn));
		values.putString("uid", testUid);
		listener.onComplete(values);
	}
}
