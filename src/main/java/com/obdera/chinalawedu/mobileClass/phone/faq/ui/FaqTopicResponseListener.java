package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.os.SystemClock;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqDetail;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

class FaqTopicResponseListener implements com.android.volley.s.c<FaqDetail> {
	final FaqTopicListActivity	activity;
	private final long					startTime;

	FaqTopicResponseListener(FaqTopicListActivity activity, long startTime) {
		this.activity = activity;
		this.startTime = startTime;
	}

	@Override
	public void a(FaqDetail response) {
		activity.stopListLoading();
		activity.faqList = (ArrayList<FaqEntity>) response.getFaqList();

		if (activity.faqList != null && activity.faqList.size() > 0) {
			activity.hideLoadingDialog();
			if (activity.isRefreshing) {
				activity.showList();
				activity.isRefreshing = false;
			} else {
				activity.showList();
			}
		} else {
			// 最少等待2秒再提示没有答疑记录
			long requestTime = SystemClock.elapsedRealtime() - startTime;
			if (requestTime > 2000) {
				activity.hideLoadingDialog();
				ToastUtil.showToast(activity.context, "没有答疑记录，请提问");
				activity.finish();
				activity.askQuestion();
			} else {
				activity.handler.sendEmptyMessageDelayed(1, 2000 - requestTime);
			}
		}
		if (activity.questionItem == null) {
			activity.question = response.getQuestion();
			if (activity.question != null) {
				activity.questionName = activity.question.getTitle();
				// 做数据准备
				AnswerDao answerDao = new AnswerDao(activity.context);
				activity.questionItem = new QuestionItem(activity.question, answerDao, PageExtra.getUid(), 0);
			}
		}
	}
}
