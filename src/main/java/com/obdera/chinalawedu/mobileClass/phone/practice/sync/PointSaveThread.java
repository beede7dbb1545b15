/*
 * Saves a downloaded point question list on its own thread, then reloads with refresh off. The
 * save result is not checked, so marking the cache as updated is left to PointLoadThread finding a
 * non-empty list.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.sync;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.PracticeRecordStore;

class PointSaveThread extends Thread {

	final PointResponseListener listener;
	private final String responseText;

	PointSaveThread(PointResponseListener pathLoader, String response) {
		this.listener = pathLoader;
		this.responseText = response;
	}

	@Override
	public void run() {
		PracticeRecordStore.getInstance(listener.loader.context).saveQuestionList(
				responseText);
		listener.loader.loadLocal(false);
	}
}
