package com.galronia.qjwm.view.activity.file;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Counterpart for the upload messenger; callers check uploadBound before sending.
 */
class MessengerServiceConnection implements ServiceConnection 
{

	 @Override
	 public void onServiceDisconnected(ComponentName className) {
		 // Cleared so FileList stops sending once the connection is lost.
		 list.uploadMessenger = null ;
		 list.uploadBound = false ;
	 }

	 @Override
	 public void onServiceConnected(ComponentName className,
	         IBinder service) {
	     // This is called when the connection with the service has been
	     // established, giving us the object we can use to
	     // interact with the service.  We are communicating with the
	     // service using a Messenger, so here we get a client-side
	     // representation of that from the raw IBinder object.
		 list.uploadMessenger = new Messenger(service);
    	 System.out.println(list.uploadMessenger) ;
    	 list.uploadBound = true ;
	 }
	
	private final FileList list ;
	
	MessengerServiceConnection(FileList list)
	{
		this.list = list ;
	}
}
