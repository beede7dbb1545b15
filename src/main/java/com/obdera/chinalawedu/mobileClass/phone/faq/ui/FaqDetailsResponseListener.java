/*
 * Receives a FaqDetail for FaqDetailsActivity and copies its answer list and its question into the
 * activity's fields, then builds the screen. The fields are filled before initReceivers and
 * initComponents, so both of those see the loaded data.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqDetail;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;

import java.util.ArrayList;

class FaqDetailsResponseListener implements com.android.volley.Response.Listener<FaqDetail> {
	final FaqDetailsActivity activity;

	FaqDetailsResponseListener(FaqDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(FaqDetail detail) {
		activity.hideProgress();
		activity.answers = (ArrayList<FaqEntity>) detail.getFaqList();
		if (activity.answers != null && activity.answers.size() > 0) {
			// Board, point and video ids are read from the first answer only. If the list is null
			// or empty, these fields are left untouched.
			activity.boardId = activity.answers.get(0).getBoardId();
			activity.pointId = activity.answers.get(0).getPointId();
			activity.videoId = activity.answers.get(0).getVideoId();
		}
		activity.practiceEntity = detail.getQuestion();
		// If the response has no question, questionName and questionBean keep whatever values they
		// held before.
		if (activity.practiceEntity != null) {
			activity.questionName = activity.practiceEntity.getAnswer();
			AnswerDao answerDao = new AnswerDao(activity.context);
			activity.questionBean = new QuestionItem(activity.practiceEntity, answerDao, PageExtra.getUid(), 0);
		}
		activity.initReceivers();
		activity.initComponents();
	}
}
