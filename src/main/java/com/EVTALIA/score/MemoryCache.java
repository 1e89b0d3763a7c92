/*
 * Holds decoded Bitmaps by URL in a synchronized map that several threads can share; entries are
 * never evicted.
 */
package com.EVTALIA.score;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 内存中的图片缓存
 */
public class MemoryCache {

	private Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	public Bitmap get(String url) {
		// Returns null for a URL that was never stored.
		return cache.get(url);
	}

	/**
	 * 加载失败时传入的null不保存
	 */
	public void put(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}
}
