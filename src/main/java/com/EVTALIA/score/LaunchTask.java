/*
 * Timer task that finishes the given activity and then starts the stored intent, both from the
 * timer's thread.
 */
package com.EVTALIA.score;

import android.content.Intent;

import java.util.TimerTask;

class LaunchTask extends TimerTask {
	final LoadActivity activity;
	private final Intent  intent;

	LaunchTask(LoadActivity loadActivity,Intent intent) {
		this.activity = loadActivity;
		this.intent=intent;
	}

	public void run() {
				activity.finish();
				activity.startActivity(intent);
	}
}
