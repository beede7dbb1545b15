/*
 * Reads this app's package info and signing signature. It also shuts the app down by finishing
 * every activity the application tracks and then closing the shared database.
 */
package com.obdera.frame.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.obdera.frame.activity.ActivityManager;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.db.DatabaseHelper;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;

/**
 * 应用签名、包信息与退出
 */
public class SignHelper {

	private static final String TAG = "SignHelper";

	/** 取得本应用的包信息 */
	public static PackageInfo getPackageInfo(Context context) {
		return getPackageInfo(context, 0);
	}

	private static PackageInfo getPackageInfo(Context context, int flags) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), flags);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.error(TAG, e.toString());
			return new PackageInfo();
		}
	}

	/** 取得本应用签名的MD5，无签名时返回空串 */
	@SuppressWarnings("deprecation")
	public static String getSign(Context context) {
		PackageInfo info = getPackageInfo(context,
				PackageManager.GET_SIGNATURES);
		Signature[] signatures = info.signatures;
		// The empty PackageInfo from a failed lookup has no signatures, so it lands here. Only the
		// first signature is hashed.
		if (signatures == null || signatures.length == 0) {
			return "";
		}
		return Md5Util.md5Hex(signatures[0].toCharsString());
	}

	/** 退出应用：关闭所有的Activity并关闭数据库 */
	public static void exitApp(Context context) {
		ActivityManager manager = BaseApplication.getInstance()
				.getActivityManager();
		// This is the application's own activity manager from com.obdera.frame.activity, not the
		// Android one.
		manager.finishAllActivities();
		DatabaseHelper.getInstance().close();
		LogUtils.info(TAG, "退出应用");
	}

	public static void exit(Context context) {
		exitApp(context);
	}
}
