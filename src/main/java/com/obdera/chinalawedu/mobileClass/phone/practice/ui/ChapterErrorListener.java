/*
 * Forwards a failed Volley chapter request to ChapterActivity's handler as message 0, which closes
 * the screen only when no chapters are loaded.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ChapterErrorListener implements Response.ErrorListener {
	final ChapterActivity activity;

	ChapterErrorListener(ChapterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.handler.sendEmptyMessage(0); // 数据异常
	}
}
