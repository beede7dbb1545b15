/*
 * Builds yes/no alert dialogs whose positive button calls a ConfirmCallback through
 * ConfirmClickListener. showExitConfirmDialog fills in fixed exit-warning texts.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 确认对话框
 */
public class ConfirmDialog {
	
	
	/** 显示退出确认对话框  */
	public static void showExitConfirmDialog(Context context, ConfirmCallback callback){
		String title = "提示";
		String message = "您的下载课程和学习记录须在登录状态下使用,是否继续退出?";
		String positiveLabel = "继续退出";
		String negativeLabel = "取消";
		showConfirmDialog(context, title, message, positiveLabel, negativeLabel, callback);
	}

	/**
	 * 显示确认对话框
	 */
	public static void showConfirmDialog(Context context, String title,String message, String positiveLabel, String negativeLabel,
			ConfirmCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveLabel, new ConfirmClickListener(callback));
		// The negative button has no listener, so cancelling only closes the dialog and the
		// callback never runs.
		builder.setNegativeButton(negativeLabel,null);
		builder.show();
	}
	

	/**
	 * 确认回调
	 */
	public interface ConfirmCallback {
		/**
		 * Runs from the dialog's click handler, so it is called on the UI thread.
		 */
		public void onConfirm();
	}

}
