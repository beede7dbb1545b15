/*
 * Checks whether a service is among those the ActivityManager reports as running.
 */
package com.obdera.frame.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import java.util.List;

/**
 * 应用运行状态工具
 */
public class AppUtil {

	/**
	 * 服务是否在运行
	 * 
	 * @param serviceName
	 *            服务类名（简单类名或完整类名）
	 */
	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(String serviceName, Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (RunningServiceInfo info : services) {
			String className = info.service.getClassName();
			// Matches either the full class name or a simple name after a dot. For example,
			// "AppService" matches "com.obdera.frame.app.AppService", and it would also match a
			// class with the same name in any package.
			if (className.equals(serviceName)
					|| className.endsWith("." + serviceName)) {
				return true;
			}
		}
		return false;
	}
}
