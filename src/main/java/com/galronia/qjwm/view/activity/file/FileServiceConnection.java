/*
 * Ties the file list to the download service. On connect it wraps the binder in a Messenger stored
 * on the list and sets downloadBound. On disconnect it clears both, so downloadBound is true only
 * while downloadMessenger is set.
 */
package com.galronia.qjwm.view.activity.file;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class FileServiceConnection implements ServiceConnection {

	@Override
	public void onServiceDisconnected(ComponentName name) {
		list.downloadMessenger = null ;
		list.downloadBound = false ;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		list.downloadMessenger = new Messenger(service) ;
		System.out.println(list.downloadMessenger) ;
		list.downloadBound = true ;
	}
	
	private final FileList list ;
	
	FileServiceConnection(FileList list)
	{
		this.list = list ;
	}
}
