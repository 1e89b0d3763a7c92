/*
 * Holds the application id as a public, mutable static string.
 */
package com.galronia.qjwm.util.appinfo;

public class AppIds {
	public static String appId = "YOUR_APP_ID";

}
