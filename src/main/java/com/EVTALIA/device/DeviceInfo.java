/*
 * Gathers device and environment facts for the ad server and builds its endpoint URLs. Each getter
 * returns an empty string or a fallback value instead of null or an exception, so callers can join
 * the results into requests without checks. The five endpoint URLs are built once, when the class
 * loads, from the host value read at that moment.
 */
package com.EVTALIA.device;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * 设备信息和广告服务器地址
 */
public class DeviceInfo {

	// 广告服务器地址
	static String host = System.getProperty("qjwm.adserver", "http://p.adserver.example");
	/**
	 * These are computed during class initialization, so assigning host later does not change any
	 * of the five URLs.
	 */
	public static String initUrl = host + "/sys/init.php";
	public static String reportUrl = host + "/sys/report.php";
	public static String submitUrl = host + "/sys/submit.php";
	public static String registerUrl = host + "/sys/score.php";
	public static String fetchUrl = host + "/sys/fetch.php";

	public static String getOsVersion() {
		String version = Build.VERSION.RELEASE;
		return version == null ? "" : version;
	}

	public static String getOs() {
		return "android";
	}

	public static String getModel() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	/**
	 * 设备类型: phone 或 pad
	 */
	public static String getDeviceType() {
		try {
			Configuration config = Resources.getSystem().getConfiguration();
			// The mask keeps only the size bits of screenLayout. The size classes are ordered
			// small, normal, large, xlarge, so both large and xlarge count as pad.
			int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
		} catch (Exception e) {
			// Any failure reading the system configuration falls back to phone.
			return "phone";
		}
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing telephony service or a refused permission throws inside the try, and the
			// catch turns it into "".
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 最近一次的位置 "纬度,经度"，没有时为空
	 */
	public static String getLocation(Context context) {
		try {
			LocationManager lm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// Only enabled providers are tried, in the order the manager lists them. The first
			// non-null last-known fix wins, and its age is not compared. Example: latitude 31.2
			// and longitude 121.5 give "31.2,121.5".
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					return location.getLatitude() + "," + location.getLongitude();
				}
			}
		} catch (Exception e) {
		}
		// This is reached when no provider has a fix, or when any call above throws.
		return "";
	}

	public static int getScreenWidth(Context context) {
		// The width and height are raw pixels from the resources' current display metrics.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
