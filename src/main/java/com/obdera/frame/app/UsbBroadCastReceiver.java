/*
 * Broadcast receiver for storage media events. On eject, it exits the app through SignHelper. On
 * mount, it reopens the database, but only while at least one activity is registered with the
 * ActivityManager. It ignores other actions.
 */
package com.obdera.frame.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.frame.activity.ActivityManager;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.frame.log.LogUtils;

/**
 * 监听SD卡的相关事件
 */
public class UsbBroadCastReceiver extends BroadcastReceiver {

	private static final String TAG = UsbBroadCastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
			// sd 卡移除
			LogUtils.info(TAG, "SD卡移除，关闭程序");
			SignHelper.exit(context);

		} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			// sd卡挂载
			LogUtils.info(TAG, "SD卡挂载");

			ActivityManager manager = BaseApplication.getInstance().getActivityManager();
			// A count of zero, as when no activity is open, skips the reopen.
			if (manager.getActivityCount() > 0) {
				DatabaseManager.getInstance().reopen();
			}
		}
	}
}
