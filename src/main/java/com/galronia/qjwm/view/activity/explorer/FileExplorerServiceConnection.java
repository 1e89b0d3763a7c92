/*
 * Stores the connected service's Messenger and the bound flag on the owning FileExplorer, where
 * sendToService and onDestroy read them; a disconnect clears both.
 */
package com.galronia.qjwm.view.activity.explorer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class FileExplorerServiceConnection implements ServiceConnection {
  final FileExplorer  explorer;
  FileExplorerServiceConnection(FileExplorer fileexplorer) {
    explorer = fileexplorer;
  }

	@Override
	public void onServiceDisconnected(ComponentName name) {
		explorer.messenger = null;
		explorer.bound = false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		explorer.messenger = new Messenger(service);
		explorer.bound = true;		
	}
}
