/*
 * Converts a Unix timestamp given in seconds as text into a date string.
 */
package com.galronia.qjwm.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
	/**
	 * 把时间戳转换为具体日期
	 * @param dateString 时间戳
	 * @param pattern 日期格式
	 */
	public static String formatTimestamp(String dateString, String pattern) {
		// Seconds are scaled to milliseconds; a non-numeric string throws NumberFormatException.
		Long timestamp = Long.parseLong(dateString) * 1000;
		return new SimpleDateFormat(pattern).format(new Date(
				timestamp));
	}

}
