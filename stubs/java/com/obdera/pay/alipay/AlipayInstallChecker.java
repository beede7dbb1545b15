/*
 * Stand-in for the Alipay mobile payment SDK helper that checks whether the Alipay payment app is
 * on the device (the SDK is not served by any registry). It really asks the PackageManager; on a
 * device or test without the Alipay app it answers false and the app ends the payment unpaid.
 */
package com.obdera.pay.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

public class AlipayInstallChecker {

	/** 支付宝钱包和旧版支付宝安全支付服务的包名 */
	private static final String[] ALIPAY_PACKAGES = { "com.eg.android.AlipayGphone",
			"com.alipay.android.app" };

	private final Context context;

	public AlipayInstallChecker(Context context) {
		this.context = context;
	}

	/**
	 * @return 支付宝客户端或安全支付服务已安装时为 true
	 */
	public boolean check() {
		if (context == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		for (String pkg : ALIPAY_PACKAGES) {
			try {
				pm.getPackageInfo(pkg, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// 未安装，检查下一个
			}
		}
		return false;
	}
}
