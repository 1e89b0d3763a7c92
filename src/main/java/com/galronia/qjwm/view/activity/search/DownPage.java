/*
 * Shows one WebView from the web_down layout that loads a fixed external page, with
 * DownPageWebClient keeping every link the user follows inside that same view.
 */
package com.galronia.qjwm.view.activity.search;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.galronia.qjwm.R;

public class DownPage extends Activity {
	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_down);
		webView = (WebView) findViewById(R.id.webdown);
		webView.setWebViewClient(new DownPageWebClient(this));
		webView.loadUrl("http://www.baidu.com");
	}
}
