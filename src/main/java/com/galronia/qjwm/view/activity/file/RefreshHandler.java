/*
 * Handles the timer's message 10 on the looper it was created on. Both adapters redraw and the
 * empty layouts are updated, and the screen closes once isUploadEmpty is true.
 */
package com.galronia.qjwm.view.activity.file;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler 
{
    final FileTransferList fileTransferList ;

    RefreshHandler(FileTransferList fileTransferList) {
		super();
		this.fileTransferList = fileTransferList;
	}

	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

			// 10: 定时刷新界面
			case 10:
            {
            	fileTransferList.uploadAdapter.notifyDataSetChanged();
            	fileTransferList.downloadAdapter.notifyDataSetChanged();
            	fileTransferList.updateEmptyViews();
            	// This is checked on every tick, so the screen closes within about 500 ms of the
            	// upload queue emptying.
            	if(fileTransferList.isUploadEmpty())
            	{
            		fileTransferList.finish() ;
            	}
                break;
            }
        }
    }
}
