/*
 * Checks for an 11-digit mobile number: after trimming, it must start with 1 followed by a digit
 * from 3 to 9 and nine more digits. Null returns false.
 */
package com.obdera.lib.util;

import java.util.regex.Pattern;

/**
 * 电话号码工具类
 */
public class PhoneUtil {

	/** 手机号码：1开头的11位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否是有效的手机号码
	 */
	public static boolean isValidPhone(String phone) {
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}
}
