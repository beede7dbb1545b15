/*
 * Pauses all downloads when a connectivity change leaves no usable link: no Wi-Fi when
 * DownloadManager is set to Wi-Fi only, otherwise no network at all.
 */
package com.obdera.chinalawedu.mobileClass.phone.download.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.lib.util.NetworkUtil;

class NetworkReceiver extends BroadcastReceiver {

	final DownloadService service;

	NetworkReceiver(DownloadService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A change that restores a connection does nothing here; paused downloads are not resumed.
		if (DownloadManager.getInstance().isWifiOnly()) {
			if (!NetworkUtil.isWifiConnected(context)) {
				service.pauseAll();
			}
		} else {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				service.pauseAll();
			}
		}
	}
}
