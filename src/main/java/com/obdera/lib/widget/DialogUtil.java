/*
 * Builds a spinner-style, indeterminate ProgressDialog with the given message and returns it
 * without showing it.
 */
package com.obdera.lib.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框工具类
 */
public class DialogUtil {

	/**
	 * 创建进度对话框（不显示，由调用者show）
	 * 
	 * @param context 上下文
	 * @param message 提示信息
	 */
	public static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(true);
		dialog.setMessage(message);
		return dialog;
	}
}
