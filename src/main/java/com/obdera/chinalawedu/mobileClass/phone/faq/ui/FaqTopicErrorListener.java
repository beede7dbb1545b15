package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.obdera.lib.widget.ToastUtil;

class FaqTopicErrorListener implements com.android.volley.s.b {
	final FaqTopicListActivity	activity;

	FaqTopicErrorListener(FaqTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.android.volley.x error) {
		activity.stopListLoading();
		activity.hideLoadingDialog();
		ToastUtil.showToast(activity.context, "获取数据失败");
	}
}
