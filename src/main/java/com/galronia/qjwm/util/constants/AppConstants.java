/*
 * Keeps app-wide static settings: an API key, switches for logging and debug mode, and a shared
 * empty string.
 */
package com.galronia.qjwm.util.constants;

/**
 * 应用参数。
 * 
 */
public class AppConstants {
    /**
     * 调用API时使用的Secret Key。
     */
    public static String apiKey = "YOUR_API_KEY";

    /**
     * 是否写日志
     */
    public static boolean logEnabled = true;

    /**
     * 是否使用debug模式
     */
    public static boolean debugMode = false;
    
    public static String emptyText = "";
}
