/*
 * OK handler for the forced-logout dialog. After the usual hook and flag reset, it finishes the
 * tab group and every activity in ActivityStack. It then turns off auto-login for the current user
 * and opens LoginRegContainer with a logout extra of 1.
 */
package com.galronia.qjwm.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galronia.qjwm.util.ActivityStack;
import com.galronia.qjwm.util.AppPrefs;
import com.galronia.qjwm.util.UserSession;
import com.galronia.qjwm.view.activity.account.LoginRegContainer;

import java.util.List;

class LogoutClickListener implements View.OnClickListener {

	final BaseActivity activity;

	LogoutClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onDialogConfirmed();
		activity.canShowDialog = true;
		activity.dialog.dismiss();

		Intent intent = new Intent();
		if (MainActivityGroup.currentGroup != null)
			MainActivityGroup.currentGroup.finish();
		List<Activity> list = ActivityStack.getInstance().getActivities();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) != null)
				list.get(i).finish();
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("logout", 1);
		// The key is per user: uid 42 gives autoLogin42, which is set to "0".
		String autoLoginKey = "autoLogin" + UserSession.getInstance().getUid();
		AppPrefs.getInstance(activity).putString(autoLoginKey, "0");
		intent.setClass(activity, LoginRegContainer.class);
		activity.startActivity(intent);
	}

}
