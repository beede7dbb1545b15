package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.obdera.lib.widget.ToastUtil;

class FaqDetailsErrorListener implements com.android.volley.s.b {

	final FaqDetailsActivity activity;

	FaqDetailsErrorListener(FaqDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.android.volley.x error) {
		activity.hideLoadingDialog();
		ToastUtil.showToast(activity.context, "获取数据失败");
	}
}
