/*
 * Listens for connectivity broadcasts. Whenever the network is reported as disconnected, it posts
 * a -1 message to the service handler, which stops the download, broadcasts failure and stops the
 * service.
 */
package com.obdera.frame.player.addon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.obdera.frame.cwarepackage.download.DownloadUtil;

/**
 * 监听网络变化，网络断开时通知服务下载失败
 */
class NetworkReceiver extends BroadcastReceiver {
	final AddonDownloadService service;

	NetworkReceiver(AddonDownloadService service) {

		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DownloadUtil.isNetworkConnected(context)) {
			Message msg = new Message();
			msg.what = -1;
			service.handler.sendMessage(msg);
		}
	}
}
