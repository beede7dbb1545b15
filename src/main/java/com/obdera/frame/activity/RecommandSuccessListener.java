/*
 * Volley success listener that passes the parsed list of recommended apps to the owning activity's
 * showRecommands for display.
 */
package com.obdera.frame.activity;

import com.android.volley.Response;
import com.obdera.frame.recommand.MoreAppInfo;

import java.util.List;

/**
 * 请求成功
 */
class RecommandSuccessListener implements Response.Listener<List<MoreAppInfo>> {

	private final BaseRecommandActivity activity;

	RecommandSuccessListener(BaseRecommandActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(List<MoreAppInfo> result) {
		activity.showRecommands(result);
	}

}
