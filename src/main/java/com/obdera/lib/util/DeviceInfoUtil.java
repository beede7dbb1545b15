/*
 * Static helpers that read device properties from Build, display metrics and telephony, and app
 * properties from the manifest. The device ID is resolved once per process and cached in a static
 * field. It is also persisted in its own preferences file so it survives restarts, and
 * getDeviceToken and getMid return that same value. Manifest meta-data lookups return "" when the
 * key or the package info is missing, so callers never get null from them.
 */
package com.obdera.lib.util;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备与应用信息工具类
 * <p>
 * 应用标识（APP_KEY）和联盟ID（MEMBER_LEVEL）取自AndroidManifest.xml中application的meta-data
 */
public class DeviceInfoUtil {

	private static final String PREFS_NAME = "device_info";
	private static final String KEY_DEVICE_ID = "device_id";

	/** 缓存的设备ID */
	private static String deviceId;

	/**
	 * 设备唯一标识：ANDROID_ID，取不到时生成一个并保存，以后不变
	 */
	public static synchronized String getDeviceId(Context context) {
		// The method is synchronized, so concurrent first calls cannot each pick and store a
		// different random ID.
		if (deviceId != null) {
			return deviceId;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_DEVICE_ID, null);
		// Lookup order: the stored value first, then ANDROID_ID, then a random UUID with its
		// dashes removed. Whichever value wins is stored, so later runs reuse it even if
		// ANDROID_ID changes.
		if (StringUtil.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (StringUtil.isEmpty(id) || "9774d56d682e549c".equals(id)) {
				// 部分设备的ANDROID_ID相同或为空
				id = UUID.randomUUID().toString().replace("-", "");
			}
			// commit writes synchronously, so the ID is on disk before the method returns.
			prefs.edit().putString(KEY_DEVICE_ID, id).commit();
		}
		deviceId = id;
		return deviceId;
	}

	/** 推送用的设备标识，同设备ID */
	public static String getDeviceToken(Context context) {
		return getDeviceId(context);
	}

	/** 登录、注册时上传的机器码，同设备ID */
	public static String getMid(Context context) {
		return getDeviceId(context);
	}

	/** 应用标识 */
	public static String getAppKey(Context context) {
		return getMetaData(context, "APP_KEY");
	}

	/** 联盟ID（渠道） */
	public static String getMemberLevel(Context context) {
		return getMetaData(context, "MEMBER_LEVEL");
	}

	/** 同getMemberLevel */
	public static String getLevel(Context context) {
		return getMemberLevel(context);
	}

	/** 应用版本名称 */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// A manifest without versionName gives null here, which is mapped to "".
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 系统版本 */
	public static String getSystemVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	/** 手机品牌和型号 */
	public static String getBrand(Context context) {
		return Build.BRAND + " " + Build.MODEL;
	}

	/** 屏幕分辨率，如 720*1280 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** 运营商名称 */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSystemService can return null when no telephony service is present, so the method
		// returns "" instead.
		if (tm == null) {
			return "";
		}
		String name = tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/** 是否是Android 4.4 */
	public static boolean isKitKat() {
		// True only for exactly API 19, not for later releases.
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
	}

	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// get plus String.valueOf, rather than getString, also returns meta-data that Android
			// stored as a number, for example an all-digit APP_KEY.
			if (metaData != null && metaData.get(name) != null) {
				return String.valueOf(metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Reached when the key is absent, when metaData is null, or when the package is not found.
		return "";
	}
}
