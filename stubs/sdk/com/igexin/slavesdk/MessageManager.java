// Stand-in for the Getui push SDK: initialising starts no push service; tests simulate pushes by
// sending broadcasts to ClientIdBroadCastReceiver.
package com.igexin.slavesdk;

import android.content.Context;

public class MessageManager {

	private static final MessageManager instance = new MessageManager();

	public static MessageManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}
}
