/*
 * Volley error callback for a FeedbackUploader request: it logs a readable message built from the
 * error and the uploader's activity, then dismisses the uploader's progress dialog.
 */
package com.obdera.frame.analysis;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.request.VolleyErrorHelper;
import com.obdera.frame.log.LogUtils;

class FeedbackErrorListener implements Response.ErrorListener {

	final FeedbackUploader uploader;

	FeedbackErrorListener(FeedbackUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtils.error("AFeedback", VolleyErrorHelper.getMessage(error,
				uploader.activity));
		uploader.dismissDialog();
	}

}
