/*
 * Receives the parsed chapter list for ChapterActivity from a Volley request. A non-null result
 * records the sync time, saves the current date under an MD5 key built from two configured API
 * properties, both course ids and the cached token, stores the chapters and posts message 1. A
 * null result posts message 0 instead.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.os.Message;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.ConfigParser;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

class ChapterResponseListener implements Response.Listener<ArrayList<CourseDetail>> {
	/**
	 * Course id supplied by the creator; it is appended after the activity's own courseId when the
	 * cache key is built.
	 */
	private final String courseId;
	final ChapterActivity activity;

	ChapterResponseListener(ChapterActivity activity, String courseId) {
		this.activity = activity;
		this.courseId = courseId;
	}

	@Override
	public void onResponse(ArrayList<CourseDetail> result) {
		if (result != null) {
			// 存储最后同步时间
			AppSettings.getInstance().setChapterUpdateTime(
					System.currentTimeMillis());
			// The key changes whenever the API base, the interface name, either course id or the
			// token changes, so each combination keeps its own last-sync time.
			String cacheKey = Md5Util.md5Digest(AppConfig.getInstance()
					.getProperties().getProperty("cwareapi")
					+ AppConfig.getInstance().getProperties()
							.getProperty("COURSE_MYVIDEO_INTERFACE")
					+ this.activity.courseId + courseId + PageExtra
					.loadCachedToken());
			String lastSync = DateUtil.formatDateTime(new Date());
			new ConfigParser(this.activity).putUrl(cacheKey, lastSync);
			this.activity.chapters = result;
			// The list travels as msg.obj so ChapterHandler can read it on the main thread.
			Message msg = this.activity.handler.obtainMessage(1, result);
			this.activity.handler.sendMessage(msg);
		} else {
			// 数据异常
			this.activity.handler.sendEmptyMessage(0);
		}
	}
}
