/*
 * Keeps string key-value pairs in one private SharedPreferences file named "qjwm" through a single
 * shared instance, which UserSession uses to store user fields.
 */
package com.galronia.qjwm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 由于存在data保存用户信息，所以需要在这里提供一组方法来访问。 不过多实现一个访问接口可能麻烦，最简单的方法是提供简单的字符串的访问接口，[key：value]由用户自己用。
 * 
 */
public class AppPrefs {
	private static AppPrefs instance;
	private SharedPreferences prefs;

	private AppPrefs(Context context) {
		prefs = context.getSharedPreferences("qjwm", Context.MODE_PRIVATE);
	}

	/**
	 * 不会初始化多个AppPrefs对象，后面的Context无效。
	 */
	public static final AppPrefs getInstance(Context context) {
		if (instance == null) {
			try {
				// If construction throws, the exception is printed and instance stays null, so
				// this call returns null and the next call tries again.
				instance = new AppPrefs(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * 保存一组key-value键值对。
	 */
	public void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is already saved when putString returns.
		editor.commit();
	}

	/**
	 * 通过key获取存储在AppPrefs中的值，不存在则返回空字符串.
	 */
	public String getString(String key) {
		return prefs.getString(key, "");
	}

}
