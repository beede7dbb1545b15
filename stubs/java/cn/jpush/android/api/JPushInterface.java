/*
 * Stand-in for the JPush Android SDK's public API class cn.jpush.android.api.JPushInterface (the
 * SDK is not served by any registry). Only the members the app calls are here. There is no push
 * connection: init records that the app started push, setPushTime stores the allowed window in
 * the app's preferences, and nothing is ever broadcast by this class. A test or tool that wants to
 * simulate a push sends one of the ACTION_* broadcasts with the EXTRA_* keys below itself.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPushStub";
	private static final String PREFS = "jpush_stub";

	private static boolean debugMode;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean enable) {
		debugMode = enable;
	}

	public static void init(Context context) {
		log("init " + (context == null ? null : context.getPackageName()));
	}

	public static void onResume(Context context) {
		log("onResume " + (context == null ? null : context.getClass().getName()));
	}

	public static void onPause(Context context) {
		log("onPause " + (context == null ? null : context.getClass().getName()));
	}

	public static void reportNotificationOpened(Context context, String msgId) {
		log("notification opened, msgId=" + msgId);
	}

	/**
	 * Stores the days (0 = Sunday ... 6 = Saturday) and hours [startHour, endHour] in which pushes
	 * may be shown.
	 */
	public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
		if (context == null) {
			return;
		}
		StringBuilder days = new StringBuilder();
		if (weekDays != null) {
			for (Integer day : weekDays) {
				if (days.length() > 0) {
					days.append(',');
				}
				days.append(day);
			}
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putString("push_days", days.toString()).putInt("push_start_hour", startHour)
				.putInt("push_end_hour", endHour).apply();
		log("push time " + days + " " + startHour + "-" + endHour);
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}
}
