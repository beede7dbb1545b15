package com.obdera.frame.analysis;

import com.android.volley.s;
import com.android.volley.x;
import com.android.volley.y;
import com.obdera.frame.log.LogUtils;

class FeedbackErrorListener implements s.b {

	final FeedbackUploader uploader;

	FeedbackErrorListener(FeedbackUploader uploader) {
		this.uploader = uploader;
	}

	@Override
	public void a(x error) {
		LogUtils.error("AFeedback", y.a(error,
				uploader.activity));
		uploader.dismissDialog();
	}

}
