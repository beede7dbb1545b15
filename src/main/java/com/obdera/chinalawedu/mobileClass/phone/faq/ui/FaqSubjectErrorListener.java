/*
 * When a FAQ subject request fails, hides progress, calls initReceivers as the success path does,
 * and rolls back a pending load-more through undoLoadMore. It then shows a fetch-failure toast.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.obdera.lib.widget.ToastUtil;

class FaqSubjectErrorListener implements com.android.volley.Response.ErrorListener {

	final FaqSubjectActivity	activity;

	FaqSubjectErrorListener(FaqSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.hideProgress();
		activity.initReceivers();
		activity.undoLoadMore();
		ToastUtil.showToast(activity.context, "获取数据失败");
	}

}
