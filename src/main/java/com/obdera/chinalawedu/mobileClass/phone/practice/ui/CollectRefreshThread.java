/*
 * Reloads the collected questions for the subject chosen in the popup, off the UI thread, and
 * posts the new list as message 0 to the activity's handler. The activity is reached through the
 * click listener passed in.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import java.util.ArrayList;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;

/**
 * 
 * 收藏数据刷新线程
 *
 */
class CollectRefreshThread extends Thread {

	CollectRefreshThread(
			final AbstractCollectActivity.ExpandableChildClickListener handler) {
		this.handler = handler;
	}

	private final AbstractCollectActivity.ExpandableChildClickListener handler;

	@Override
	public void run() {
		// filled here and handed to the screen's handler, which alone changes the shown list
		ArrayList<QuestionItem> questions = new ArrayList<QuestionItem>();
		AnswerDao answerDao = new AnswerDao(handler.activity
				.getApplicationContext());

		// The popup course's getNextBeginTime value is passed as the subject argument to the
		// activity's loadQuestionIds hook.
		ArrayList<String> questionIds = handler.activity.loadQuestionIds(
				answerDao, handler.activity.subjectPopup.course.getNextBeginTime());
		for (int i = 0; i < questionIds.size(); i++) {
			QuestionData question = answerDao
					.getQuestionInfo(questionIds.get(i));
			String recordId = handler.activity.getCollectId(answerDao,
					question.getQuestionId());
			
			QuestionItem item = new QuestionItem(question, answerDao,
					handler.activity.userId2, i);
			// Each item's title is the activity's getCollectId result, and its index is its
			// position in the id list.
			item.title = recordId;
			questions.add(item);
		}
		handler.activity.handler.obtainMessage(0, questions).sendToTarget();
	}
}
