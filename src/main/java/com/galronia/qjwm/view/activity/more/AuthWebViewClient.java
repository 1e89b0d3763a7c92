/*
 * Watches the authorization WebView for a URL containing access_token and hands it to the
 * activity's handleCallbackUrl. It checks both when navigation starts and when a page finishes.
 * The activity's tokenReceived flag gates both paths.
 */
package com.galronia.qjwm.view.activity.more;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthWebViewClient extends WebViewClient {
    final AuthActivity activity;

    AuthWebViewClient(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
	// 获取授权码
	if (url.indexOf("access_token") != -1 && !activity.tokenReceived) {
	    this.activity.handleCallbackUrl(url);
	}
	// The loading dialog is closed after any page finishes, whether or not that page carried a
	// token.
	if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
	    this.activity.progressDialog.cancel();
	}
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	if (url.indexOf("access_token") != -1 && !activity.tokenReceived) {
	    this.activity.handleCallbackUrl(url);
	}
	// Returning false lets the WebView load the URL itself.
	return false;
    }
}
