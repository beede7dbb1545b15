/*
 * Opens the system App info screen for a given package.
 */
package com.obdera.frame.jpush.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统设置中的应用页面
 */
public class AppSettingsUtil {

	/**
	 * 打开指定应用的“应用信息”页面，用户可在其中启用被停用的应用（如下载管理器）
	 * 
	 * @param packageName 应用包名
	 */
	public static void openAppDetails(Context context, String packageName) {
		// The settings screen expects a "package:<name>" URI, which fromParts builds. NEW_TASK
		// lets a non-activity context start it.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", packageName, null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
