/*
 * When a FAQ detail request fails, hides the activity's progress indicator and shows a toast
 * saying the data could not be fetched.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.obdera.lib.widget.ToastUtil;

class FaqDetailsErrorListener implements com.android.volley.Response.ErrorListener {

	final FaqDetailsActivity activity;

	FaqDetailsErrorListener(FaqDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		activity.hideProgress();
		ToastUtil.showToast(activity.context, "获取数据失败");
	}
}
