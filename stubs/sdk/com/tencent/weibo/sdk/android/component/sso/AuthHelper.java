// Stand-in for the Tencent Weibo SDK's single sign-on: no Weibo client is installed here, so auth
// reports onWeiBoNotInstalled, unless a test has set a token with setTestAuth, which it passes.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {

	private static OnAuthListener listener;
	private static String testName;
	private static WeiboToken testToken;

	/** Test hook: the user and token the next auth passes; a null token means no client. */
	public static void setTestAuth(String name, WeiboToken token) {
		testName = name;
		testToken = token;
	}

	public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static void auth(Context context, String extra) {
		if (listener == null) {
			return;
		}
		if (testToken == null) {
			listener.onWeiBoNotInstalled();
		} else {
			listener.onAuthPassed(testName, testToken);
		}
	}
}
