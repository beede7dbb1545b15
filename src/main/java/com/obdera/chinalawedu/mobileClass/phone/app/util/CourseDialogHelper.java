/*
 * Shows login prompts and shuts the app down. The login dialog's positive button opens the login
 * screen through LoginDialogClickListener, carrying course ids when they are given. exitApp
 * finishes every tracked activity, stops both download services, and then closes the shared
 * database.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.obdera.chinalawedu.mobileClass.phone.download.service.DownloadService;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.db.DatabaseHelper;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.addon.AddonDownloadService;

/**
 * 课程对话框助手
 */
public class CourseDialogHelper {
	
	/** 显示提示登录对话框 */
	public static void showLoginRequiredDialog(Activity activity) {
		String message = "该功能不提供试听或试用,已购买用户请登录后使用.";
		// Both ids are null here, so the login screen opens without course extras.
		showLoginDialog(activity, null, null, message);
	}

	/**
	 * 显示提示登录对话框
	 */
	public static void showLoginDialog(Activity activity, String cwareId,String cwId, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("请先登录");
        builder.setMessage(message);
        builder.setPositiveButton("登录", new LoginDialogClickListener(activity, cwareId, cwId));
        // With a null listener, the cancel button only closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }
	
	/**
	 * 退出应用：关闭所有的Activity
	 */
	public static void exitApp(Context context) {
		// The cast requires the application object to be a BaseApplication; any other type throws
		// ClassCastException.
		BaseApplication application = (BaseApplication) context
				.getApplicationContext();
		application.getActivityManager().finishAllActivities();
		// 停止下载服务
		Intent down = new Intent(context, DownloadService.class);
		context.stopService(down);
		// 停止插件下载
		Intent addon = new Intent(context, AddonDownloadService.class);
		context.stopService(addon);
		// 关闭数据库
		DatabaseHelper.getInstance().close();
		LogUtils.info("AppUtil", "已关闭所有activity");
	}
}
