/*
 * Lets the user ask a question only when StudyDao reports a purchase for the current user.
 * Otherwise it shows one of two refusal toasts, chosen by whether the history has synced.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtil;

class FaqTopicAskClickListener implements View.OnClickListener {
	final FaqTopicListActivity	activity;

	FaqTopicAskClickListener(FaqTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (StudyDao.hasAnyPurchase(PageExtra.getUid())) {
			activity.registerMediaReceiver();
		} else {
			if (PageExtra.isHistorySynced()) {
				ToastUtil.showToast(activity.context, "抱歉，您未购买此课程，暂时无法使用提问功能");
			} else {
				ToastUtil.showToast(activity.context, "抱歉，暂不提供答疑板功能体验，网校交费学员可登录后使用");
			}
		}
	}
}
