/*
 * Listens for the two done broadcasts and stops SyncService once both history and behavior have
 * reported finishing, in either order.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.frame.log.LogUtils;

/**
 * 同步服务完成广播接收
 */
class SyncDoneReceiver extends BroadcastReceiver {
	final SyncService service;

	SyncDoneReceiver(SyncService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Each branch sets its own flag and checks the other, so whichever broadcast arrives
		// second calls stopSelf. Other actions, such as connectivity changes, match neither branch
		// and are ignored.
		if (action.equalsIgnoreCase(SyncService.BEHAVIOR_DONE_ACTION)) {
			service.behaviorDone = true;
			if (service.historyDone) {
				LogUtils.info("SyncService", "完成同步学习行为数据，服务已关闭");
				service.stopSelf();
			}
		} else if (action.equalsIgnoreCase(SyncService.HISTORY_DONE_ACTION)) {
			service.historyDone = true;
			if (service.behaviorDone) {
				LogUtils.info("SyncService", "完成同步学习行为数据，服务已关闭");
				service.stopSelf();
			}
		}
	}
}
