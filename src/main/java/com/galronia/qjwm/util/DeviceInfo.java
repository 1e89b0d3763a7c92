/*
 * Reads the device model cut at its first hyphen (e.g. "ABC-12" gives "ABC") and the telephony
 * device id.
 */
package com.galronia.qjwm.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	public static String getDeviceModel() {
		return Build.MODEL.split("-")[0];
	}

	public static String getDeviceId(Context context) {
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

	}
}
