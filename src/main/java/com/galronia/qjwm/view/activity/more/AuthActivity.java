package com.galronia.qjwm.view.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.tencent.weibo.sdk.android.api.util.Util;

/**
 * Tencent weibo web authorisation, used when no weibo client can do single sign-on. It opens the
 * authorize page in a WebView; when the page redirects with the token in its fragment, it returns
 * RESULT_OK with "access_token" and "open_id" to MoreBindWeibo. Dialog 4 offers a retry when there
 * is no network.
 */
public class AuthActivity extends Activity {

	WebView webView;
	String authUrl;
	Handler handler = new AuthHandler(this);
	boolean tokenReceived = false;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		authUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id="
				+ Util.getConfig().getProperty("APP_KEY")
				+ "&response_type=token&redirect_uri="
				+ Uri.encode(Util.getConfig().getProperty("REDIRECT_URI"))
				+ "&state=" + System.currentTimeMillis();
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthWebViewClient(this));
		setContentView(webView);
		if (!Util.isNetworkAvailable(this)) {
			showDialog(4);
		} else {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载，请稍候...");
			progressDialog.show();
			webView.loadUrl(authUrl);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 4) {
			return new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("网络连接异常，是否重新连接？")
					.setPositiveButton("重试", new AuthRetryListener(this))
					.setNegativeButton("取消", new AuthCancelListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Reads access_token and openid from the redirect URL's fragment (or its query when there is
	 * no fragment) and hands them back.
	 */
	void handleCallbackUrl(String url) {
		tokenReceived = true;
		int start = url.indexOf('#');
		if (start == -1) {
			start = url.indexOf('?');
		}
		String accessToken = null;
		String openId = null;
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq == -1) {
				continue;
			}
			String key = pair.substring(0, eq);
			String value = Uri.decode(pair.substring(eq + 1));
			if (key.equals("access_token")) {
				accessToken = value;
			} else if (key.equals("openid")) {
				openId = value;
			}
		}
		Intent intent = new Intent();
		intent.putExtra("access_token", accessToken);
		intent.putExtra("open_id", openId);
		setResult(RESULT_OK, intent);
		finish();
	}
}
