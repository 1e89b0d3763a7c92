/*
 * Runs on the Timer's background thread and only posts message 10 to the activity's handler. The
 * view refresh itself therefore runs on the handler's thread.
 */
package com.galronia.qjwm.view.activity.file;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask 
{
	final FileTransferList fileTransferList ;

	RefreshTimerTask(FileTransferList fileTransferList) {
		super();
		this.fileTransferList = fileTransferList;
	}

	@Override
	public void run()
	{
		Message msg = new Message() ;
		msg.what = 10 ;
		fileTransferList.refreshHandler.sendMessage(msg) ;
	}
}
