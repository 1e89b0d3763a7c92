package com.galronia.qjwm.util;

import android.content.Context;

/**
 * dp to pixel conversion for the screen's density, rounded to the nearest pixel.
 */
public class DensityUtils {

	public static int dipToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dipToPx(context, dp);
	}
}
