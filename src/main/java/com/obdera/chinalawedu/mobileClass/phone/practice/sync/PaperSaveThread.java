/*
 * Saves a downloaded paper body into the local record store on its own thread, then reloads the
 * questions from that store with refresh off.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.config.AppConfig;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.PracticeRecordStore;

class PaperSaveThread extends Thread {

	final PaperResponseListener listener;
	private final String responseText;

	PaperSaveThread(PaperResponseListener pathLoader, String response) {
		this.listener = pathLoader;
		this.responseText = response;
	}

	@Override
	public void run() {
		boolean saved = PracticeRecordStore.getInstance(listener.loader.context)
				.saveQuestionInfo(responseText);
		// Only a successful save stamps the exam update time and marks the cache key that
		// PaperQuestionLoader.load checks; after a failed save, the next load downloads again.
		if (saved) {
			AppSettings appSetting = AppSettings.getInstance();
			appSetting.setExamUpdateTime(System.currentTimeMillis());
			ApiCache.markUpdated(AppConfig.getInstance().getProperties()
					.getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
					+ listener.loader.paperId);
		}
		// The reload runs whether or not the save worked, so the handler always receives a result
		// message.
		listener.loader.loadLocal(false);
	}
}
