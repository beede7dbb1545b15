package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import java.util.ArrayList;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;

class SubjectLoadThread extends Thread {

	SubjectLoadThread(final SubjectWrongCollectActivity activity,
			final String paperId) {
		this.activity = activity;
		this.paperId = paperId;
	}

	private final SubjectWrongCollectActivity activity;
	
	private final String paperId;
	
	@Override
	public void run() {
		AnswerDao answerDao = new AnswerDao(activity.getApplicationContext());
		activity.wrongQuestions.clear();
		ArrayList<String> questionIds = answerDao.getErrorQuestionIds(paperId,
				activity.subjectId);

		for (int i = 0; i < questionIds.size(); i++) {
			QuestionData question = answerDao.getQuestionInfo(questionIds.get(i));
			activity.wrongQuestions.add(new QuestionItem(question, answerDao,
					activity.subjectId, i));
		}

		activity.handler.sendEmptyMessage(0);
	}
}
