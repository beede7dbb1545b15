/*
 * Parses timestamp strings into Date objects and turns a Date into a short Chinese relative-time
 * label. getTimeAgo reports the first calendar field, from year down to minute, that is greater
 * now than in the date, so it measures field differences, not elapsed time.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.media;

import com.obdera.lib.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * One formatter per thread for each pattern, because SimpleDateFormat holds mutable parse
	 * state and cannot be shared across threads.
	 */
	private static final ThreadLocal<SimpleDateFormat> threadDateFormat = new ThreadLocal<SimpleDateFormat>() {
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
	};

	private static final ThreadLocal<SimpleDateFormat> threadUsDateFormat = new ThreadLocal<SimpleDateFormat>() {
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", java.util.Locale.US);
		}
	};

	/**
	 * parse the string to Date object
	 */
	public static Date parseDate(String dateStr) {
		Date date = null;
		// Returns null when StringUtil.isNotEmpty rejects the string.
		if (!StringUtil.isNotEmpty(dateStr)) {
			return date;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = simpleDateFormat.parse(dateStr);
		} catch (ParseException ex) {
			// Falls back to the pattern and US locale of Date.toString output; if that also fails,
			// the result is null.
			SimpleDateFormat usDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
			try {
				date = usDateFormat.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * xxx时间前发送
	 */
	@SuppressWarnings("deprecation")
	public static String getTimeAgo(Date date) {
		String timeAgo = "";
		Calendar calendar = Calendar.getInstance();
		if (calendar.get(Calendar.YEAR) - (date.getYear() + 1900) > 0) {
			int yearInterval = calendar.get(Calendar.YEAR) - (date.getYear() + 1900);
			// For a one-year gap, months are counted across the year boundary: month index 10 last
			// year and index 1 now give 12 - 10 + 1 = 3 months, and a total of 12 or more is shown
			// as one year.
			if (yearInterval == 1) {
				// 上一年
				int monthInterval = 12 - date.getMonth();
				monthInterval += calendar.get(Calendar.MONTH);
				if (monthInterval < 12) {
					timeAgo = monthInterval + "月前";
				} else {
					timeAgo = yearInterval + "年前";
				}
			} else {
				timeAgo = yearInterval + "年前";
			}
		} else if (calendar.get(Calendar.MONTH) - date.getMonth() > 0) {
			int monthInterval = calendar.get(Calendar.MONTH) - date.getMonth();
			timeAgo = monthInterval + "月前";
		} else if (calendar.get(Calendar.DAY_OF_MONTH) - date.getDate() > 0) {
			int dayInterval = calendar.get(Calendar.DAY_OF_MONTH) - date.getDate();
			timeAgo = dayInterval + "天前";
		} else if (calendar.get(Calendar.HOUR_OF_DAY) - date.getHours() > 0) {
			int hourInterval = calendar.get(Calendar.HOUR_OF_DAY) - date.getHours();
			timeAgo = hourInterval + "小时前";
		} else if (calendar.get(Calendar.MINUTE) - date.getMinutes() > 0) {
			int minterval = calendar.get(Calendar.MINUTE) - date.getMinutes();
			timeAgo = minterval + "分钟前";
		} else {
			// Reached when no field difference is positive, for example within the same minute.
			timeAgo = "1分钟前";
		}
		return timeAgo;
	}
}
