/*
 * Handles the topic list response for FaqTopicListActivity. It stores the questions, builds a
 * QuestionItem the first time a question arrives, and shows the list. If the list is empty, the
 * no-records path runs no sooner than 2 seconds after startTime, either right away or through
 * message 1 on the activity's handler.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.os.SystemClock;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqDetail;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

class FaqTopicResponseListener implements com.android.volley.Response.Listener<FaqDetail> {
	final FaqTopicListActivity	activity;
	/**
	 * startTime is compared with SystemClock.elapsedRealtime, so it must come from that same
	 * clock.
	 */
	private final long					startTime;

	FaqTopicResponseListener(FaqTopicListActivity activity, long startTime) {
		this.activity = activity;
		this.startTime = startTime;
	}

	@Override
	public void onResponse(FaqDetail response) {
		activity.resetListState();
		activity.questions = (ArrayList<FaqEntity>) response.getFaqList();
		// The question item is built only once, and later responses keep the existing
		// questionBean.
		if (activity.questionBean == null) {
			activity.pointBean = response.getQuestion();
			if (activity.pointBean != null) {
				activity.questionName = activity.pointBean.getAnswer();
				// 做数据准备
				AnswerDao answerDao = new AnswerDao(activity.context);
				activity.questionBean = new QuestionItem(activity.pointBean, answerDao, PageExtra.getUid(), 0);
			}
		}

		if (activity.questions != null && activity.questions.size() > 0) {
			activity.hideProgress();
			if (activity.refreshing) {
				activity.showFaqList();
				activity.refreshing = false;
			} else {
				activity.showFaqList();
			}
		} else {
			// 最少等待2秒再提示没有答疑记录
			long requestTime = SystemClock.elapsedRealtime() - startTime;
			if (requestTime > 2000) {
				activity.hideProgress();
				ToastUtil.showToast(activity.context, "没有答疑记录，请提问");
				activity.finish();
				activity.registerMediaReceiver();
			} else {
				// For example, a response arriving after 700 ms posts message 1 with a 1300 ms
				// delay, so the message appears at the 2000 ms mark.
				activity.handler.sendEmptyMessageDelayed(1, 2000 - requestTime);
			}
		}
	}
}
