// Stand-in for the ZhiMeng ad SDK's click-ad data holder: keeps the last loaded ad image.
package com.EVTALIA.iclick;

import android.graphics.Bitmap;

public class AdData {
	public static Bitmap bitmap;
}
