/*
 * When a FAQ list request fails, marks the owning FaqQuestionListView as not loaded. It then ends
 * its pull-refresh state, hides its loading layout and shows an error toast.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

import com.obdera.lib.widget.ToastUtil;

class FaqListErrorListener implements com.android.volley.Response.ErrorListener {
	final FaqQuestionListView owner;

	FaqListErrorListener(FaqQuestionListView view) {
		owner = view;
	}

	@Override
	public void onErrorResponse(com.android.volley.VolleyError error) {
		owner.loaded = false;
		owner.stopLoading();
		owner.loadingLayout.setVisibility(View.GONE);
		ToastUtil.showToast(owner.activity, "获取数据失败");
	}

}
