/*
 * Builds and queues a signed POST that sends the current user's locally stored study-time data to
 * the course API; BehaviorSuccessListener and BehaviorErrorListener handle the reply. The context
 * and dao fields are package-visible because those listeners use them.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.sync;

import android.content.Context;

import com.obdera.frame.request.PostStringRequest;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyActionUploader;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

/**
 * 学习行为记录上传
 */
public class BehaviorUploader {
	Context context;
	StudyActionUploader dao;

	public BehaviorUploader(Context context) {
		this.context = context;
		dao = new StudyActionUploader(context);
	}

	public void uploadBehavior(String... strings) {

		Properties prop = AppConfig.getInstance().getProperties();
		String uid = PageExtra.getUid();
		// 从本地数据库获取学习时间数据
		String studyTimeString = dao.getStudyJson(PageExtra.getUid());
		// When there is no stored data, no request is queued and no done broadcast follows, so
		// SyncDoneReceiver never sees the behavior side finish in this case.
		if (StringUtil.isEmpty(studyTimeString)) {
			LogUtils.warn("UploadStudyBehaviorRequest",
					PageExtra.getUid() + "的听课记录为空");
			return;
		}

		String url = prop.getProperty("courseapi")
				+ prop.getProperty("COURSE_STUDY_ACTION_STATISTICS");

		PostStringRequest request = new PostStringRequest(
				url, new BehaviorSuccessListener(this), new BehaviorErrorListener(
						this));
		// The signature is the MD5 hex of uid, then the formatted time, then the PERSONAL_KEY3
		// property, joined in that order; the same ptime value is sent in the time parameter.
		String ptime = DateUtil.formatDateTime(new Date());
		String pkey = Md5Util.md5Hex(uid + ptime
				+ prop.getProperty("PERSONAL_KEY3"));
		Map<String, String> params;
		try {
			params = request.getParams();
			params.put("time", ptime);
			params.put("pkey", pkey);
			params.put("uid", PageExtra.getUid());
			params.put("studyKcjyTime", studyTimeString);
		} catch (com.android.volley.AuthFailureError e) {
			e.printStackTrace();
		}
		// 将请求加入全局队列中(注意tag标签说明是这个模块的，在需要的时候可以根据TAG取消请求)
		BaseApplication.getInstance().addToRequestQueue(request, "UploadStudyBehaviorRequest");

	}

	/**
	 * Cancels by the same tag the upload is queued with, so the two strings must stay identical.
	 */
	public void cancelUpload() {
		BaseApplication.getInstance().cancelAll("UploadStudyBehaviorRequest");
	}
}
