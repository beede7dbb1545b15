/*
 * Tells whether a time string in the format "yyyy-MM-dd HH:mm:ss" falls on the current calendar
 * day.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 
 * 检查给定的时间跟当前时间是否是同一天
 */
public class LoginTimeChecker {

	/** 判断给定的时间是否跟当前时间是同一天   */
	public static boolean isSameDay(String loginTime){
		boolean result = false;
		
		// Null, empty or unparseable input gives false.
		if (null != loginTime && !"".equals(loginTime)) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// loginDate holds the current time, and the parsed string goes into serverDate.
			Date loginDate = new Date();
			Date serverDate = null;
			
			try {
				serverDate = dateFormat.parse(loginTime);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			
			Calendar serverCal = Calendar.getInstance();
			Calendar loginCal = Calendar.getInstance();
			
			serverCal.setTime(serverDate);
			loginCal.setTime(loginDate);
			
			// Both calendars use the default time zone, so the day is judged in local time.
			result = serverCal.get(Calendar.YEAR) == loginCal.get(Calendar.YEAR) &&
					serverCal.get(Calendar.MONTH) == loginCal.get(Calendar.MONTH) &&
					serverCal.get(Calendar.DATE) == loginCal.get(Calendar.DATE);
		}
		
		return result;
	}
	
}
