/*
 * Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent (not served by a
 * registry in this form). Analytics are not rebuilt: onResume and onPause only measure how
 * long each screen stayed in front and write that to the log; nothing leaves the device.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickStub";

	private static final Map<String, Long> resumedAt = new HashMap<String, Long>();

	/** 调试模式：打开时把页面停留时长写到日志 */
	private static boolean debugMode;

	private MobclickAgent() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static synchronized void onResume(Context context) {
		if (context == null) {
			return;
		}
		resumedAt.put(context.getClass().getName(), SystemClock.elapsedRealtime());
	}

	public static synchronized void onPause(Context context) {
		if (context == null) {
			return;
		}
		String page = context.getClass().getName();
		Long start = resumedAt.remove(page);
		if (start != null && debugMode) {
			Log.d(TAG, page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}
