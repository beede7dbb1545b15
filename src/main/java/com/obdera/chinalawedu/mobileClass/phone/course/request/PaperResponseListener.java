/*
 * Receives the raw response stream for a paper request and starts a PaperParseThread on it, or
 * sends message 9 to the task's handler when the stream is null.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.request;

import com.android.volley.Response;

import java.io.InputStream;

class PaperResponseListener implements Response.Listener<InputStream> {

	final PaperRequestTask task;

	PaperResponseListener(PaperRequestTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(InputStream inputStream) {
		if (inputStream != null) {
			new PaperParseThread(this, inputStream).start();
		} else {
			this.task.handler.sendEmptyMessage(9);
		}

	}
}
