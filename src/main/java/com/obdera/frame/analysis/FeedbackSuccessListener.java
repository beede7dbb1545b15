/*
 * Volley success callback for a FeedbackUploader request: it shows the feedback-success toast
 * through the application context, dismisses the progress dialog, then finishes the activity that
 * submitted the feedback. The response body is not read.
 */
package com.obdera.frame.analysis;

import android.app.Activity;

import com.android.volley.Response;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.resources.AppResources;

class FeedbackSuccessListener implements Response.Listener<String> {

	final FeedbackUploader uploader;

	FeedbackSuccessListener(FeedbackUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onResponse(String response) {
		ToastUtil.showToast(uploader.activity.getApplicationContext(),
				uploader.activity.getString(AppResources.feedback_success));
		uploader.dismissDialog();
		if (uploader.activity instanceof Activity) {
			uploader.activity = uploader.activity;
			uploader.activity.finish();
		}
	}

}
