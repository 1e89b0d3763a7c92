/*
 * Timer job that posts message 1 to the index screen's handler, so the switch to the login screen
 * is carried out by IndexHandler on the handler's thread rather than on the timer thread.
 */
package com.galronia.qjwm.view.activity.more;

import android.os.Message;

import java.util.TimerTask;

class IndexTimerTask extends TimerTask{
    final IndexActivity activity;

    IndexTimerTask(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}
}
