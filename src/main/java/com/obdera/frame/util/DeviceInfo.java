/*
 * Builds a one-line device description for logs from brand and model, Android release with API
 * level, screen resolution and the persisted device ID. On the very first call, the device ID
 * lookup may write it to preferences.
 */
package com.obdera.frame.util;

import android.content.Context;
import android.os.Build;

import com.obdera.lib.util.DeviceInfoUtil;

/**
 * 设备信息，用于日志
 */
public class DeviceInfo {

	/**
	 * 设备信息描述：品牌型号、系统版本、分辨率、设备ID
	 */
	public static String getDeviceInfo(Context context) {
		StringBuilder sb = new StringBuilder("设备信息：");
		sb.append(DeviceInfoUtil.getBrand(context));
		sb.append("，Android ").append(DeviceInfoUtil.getSystemVersion(context));
		sb.append("(API ").append(Build.VERSION.SDK_INT).append(")");
		sb.append("，分辨率 ").append(DeviceInfoUtil.getResolution(context));
		sb.append("，设备ID ").append(DeviceInfoUtil.getDeviceId(context));
		return sb.toString();
	}
}
