/*
 * Handles the message IndexTimerTask posts by leaving the index screen for the login/registration
 * container. It forwards what the index screen was started with.
 */
package com.galronia.qjwm.view.activity.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galronia.qjwm.view.activity.account.LoginRegContainer;

class IndexHandler extends Handler{
    final IndexActivity activity;

    IndexHandler(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// finish only marks the activity for closing, so its fields are still readable below.
			activity.finish();
			Intent intent = new Intent();
			// picPath takes priority: when it is set, activityType and param are not forwarded
			// even if present. When neither is set, the container starts with no extras.
			if (activity.picPath != null) {
				intent.putExtra("picPath", activity.picPath);
			} else if (activity.activityType != null) {
				intent.putExtra("activityType", activity.activityType);
				intent.putExtra("param", activity.param);
			}
			intent.setClass(activity, LoginRegContainer.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
