/*
 * Shows short or long toasts from any thread. Every public method ends in makeText, and the many
 * named variants differ only in the duration they pass: showLong and showLongToast use the long
 * length, all others the short one. makeText shows the toast at once on the main looper and
 * otherwise posts the same call there, so a background caller returns before the toast appears.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast提示工具类，可在任意线程调用
 */
public class ToastUtil {

	public static void show(Context context, String msg) {
		makeText(context, msg, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId) {
		makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String msg) {
		show(context, msg);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showResId(Context context, int resId) {
		show(context, resId);
	}

	public static void showMessage(Context context, String msg) {
		show(context, msg);
	}

	public static void showText(Context context, String msg) {
		show(context, msg);
	}

	public static void showShortToast(Context context, String msg) {
		show(context, msg);
	}

	public static void showWarning(Context context, String msg) {
		show(context, msg);
	}

	public static void showLong(Context context, String msg) {
		makeText(context, msg, Toast.LENGTH_LONG);
	}

	public static void showLongToast(Context context, String msg) {
		showLong(context, msg);
	}

	/**
	 * A null context returns quietly with nothing shown. The final parameters are captured by the
	 * posted Runnable, which builds the toast later on the main thread rather than on the calling
	 * thread.
	 */
	private static void makeText(final Context context, final String msg, final int duration) {
		if (context == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, duration).show();
				}
			});
		}
	}
}
