/*
 * Converts between seconds and "HH:mm:ss" text. Formatting clamps negative input to zero, and
 * parsing accepts any number of colon-separated fields.
 */
package com.obdera.lib.util;

/**
 * 时长工具类：秒数与 HH:mm:ss 互转
 */
public class TimeUtil {

	/**
	 * 秒数格式化为 HH:mm:ss
	 */
	public static String formatTime(int seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		// For example, 3725 gives 1 hour, 3725 % 3600 = 125 gives 2 minutes, and 125 % 60 gives 5
		// seconds, so "01:02:05". Hours do not wrap at 24, and values of 100 hours or more print
		// more than two digits.
		int hour = seconds / 3600;
		int minute = seconds % 3600 / 60;
		int second = seconds % 60;
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}

	/** 同formatTime */
	public static String formatSeconds(int seconds) {
		return formatTime(seconds);
	}

	/** 同formatTime */
	public static String format(int seconds) {
		return formatTime(seconds);
	}

	/**
	 * 解析时间为秒数，支持 HH:mm:ss、mm:ss 和秒数，格式不对时为0
	 */
	public static int parseTime(String time) {
		if (StringUtil.isBlank(time)) {
			return 0;
		}
		String[] parts = time.trim().split(":");
		double total = 0;
		try {
			for (String part : parts) {
				// Each field shifts the running total by 60: "1:02:05" gives (1*60+2)*60+5 = 3725,
				// and "90" gives 90. Fractions are allowed and truncated at the end, so "1:30.5"
				// gives 90. Any non-numeric field gives 0.
				total = total * 60 + Double.parseDouble(part.trim());
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return (int) total;
	}

	/** 同parseTime */
	public static int parseDuration(String time) {
		return parseTime(time);
	}
}
