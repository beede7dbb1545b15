/*
 * Reports a failed test-paper request by sending empty message 9 to the requesting task's handler.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PaperErrorListener implements Response.ErrorListener {
	final PaperRequestTask task;

	PaperErrorListener(PaperRequestTask task) {
		this.task = task;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		task.handler.sendEmptyMessage(9);
	}
}
