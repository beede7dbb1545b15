/*
 * Sends a user's feedback text, and optionally an email, to the analytics feedback endpoint as a
 * POST, with a progress dialog shown while it is in flight. The request carries
 * FeedbackSuccessListener and FeedbackErrorListener, which read the activity field and call
 * dismissDialog when the server answers. The request is queued under the tag "AFeedback" on the
 * application's shared queue.
 */
package com.obdera.frame.analysis;

import android.app.Activity;
import android.app.ProgressDialog;

import com.obdera.frame.request.PostStringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.resources.AppResources;

import java.util.Date;
import java.util.Map;

public class FeedbackUploader {

	private final String uploadPath = "/uploadFeedback.shtm";

	private ProgressDialog progressDialog;

	/**
	 * Package-visible so the two listeners can reach it; submit, showDialog and dismissDialog all
	 * do nothing when it is null.
	 */
	Activity activity;

	public FeedbackUploader(Activity activity) {
		this.activity = activity;
	}

	public void dismissDialog() {
		if (activity == null) {
			return;
		}
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void showDialog(String msg) {
		if (activity == null) {
			return;
		}
		if (activity instanceof Activity && !activity.isFinishing()) {
			progressDialog = DialogUtil.createProgressDialog(activity, msg);
			progressDialog.show();
		}
	}

	public void submit(String... contents) {
		if (contents == null || contents.length == 0) {
			return;
		}
		try {
			if (activity == null) {
				return;
			}
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				return;
			}
			PostStringRequest request = new PostStringRequest("http://analytics.example/analysisApi/uploadFeedback.shtm",
					new FeedbackSuccessListener(this),
					new FeedbackErrorListener(this));
			Map<String, String> param = request.getParams();
			String currentTime = DateUtil.formatDate(new Date());
			param.put("time", currentTime);
			// pkey is an MD5 of the same time string plus a fixed suffix, so time and pkey are
			// sent as a matching pair.
			param.put(
					"pkey",
					Md5Util.md5Hex(currentTime + "YOUR_PKEY_SALT"));
			param.put("deviceid", DeviceInfoUtil.getDeviceId(activity));
			param.put("appkey", DeviceInfoUtil.getAppKey(activity));
			String versionCode = DeviceInfoUtil.getAppVersion(activity);
			param.put("version", versionCode);
			// contents[0] is the feedback text and contents[1], if given, the email; extra entries
			// are ignored.
			param.put("content", contents[0]);
			if (contents.length > 1) {
				param.put("email", contents[1]);
			}
			showDialog(activity.getString(AppResources.global_uploading));
			BaseApplication.getInstance().addToRequestQueue(request,
					"AFeedback");
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("AFeedback", e.toString());
		}
	}

}
