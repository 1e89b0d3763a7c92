package com.galronia.qjwm.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	private static String deviceModel;

	public static String getDeviceModel() {
		deviceModel = String.valueOf(Build.MODEL.split("-")[0]);
		return deviceModel;
	}

	public static String getDeviceId2(Context context) {
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

	}
}
