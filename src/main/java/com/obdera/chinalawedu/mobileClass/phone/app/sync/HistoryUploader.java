/*
 * Syncs listening history with the course API in two steps: uploadHistory posts recent local
 * records, and fetchNextBeginTime then downloads the server's begin times for the current course.
 * The upload's listeners call fetchNextBeginTime on both success and failure, and when there is
 * nothing to upload the fetch runs directly. Both requests carry the same queue tag, so
 * cancelUpload stops either one.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.sync;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.request.PostStringRequest;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyHistoryDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyHistoryRecord;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 听课历史数据上传
 */
public class HistoryUploader {
	Context context;
	StudyHistoryDao dao;

	/**
	 * Read once in the constructor, so this instance does not see property changes made after
	 * construction.
	 */
	private Properties properties;

	public HistoryUploader(Context context) {
		this.context = context;
		dao = new StudyHistoryDao(context);
		properties = AppConfig.getInstance().getProperties();
	}

	/**
	 * 上传听课记录
	 */
	public void uploadHistory(String... strings) {
		List<StudyHistoryRecord> list = dao.findRecent(PageExtra.getUid());
		// With no recent records the upload is skipped, and so is the HISTORY_DONE_ACTION
		// broadcast, which only the upload success listener sends.
		if (list != null && list.size() > 0) {
			uploadRecords(list);
		} else {
			fetchNextBeginTime();
		}
	}

	private void uploadRecords(List<StudyHistoryRecord> list) {
		String url = properties.getProperty("courseapi")
				+ properties
						.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
		PostStringRequest request = new PostStringRequest(
				url, new HistorySuccessListener(this), new HistoryErrorListener(
						this));
		Map<String, String> params;
		try {
			params = request.getParams();
			String ptime = DateUtil.formatDateTime(new Date());
			// This JSON text is both sent as the history parameter and hashed into pkey, so the
			// same string must be used for both.
			String history = dao.toJson(list);
			String pkey = "";
			// The domain property picks the time parameter's name and the secret. The first domain
			// sends ptime with PERSONAL_KEY3, the second sends time with a fixed literal, and any
			// other domain sends time with PERSONAL_KEY3. In every case pkey is the MD5 hex of
			// history, then ptime, then the secret.
			if ("@portal-a.example".equals(properties.getProperty("domain"))) {
				params.put("ptime", ptime);
				pkey = Md5Util.md5Hex(history + ptime
						+ properties.getProperty("PERSONAL_KEY3"));
			} else if ("@portal-b.example".equals(properties.getProperty("domain"))) {
				params.put("time", ptime);
				pkey = Md5Util.md5Hex(history + ptime + "PKEY_SECRET_B");
			} else {
				params.put("time", ptime);
				pkey = Md5Util.md5Hex(history + ptime
						+ properties.getProperty("PERSONAL_KEY3"));
			}
			params.put("pkey", pkey);

			params.put("history", history);
			// platformSource is always "1", both here and in the fetch.
			params.put("platformSource", "1");
		} catch (com.android.volley.AuthFailureError e) {
			e.printStackTrace();
		}
		// 将请求加入全局队列中(注意tag标签说明是这个模块的，在需要的时候可以根据TAG取消请求)
		BaseApplication.getInstance().addToRequestQueue(request, "UploadStudyHistory");
	}

	/**
	 * 从服务器获取听课进度
	 */
	public void fetchNextBeginTime() {

		Map<String, String> map = new HashMap<String, String>();
		String pkey = "";
		String uid = PageExtra.getUid();
		// courseid comes from PageExtra's current course id, held in the local variable cwareid.
		String cwareid = PageExtra.getCourseId();

		String ptime = DateUtil.formatDateTime(new Date());
		// Uses the same domain switch as uploadRecords with one extra case: a third domain also
		// sends time and has its own fixed literal. Here pkey is the MD5 hex of uid, course id,
		// ptime and the chosen secret, in that order.
		if ("@portal-a.example".equals(properties.getProperty("domain"))) {
			pkey = properties.getProperty("PERSONAL_KEY3");
			map.put("ptime", ptime);
		} else if ("@portal-b.example".equals(properties.getProperty("domain"))) {
			pkey = "PKEY_SECRET_B";
			map.put("time", ptime);
		} else if ("@portal-c.example".equals(properties.getProperty("domain"))) {
			pkey = "PKEY_SECRET_C";
			map.put("time", ptime);
		} else {
			pkey = properties.getProperty("PERSONAL_KEY3");
			map.put("time", ptime);
		}
		pkey = Md5Util.md5Hex(uid + cwareid + ptime + pkey);
		map.put("pkey", pkey);
		map.put("uid", uid);
		map.put("courseid", cwareid);
		map.put("platformSource", "1");

		String reqUrl = properties.getProperty("courseapi")
				+ properties
						.getProperty("COURSE_HISTORY_GETNEXTBEGINETIME_INTERFACE");

		// The fetch is a GET, with its parameters placed into the URL by StringUtil.buildUrl; the
		// upload sends its parameters in a POST instead.
		String url = StringUtil.buildUrl(reqUrl, map);

		StringRequest request = new StringRequest(
				url, new HistoryFetchListener(this),
				new HistoryFetchErrorListener(this));

		// Shares the UploadStudyHistory tag with the upload, so cancelUpload also cancels a
		// pending fetch.
		BaseApplication.getInstance().addToRequestQueue(request, "UploadStudyHistory");
	}

	public void cancelUpload() {
		BaseApplication.getInstance().cancelAll("UploadStudyHistory");
	}
}
