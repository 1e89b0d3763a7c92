/*
 * Captures, once at construction, the app's private files directory and the external storage root.
 */
package com.EVTALIA.score;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 积分墙用到的存储路径
 */
public class StoragePaths {

	public File filesDir;
	public File externalDir;

	public StoragePaths(Context context) {
		filesDir = context.getFilesDir();
		externalDir = Environment.getExternalStorageDirectory();
	}
}
