/*
 * Prints each entry to Logcat at its level, with a null tag turned into "" and a null message into
 * "null".
 */
package com.obdera.frame.log;

import android.util.Log;

/**
 * 记录到Logcat视图
 */
public class LogcatLogger implements Logger {

	@Override
	public void log(int level, String tag, String msg) {
		Log.println(level, tag == null ? "" : tag, msg == null ? "null" : msg);
	}
}
