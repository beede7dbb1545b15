/*
 * On a failed list request, hides the progress dialog, calls initReceivers just as the success
 * path does, and shows "获取数据失败". The pull gestures and the refreshing and loadingMore flags are
 * left as they were.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

class FaqAllListErrorListener implements Response.ErrorListener {
	final FaqAllListActivity activity;

  FaqAllListErrorListener(FaqAllListActivity activity) {
    this.activity = activity;
	}

  @Override
	public void onErrorResponse(VolleyError arg0) {
    activity.hideProgress();
    activity.initReceivers();
    ToastUtil.showToast(activity.context, "获取数据失败");
	}

}
