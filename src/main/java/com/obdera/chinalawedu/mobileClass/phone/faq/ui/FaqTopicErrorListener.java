/*
 * When a topic list request fails, resets the list's refresh state, hides progress and shows a
 * fetch-failure toast.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.obdera.lib.widget.ToastUtil;

class FaqTopicErrorListener implements com.android.volley.Response.ErrorListener {
	final FaqTopicListActivity	activity;

	FaqTopicErrorListener(FaqTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.resetListState();
		activity.hideProgress();
		ToastUtil.showToast(activity.context, "获取数据失败");
	}
}
