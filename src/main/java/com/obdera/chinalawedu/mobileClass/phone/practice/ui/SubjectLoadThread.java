/*
 * Loads the wrong questions of one paper within the activity's subject on a worker thread and
 * posts them as message 0 to the activity's handler, which applies them on the UI thread. Each
 * item is built from the stored question data, with its position in the id list as its index.
 */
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
		// filled here and handed to the screen's handler, which alone changes the shown list
		ArrayList<QuestionItem> questions = new ArrayList<QuestionItem>();
		ArrayList<String> questionIds = answerDao.getErrorQuestionIds(paperId,
				activity.subjectId);

		for (int i = 0; i < questionIds.size(); i++) {
			QuestionData question = answerDao.getQuestionInfo(questionIds.get(i));
			questions.add(new QuestionItem(question, answerDao,
					activity.subjectId, i));
		}

		activity.handler.obtainMessage(0, questions).sendToTarget();
	}
}
