/*
 * Volley error listener that forwards each request failure to the owning recommendation activity's
 * onRecommandError, which decides how to show it.
 */
package com.obdera.frame.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求失败
 */
class RecommandErrorListener implements Response.ErrorListener {

	private final BaseRecommandActivity activity;

	RecommandErrorListener(BaseRecommandActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.onRecommandError(error);
	}

}
