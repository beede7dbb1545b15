/*
 * Stand-in for the UnionPay payment plug-in entry com.unionpay.UPPayAssistEx (a vendor SDK that no
 * registry serves; the app called it under an obfuscated name). Payment is not rebuilt: the
 * UnionPay plug-in is never present here, so startPay always answers PLUGIN_NOT_FOUND and no
 * payment is made.
 */
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {

	/** 0 would mean the plug-in started, 2 that it needs an upgrade */
	public static final int PLUGIN_NOT_FOUND = -1;

	private UPPayAssistEx() {
	}

	/**
	 * @param mode "00" production, "01" test
	 * @return PLUGIN_NOT_FOUND: the payment plug-in is not installed, nothing was paid
	 */
	public static int startPay(Context context, String spId, String sysProvider, String orderInfo,
			String mode) {
		Log.w("UPPayStub", "UnionPay plug-in not available, order " + orderInfo + " not paid");
		return PLUGIN_NOT_FOUND;
	}
}
