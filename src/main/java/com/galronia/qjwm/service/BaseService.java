/*
 * Service base that creates a MessageHub on start and registers itself as its callback. Subclasses
 * receive hub messages by overriding onMessage; this base ignores every message.
 */
package com.galronia.qjwm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.galronia.qjwm.view.MessageHub;

public class BaseService extends Service implements MessageHub.MessageListener {
	protected MessageHub notifier;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		notifier = new MessageHub();
		notifier.setCallback(this);
	}
	

	@Override
	public void onMessage(Message msg) {
		
		switch (msg.what) {
		
		default:
			break;
		}

	}


}
