// Stand-in for the Umeng social share SDK: an image to share, given by URL (never fetched).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String url) {
	}
}
