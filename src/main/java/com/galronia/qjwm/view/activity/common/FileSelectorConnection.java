/*
 * Tracks UploadFileSelector's binding to the upload service. On connect it wraps the binder in a
 * Messenger and marks the selector bound; on disconnect it clears both.
 */
package com.galronia.qjwm.view.activity.common;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Hands the upload service's messenger to the selector; onDestroy unbinds while serviceBound is set.
 */
class FileSelectorConnection implements ServiceConnection {
	final UploadFileSelector selector;

	FileSelectorConnection(UploadFileSelector selector) {
		this.selector = selector;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// After this runs, serviceMessenger is null, so code that sends to it has to check it
		// first.
		selector.serviceMessenger = null;
		selector.serviceBound = false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		selector.serviceMessenger = new Messenger(service);
		selector.serviceBound = true;
	}
}
