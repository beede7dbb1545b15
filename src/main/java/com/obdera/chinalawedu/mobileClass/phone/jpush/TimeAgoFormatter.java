/*
 * Turns a timestamp into a coarse relative label. It compares the calendar fields of now and of
 * the date from year down to minute, and reports the first field that is larger now.
 */
package com.obdera.chinalawedu.mobileClass.phone.jpush;

import java.util.Calendar;
import java.util.Date;

public class TimeAgoFormatter {

	/**
	 * 将millis表示的时间，格式化为一段时间前，比如：5分钟前
	 */
	public static String formatMillis(long millis) {
		Date date = new Date(millis);
		return format(date);
	}
	
	/**
	 * 将与date相差的时间，格式化为一段时间前，比如：5分钟前
	 */
	public static String format(Date date) {
		Calendar c = Calendar.getInstance();
		String str = "";
		if (c.get(Calendar.YEAR) - (date.getYear() + 1900) > 0) {
			int dValue = c.get(Calendar.YEAR) - (date.getYear() + 1900);
			if (dValue == 1) { 
				// Across one year boundary, months are counted through the year end. For example,
				// November last year to February now gives 12 - 10 + 1 = 3, so the label is 3月前.
				int m = 12 - date.getMonth() + c.get(Calendar.MONTH);
				if (m < 12) {
					str = m + "月前";
				} else {
					str = dValue + "年前";
				}
			} else {
				str = dValue + "年前";
			}
		} else if (c.get(Calendar.MONTH) - date.getMonth() > 0) {
			int m = c.get(Calendar.MONTH) - date.getMonth();
			str = m + "月前";
		} else if (c.get(Calendar.DATE) - date.getDate() > 0) {
			int d = c.get(Calendar.DATE) - date.getDate();
			str = d + "天前";
		} else if (c.get(Calendar.HOUR_OF_DAY) - date.getHours() > 0) {
			int h = c.get(Calendar.HOUR_OF_DAY) - date.getHours();
			str = h + "小时前";
		} else if (c.get(Calendar.MINUTE) - date.getMinutes() > 0) {
			int mt = c.get(Calendar.MINUTE) - date.getMinutes();
			str = mt + "分钟前";
		} else {
			// Fields are compared one at a time. If no field of now is larger, for example within
			// the same minute, the label falls back to 1分钟前.
			str = "1分钟前";
		}
		return str;
	}
}
