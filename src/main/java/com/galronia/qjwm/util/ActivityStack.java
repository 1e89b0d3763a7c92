/*
 * Lazily created, process-wide list of activities that callers add themselves to and remove
 * themselves from.
 */
package com.galronia.qjwm.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

	private static ActivityStack instance = null;
	private List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {

	}

	public static final ActivityStack getInstance() {
		if (instance == null) {
			try {
				instance = new ActivityStack();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Returns the live backing list, not a copy, so changes made by the caller alter the stack
	 * itself.
	 */
	public List<Activity> getActivities() {
		return activities;
	}

}
