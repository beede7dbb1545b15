/*
 * Builds a point test's question list from the local database on a worker thread and posts it to
 * the loader's handler. Each id is turned into a QuestionItem by the QuestionItem constructor that
 * reads the DAO for the user. With refresh on, an empty or missing list triggers a download
 * instead. With refresh off, any result is delivered. A non-empty list loaded with refresh off,
 * which is the reload after a download, also stamps the update time and marks the cache key that
 * load checks.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.ConfigParser;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionData;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.config.AppConfig;

import java.util.ArrayList;

class PointLoadThread extends Thread {

	final PointQuestionLoader loader;
	private final boolean refresh;

	PointLoadThread(PointQuestionLoader loader, boolean refresh) {
		this.loader = loader;
		this.refresh = refresh;
	}

	@Override
	public void run() {
		ArrayList<QuestionItem> list = null;
		AnswerDao dao = new AnswerDao(loader.context);
		ArrayList<String> questionsIds = dao
				.getPointQuestionIds(loader.pointTestId);
		// A null id list leaves list null, and that null is still delivered when refresh is off.
		if (questionsIds != null) {
			int size = questionsIds.size();
			list = new ArrayList<QuestionItem>();
			for (int i = 0; i < size; i++) {
				String id = questionsIds.get(i);
				QuestionData qData = dao.getQuestionInfo(id);
				QuestionItem item = new QuestionItem(qData, dao, loader.userId,
						i);
				list.add(item);
			}
		}
		// && binds tighter than ||: refresh off always delivers; refresh on delivers only a
		// non-empty list. E.g. refresh on with zero ids → download; the reload after saving,
		// refresh off with zero ids → empty or null sent.
		if (list != null && !list.isEmpty() || !refresh) {
			// data just came from the server: remember when it was stored
			if (!refresh && list != null && !list.isEmpty()) {
				ConfigParser parser = new ConfigParser(loader.context);
				parser.putUpdateTime(loader.updateTimeKey, System.currentTimeMillis());

				ApiCache.markUpdated(AppConfig.getInstance().getProperties()
						.getProperty(
								"EXAM_QZ_POINTQUESTION_INTERFACE")
						+ loader.pointTestId);
			}
			// The message is bound to the handler, so onResult runs on the handler's looper
			// thread.
			Message message = loader.handler.obtainMessage();
			message.what = PracticeResultHandler.PRACTICE_SYNC_SUCESS;
			message.obj = list;
			loader.handler.sendMessage(message);
		} else {
			loader.fetchPointsFromServer();
		}

	}
}
