/*
 * Turns messages posted to the authorization activity's handler into dialogs. A what value of 100,
 * which AuthRetryListener posts when no network is available, opens dialog 4.
 */
package com.galronia.qjwm.view.activity.more;

import android.os.Handler;
import android.os.Message;

class AuthHandler extends Handler{
    final AuthActivity activity;

    AuthHandler(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other what value is ignored.
		switch (msg.what) {
			case 100:
				activity.showDialog(4);
				break;
			default:
				break;
		}
	}
}
