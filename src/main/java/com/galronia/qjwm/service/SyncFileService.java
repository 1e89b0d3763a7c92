package com.galronia.qjwm.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by FileList and stopped at exit and logout. Nothing binds it, sends it messages or reads
 * from it, so it holds no work of its own.
 */
public class SyncFileService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
