/*
 * Formats and parses dates with shared yyyy-MM-dd HH:mm:ss and yyyy-MM-dd formatters, and turns
 * past times into Chinese relative labels or day counts. parseDateTime, isSameDay and getDaysAgo
 * all parse the full date-time pattern, so their input must include the time. Day boundaries
 * follow the default Calendar, that is, the device's time zone.
 */
package com.obdera.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * Title: DateUtil.java
 * </p>

 */

public class DateUtil {

	/* 日期格式 */
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	
	private static final SimpleDateFormat utcFormat = new SimpleDateFormat( "EEE MMM dd HH:mm:ss z yyyy", Locale.US);

	/**
	 * 返回时间字符串
	 * 
	 * @param date
	 *            日期，如new Date()，不能为null
	 * @return 时间字符串: <br/>
	 *         1）如果是今天之前, 则显示为XX天前, XX小时前, XX分钟前; <br/>
	 */
	public static String timeAgo(Date date) {
		Calendar current = Calendar.getInstance();
		String time = "";
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// Calendar month difference, then corrected: for a then on the 31st of a month and a now
		// on the 1st two months later, months is 2, but then + 2 months lands after now, so months
		// becomes 1.
		int months = (current.get(Calendar.YEAR) - then.get(Calendar.YEAR)) * 12
				+ current.get(Calendar.MONTH) - then.get(Calendar.MONTH);
		then.add(Calendar.MONTH, months);
		if (then.after(current)) {
			months--;
		}
		// Days, hours and minutes below are whole, truncated units of this millisecond difference.
		long diff = current.getTimeInMillis() - date.getTime();
		// 判断是否大于1年
		if (months / 12 > 0) {
			int year = months / 12;
			time = year + "年前";
		}
		// 判断是否大于1月
		else if (months > 0) {
			time = months + "月前";
		}
		// 判断是否大于1天
		else if (diff / (24L * 60 * 60 * 1000) > 0) {
			int day = (int) (diff / (24L * 60 * 60 * 1000));
			time = day + "天前";
		}
		// 判断是否大于1小时
		else if (diff / (60L * 60 * 1000) > 0) {
			int hour = (int) (diff / (60L * 60 * 1000));
			time = hour + "小时前";
		}
		// 判断是否大于1分钟
		else if (diff / (60L * 1000) > 0) {
			int minute = (int) (diff / (60L * 1000));
			time = minute + "分钟前";
		} else {
			// Less than a minute, and any future date (non-positive months, negative diff), ends
			// here.
			time = "1分钟前";
		}
		return time;
	}

	/**
	 * 格式化日期时间
	 * 
	 * @param date  日期，如new Date()
	 * @return 日期时间字符串, 格式: yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDateTime(Date date) {
		if (date != null)
			return dateTimeFormat.format(date);
		else {
			return "";
		}
	}

	/**
	 * 格式化日期
	 * 
	 * @param date
	 *            日期，如new Date()
	 * @return 日期字符串, 格式: yyyy-MM-dd
	 */
	public static String formatDate(Date date) {
		if (date != null)
			return dateFormat.format(date);
		else {
			return "";
		}
	}
	
	public static Date parseDateTime(String date) {
		Date dateTime = null;
		try {
			dateTime = dateTimeFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	/**
	 * 当前时间字符串，格式：yyyy-MM-dd HH:mm:ss
	 * 
	 * @return 当前时间字符串(yyyy-MM-dd HH:mm:ss)
	 */
	public static String now() {
		Date date = new Date();
		return dateTimeFormat.format(date);
	}

	/**
	 * 判断当前时间是否是同一天
	 * 
	 * @param previous
	 *            上一个日期
	 * @return 是否是同一天
	 */
	public static boolean isSameDay(String previous) {
		if (previous == null || "".equals(previous)) {
			return false;
		}
		Date now = new Date();

		Date previousdate = null;
		try {
			previousdate = dateTimeFormat.parse(previous);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		Calendar nowCalendar = Calendar.getInstance();
		Calendar previousCalendar = Calendar.getInstance();

		previousCalendar.setTime(previousdate);
		nowCalendar.setTime(now);

		// Hour and minute are ignored; only year, month and day of month must match.
		if (!(previousCalendar.get(Calendar.YEAR) == nowCalendar
				.get(Calendar.YEAR)
				&& previousCalendar.get(Calendar.MONTH) == nowCalendar
						.get(Calendar.MONTH) && previousCalendar
				.get(Calendar.DAY_OF_MONTH) == nowCalendar
				.get(Calendar.DAY_OF_MONTH))) {
			return false;
		}

		return true;
	}

	/**
	 * 从当前时间开始的倒退时间与当前时间的间隔天数
	 * 
	 * @param date
	 *            时间字符串
	 * @return 返回天数，-1 为时间格式错误,31为大于1个月
	 */
	public static int getDaysAgo(String date) {

		int days = 0;

		if (!StringUtil.isNotEmpty(date)) {
			return -1;
		}

		Date dateTime = parseDateTime(date);
		
		if (dateTime == null) {
			return -1;
		} 
		
		Calendar current = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(dateTime);
		// A date one calendar month old or older gives 31 without any counting.
		then.add(Calendar.MONTH, 1);
		// 判断是否大于1月
		if (!then.after(current)) {
			days = 31;
		}
		// 判断是否大于1天
		else {
			then.setTime(dateTime);
			// Counts calendar days crossed, one step at a time: a time two days earlier at 23:00,
			// checked at 10:00, steps twice and gives 2. A future date gives 0.
			while (then.before(current)
					&& (then.get(Calendar.YEAR) != current.get(Calendar.YEAR)
					|| then.get(Calendar.DAY_OF_YEAR) != current.get(Calendar.DAY_OF_YEAR))) {
				then.add(Calendar.DAY_OF_MONTH, 1);
				days++;
			}
		}
		return days;
	}
}
