/*
 * Maps an image URL to a file in the zmimg folder under the app cache, and creates that folder at
 * construction if it is missing.
 */
package com.EVTALIA.score;

import android.content.Context;

import java.io.File;

/**
 * 图片文件缓存，文件名取自url的hash
 */
public class DiskCache {

	private File cacheDir;

	public DiskCache(Context context) {
		cacheDir = new File(context.getCacheDir(), "zmimg");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public File getFile(String url) {
		// Two URLs with the same hashCode share one file. A negative hash gives a name such as
		// "-123". A null url throws.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}
}
