/*
 * Stores named boolean flags in a private SharedPreferences file called "mediastate" through one
 * shared instance; a flag never written reads as false.
 */
package com.galronia.qjwm.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

/**
 * 由于存在data保存用户信息，所以需要在这里提供一组方法来访问。
 * 不过多实现一个访问接口可能麻烦，最简单的方法是提供简单的字符串的访问接口，[key：value]由用户自己用。
 */
public class MediaStatePrefs {
  private static MediaStatePrefs instance;
  private SharedPreferences prefs;
  private MediaStatePrefs(ContextWrapper context){
    prefs = context.getSharedPreferences("mediastate", Context.MODE_PRIVATE);
  }
  /**
   * 不会初始化多个MediaStatePrefs对象，后面的Context无效。
   */
  public final static MediaStatePrefs getInstance(ContextWrapper context){
    if(instance==null){
      try {
        // Only the first call's context opens the preferences; if construction throws, null is
        // returned and a later call retries.
        instance = new MediaStatePrefs(context);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return instance;
  }
  public void putBoolean(String name, boolean val){
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(name, val);
    // commit saves synchronously, so the flag is stored when putBoolean returns.
    editor.commit();
  }
  public boolean getBoolean(String name){
    return prefs.getBoolean(name, false);
  }
}
