package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import com.obdera.frame.cache.CacheManager;
import com.obdera.frame.config.AppConfig;
import com.obdera.chinalawedu.mobileClass.phone.app.prefs.AppSettings;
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
				.savePaperList(responseText);
		if (saved) {
			AppSettings appSetting = AppSettings.getInstance();
			appSetting.setLastUpdateTime(System.currentTimeMillis());
			CacheManager.markCacheUpdated(AppConfig.getInstance().getProperties()
					.getProperty("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE")
					+ listener.loader.paperId);
		}
		listener.loader.loadLocal(false);
	}
}
