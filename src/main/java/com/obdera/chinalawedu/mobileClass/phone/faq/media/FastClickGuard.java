/*
 * Reports a click as repeated when it comes within 800 ms of the previous call; every call,
 * repeated or not, becomes the new reference time.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.media;

public class FastClickGuard {

	public static long lastClickTime;

	/**
	 * 是否重复点击按钮
	 */
	public static boolean isRepeatClick() {
		boolean flag = false;
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 800) {
			lastClickTime = currentTime;
			flag = true;
		} else {
			lastClickTime = currentTime;
		}
		return flag;
	}
}
