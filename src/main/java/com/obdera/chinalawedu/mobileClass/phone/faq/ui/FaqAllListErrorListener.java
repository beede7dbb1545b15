/*
 * On a failed list request, hides the progress dialog, calls initReceivers just as the success
 * path does, and shows "获取数据失败". A failed load-more takes back its page window, so the next
 * load-more asks for the same records; the pull gestures and the refreshing flag are left as they
 * were.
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
    activity.undoLoadMore();
    ToastUtil.showToast(activity.context, "获取数据失败");
	}

}
