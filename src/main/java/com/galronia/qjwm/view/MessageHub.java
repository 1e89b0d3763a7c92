/*
 * Handler that passes each message to the single listener set by setCallback; when no listener is
 * set, the message is logged and dropped.
 */
package com.galronia.qjwm.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MessageHub extends Handler {

	public interface MessageListener {
		public void onMessage(Message msg);
	}

	private MessageListener callback;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (callback == null) {
			Log.e("BaseHandler", "BaseHandler的消息回调接口没有设置.");
		} else {
			callback.onMessage(msg);
		}
	}

	public void setCallback(MessageListener callback) {
		this.callback = callback;
	}

}
