/*
 * Runnable that SyncService starts on its own thread. It stops the service when PageExtra's
 * history flag is false or no network is available, and otherwise starts the history upload and
 * then the behavior upload.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.sync;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.lib.util.NetworkUtil;

/**
 * 数据同步任务，同步历史记录和行为数据
 */
class SyncTask implements Runnable {
	final SyncService service;

	SyncTask(SyncService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (!PageExtra.isHistorySynced()
				|| !NetworkUtil.isNetworkAvailable(service.context)) {
			service.stopSelf();
			return;
		}
		// Both calls queue their network requests and return, so stopping the service then depends
		// on the done broadcasts.
		service.syncHistory();
		service.syncBehavior();
	}
}
