package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.obdera.lib.widget.ToastUtil;

class FaqSubjectErrorListener implements com.android.volley.s.b {

	final FaqSubjectActivity	activity;

	FaqSubjectErrorListener(FaqSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(com.android.volley.x error) {
		activity.hideLoadingDialog();
		activity.stopListLoading();
		ToastUtil.showToast(activity.activityContext, "获取数据失败");
	}

}
