/*
 * Stand-in for Vitamio's logging helper io.vov.vitamio.utils.Log (Vitamio is not served by any
 * registry); it writes to android.util.Log.
 */
package io.vov.vitamio.utils;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
