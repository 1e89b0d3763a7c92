/*
 * Retry button for the authorization screen. When a network is available it reloads the activity's
 * authUrl in its WebView. Otherwise it posts message 100 to the activity handler, which
 * AuthHandler answers by opening dialog 4.
 */
package com.galronia.qjwm.view.activity.more;

import android.content.DialogInterface;
import android.os.Message;

import com.tencent.weibo.sdk.android.api.util.Util;

class AuthRetryListener implements DialogInterface.OnClickListener{
    final AuthActivity activity;

    AuthRetryListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		if (Util.isNetworkAvailable(activity)) {
			activity.webView.loadUrl(activity.authUrl);
		} else {
			Message msg=Message.obtain();
			msg.what=100;
			activity.handler.sendMessage(msg);
		}
	}
 }
