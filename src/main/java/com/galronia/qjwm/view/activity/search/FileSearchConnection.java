/*
 * Tracks the binding for FileSearch. On connect it wraps the binder in a Messenger, stores it on
 * the activity and sets bound; on disconnect it clears both.
 */
package com.galronia.qjwm.view.activity.search;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class FileSearchConnection implements ServiceConnection {
	final FileSearch fileSearch;

	FileSearchConnection(FileSearch fileSearch) {
		super();
		this.fileSearch = fileSearch;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		fileSearch.serviceMessenger = null;
		fileSearch.bound = false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fileSearch.serviceMessenger = new Messenger(service);
		System.out.println(fileSearch.serviceMessenger);
		fileSearch.bound = true;
	}
}
