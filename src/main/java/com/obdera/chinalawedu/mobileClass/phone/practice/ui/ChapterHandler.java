/*
 * Handles chapter-loading outcomes on the main thread for ChapterActivity: message 0 reports a
 * failure and message 1 carries the chapter list in msg.obj. Both hide the loading dialog and
 * close the activity when the list is null or empty.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

class ChapterHandler extends Handler {
	final ChapterActivity activity;

	ChapterHandler(ChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: // 数据异常
			activity.dismissLoadingDialog();
			// After a failure, chapters that were already loaded stay on screen; only a null or
			// empty list ends the activity.
			if ((activity.chapters == null) || (activity.chapters.size() == 0)) {
				Toast.makeText(activity.getApplicationContext(), "请您连接网络后重试!", Toast.LENGTH_LONG).show();
				activity.finish();// 结束当前的activity
			}
			break;
		case 1: // 展示目录列表
			activity.dismissLoadingDialog(); // 隐藏loading图标
			// Replaces the chapters with the list from msg.obj, the same list the response
			// listener already stored.
			activity.chapters = (ArrayList) msg.obj;
			if ((activity.chapters == null) || (activity.chapters.size() == 0)) {
				Toast.makeText(activity.getApplicationContext(), "课件正在制作", Toast.LENGTH_LONG).show();
				activity.finish();
			} else
				activity.showChapterList();
		}
	}
}
