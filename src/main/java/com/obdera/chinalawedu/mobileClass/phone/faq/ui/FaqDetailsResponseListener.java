package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqDetail;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;

import java.util.ArrayList;

class FaqDetailsResponseListener implements com.android.volley.s.c<FaqDetail> {
	final FaqDetailsActivity activity;

	FaqDetailsResponseListener(FaqDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(FaqDetail detail) {
		activity.hideLoadingDialog();
		activity.faqList = (ArrayList<FaqEntity>) detail.getFaqList();
		if (activity.faqList != null && activity.faqList.size() > 0) {
			activity.boardId = activity.faqList.get(0).getBoardId();
			activity.pointId = activity.faqList.get(0).getPointId();
			activity.videoId = activity.faqList.get(0).getVideoId();
		}
		activity.question = detail.getQuestion();
		if (activity.question != null) {
			activity.questionName = activity.question.getTitle();
			AnswerDao answerDao = new AnswerDao(activity.context);
			activity.questionItem = new QuestionItem(activity.question, answerDao, PageExtra.getUid(), 0);
		}
		activity.updateQuestionView();
		activity.updateAnswerList();
	}
}
