/*
 * Logs at info priority while level is positive, which its fixed value of 6 always is.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.media;

import android.util.Log;

/**
 * 打印log
 */
public final class FaqLog {

	private static int level = 6;

	public static void info(String tag, String info) {
		if (level > 0) {
			Log.i(tag, info);
		}
	}
}
