/*
 * Logs the per-entry results of a follow request made from the share dialog's OAuth screen.
 */
package com.galronia.qjwm.view.widget;

import android.util.Log;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class FollowStatusListener implements SocializeListeners.MulStatusListener {

	final SocialShareDialog dialog;

	FollowStatusListener(SocialShareDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onStart() {
		Log.d("SocialDialog", "Follow Start");
	}

	@Override
	public void onComplete(MultiStatus status, int statusCode, SocializeEntity entity) {
		// Only a status code of 200 is logged, one line per child key and its integer value; any
		// other code produces no output.
		if (statusCode == 200) {
			Map<String, Integer> msg = status.getAllChildren();
			Set<String> keys = msg.keySet();
			for (String key : keys) {
				Log.d("SocialDialog", key + "    " + msg.get(key));
			}
		}
	}

}
