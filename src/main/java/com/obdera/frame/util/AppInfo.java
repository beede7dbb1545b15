/*
 * Builds a one-line description of the app for logs: the package name, then the version name with
 * the versionCode in parentheses, such as "版本 1.2(12)". If package info cannot be found, it ends
 * with "版本未知" instead.
 */
package com.obdera.frame.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息，用于日志
 */
public class AppInfo {

	/**
	 * 应用信息描述：包名、版本名称和版本号
	 */
	public static String getAppInfo(Context context) {
		String packageName = context.getPackageName();
		StringBuilder sb = new StringBuilder("应用信息：").append(packageName);
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			sb.append("，版本 ").append(info.versionName).append("(").append(info.versionCode).append(")");
		} catch (PackageManager.NameNotFoundException e) {
			sb.append("，版本未知");
		}
		return sb.toString();
	}
}
