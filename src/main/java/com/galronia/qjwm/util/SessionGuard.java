package com.galronia.qjwm.util;

import android.content.Context;

/**
 * A one-time first-launch step. It only records, in the app's preferences, that it has been done;
 * it shows nothing and calls no server.
 */
public class SessionGuard {
	private static SessionGuard instance;

	public static SessionGuard getInstance() {
		if (instance == null) {
			instance = new SessionGuard();
		}
		return instance;
	}

	public boolean isApplied(Context context) {
		return AppPrefs.getInstance(context).getString("sessionGuardApplied").equals("1");
	}

	public void apply(Context context) {
		AppPrefs.getInstance(context).putString("sessionGuardApplied", "1");
	}
}
