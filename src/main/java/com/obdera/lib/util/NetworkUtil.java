/*
 * Answers connectivity questions about the active network through Android's ConnectivityManager.
 * Each check returns false when the context, the manager or the active NetworkInfo is null.
 * isConnected and isWifi are aliases.
 */
package com.obdera.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

	/**
	 * 网络是否连接可用
	 * 
	 * @param context 上下文
	 * @return 
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				// isAvailable means a connection is possible, which is not the same as connected.
				if (networkInfo != null && networkInfo.isAvailable()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * WAP连接
	 * 
	 * @param context 上下文
	 */
	public static boolean isWapConnection(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					// WAP is detected only by text, case-insensitively: the type name must contain
					// "mobile" and the extra info must contain "wap".
					if ((networkInfo.getTypeName().toLowerCase().indexOf("mobile") != -1) // MOBILE手机网络
							&& networkInfo.getExtraInfo() != null
							&& networkInfo.getExtraInfo().toLowerCase().indexOf("wap") != -1) { 
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Wi-Fi是否连接
	 * 
	 * @param context 上下文
	 * @return 
	 */
	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				// Only the type is checked here, unlike isNetworkAvailable, which checks
				// isAvailable.
				if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return true;
				}
			}
		}
		return false;
	}

	/** 同isNetworkAvailable */
	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/** 同isWifiConnected */
	public static boolean isWifi(Context context) {
		return isWifiConnected(context);
	}
}
