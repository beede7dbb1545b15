/*
 * Builds a paper's question list from the local database on a worker thread and delivers it to the
 * loader's handler as a PRACTICE_SYNC_SUCESS message. Each stored question id becomes a
 * QuestionItem carrying its answer text, favourite flag, position and score. The refresh flag
 * decides what an empty result means. With refresh on, the loader is asked to download the paper.
 * With it off, the empty list is sent, which stops load → download → save → load after a single
 * round.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;

import java.util.ArrayList;

class PaperLoadThread extends Thread {

	final PaperQuestionLoader loader;
	private final boolean refresh;

	PaperLoadThread(PaperQuestionLoader loader, boolean refresh) {
		this.loader = loader;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		ArrayList<QuestionItem> list = new ArrayList<QuestionItem>();
		AnswerDao dao = new AnswerDao(loader.context);
		ArrayList<String> questionsIds = dao.getQuestionIdsByPaper(loader.userId);

		String uid = PageExtra.getUid();

		// index follows the order of ids from the database, starting at 0.
		for (int i = 0, len = questionsIds.size(); i < len; i++) {
			String qId = questionsIds.get(i);
			QuestionData qData = dao.getQuestionInfo(qId);
			String userAnswer = dao.getPartName(loader.userId, qId);
			String anlysis = "";
			// a sub-question is shown after its parent's text
			if (!"0".equals(qData.getTitle())) {
				QuestionData fatherQuestion = dao.getQuestionInfo(qData
						.getTitle());
				anlysis = fatherQuestion.getAnswer() + "<br>"
						+ qData.getAnswer();
			} else {
				anlysis = qData.getAnswer();
			}
			QuestionItem item = new QuestionItem(false,
					qData.getOptions(), qData.getType(), anlysis,
					qData.getAnalysis(), qData.getDifficulty(), 0, "",
					userAnswer);
			item.isCollected = dao.isFavorite(qId, uid);
			item.questionId = qData.getQuestionId();
			item.index = i;
			item.score = qData.getScore();
			list.add(item);
		}

		if (list.isEmpty() && refresh) {
			loader.fetchPaperFromServer();
		} else {
			// obtainMessage binds the message to the handler, so handleMessage runs on that
			// handler's looper thread, not on this worker.
			Message message = loader.handler.obtainMessage();
			message.what = PracticeResultHandler.PRACTICE_SYNC_SUCESS;
			message.obj = list;
			loader.handler.sendMessage(message);
		}
	}
}
