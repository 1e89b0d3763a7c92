/*
 * Keeps navigation inside the WebView: each requested link is loaded into the same view, and
 * returning true stops the default handling from passing it elsewhere.
 */
package com.galronia.qjwm.view.activity.search;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DownPageWebClient extends WebViewClient {
	final DownPage downPage;

	DownPageWebClient(DownPage downPage) {
		super();
		this.downPage = downPage;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
