package com.galronia.qjwm.view.activity.file;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the list FileList is showing when UploadService sends FILE_REFRESH after an upload.
 */
class RefreshReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		list.reloadCurrentList() ;
	}

	final FileList list ;
	
	RefreshReceiver(FileList list)
	{
		this.list = list ;
	}
}
