/*
 * Volley error callback for ChapterAndDownloadActivity: every failed request is reported to the
 * activity's video list through onLoadFailed(), and the error itself is not inspected.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChapterDownloadErrorListener implements Response.ErrorListener {
	final ChapterAndDownloadActivity activity;

	ChapterDownloadErrorListener(ChapterAndDownloadActivity chapterAndDownloadActivity) {
		this.activity = chapterAndDownloadActivity;
	}

	@Override // com.android.volley.Response.ErrorListener
	public void onErrorResponse(VolleyError error) {
		this.activity.videoList.onLoadFailed();
	}
}
