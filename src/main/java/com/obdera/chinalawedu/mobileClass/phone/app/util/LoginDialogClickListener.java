/*
 * Click handler for the login dialog's positive button. It opens LoginAutoActivity from the stored
 * activity, which receives the chapters LoginAutoActivity returns as its result.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.chinalawedu.mobileClass.phone.app.ui.LoginAutoActivity;

/**
 * 登录对话框点击事件
 */
class LoginDialogClickListener implements DialogInterface.OnClickListener {

	/** 上下文 */
	private final Activity activity;

	/** 课件ID */
	private final String cwareId;

	private final String cwId;

	/** 构造函数 */
	LoginDialogClickListener(Activity activity, String cwareId, String cwId) {
		this.activity = activity;
		this.cwareId = cwareId;
		this.cwId = cwId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, LoginAutoActivity.class);

		// 传递课程和课件信息
		if (cwareId != null && cwId != null) {
			// The ids are sent only as a pair. If either one is null, neither extra is added and
			// the login screen starts with no course context.
			intent.putExtra("cwareID", cwareId);
			intent.putExtra("cwID", cwId);
		}

		activity.startActivityForResult(intent, 0);
	}
}
