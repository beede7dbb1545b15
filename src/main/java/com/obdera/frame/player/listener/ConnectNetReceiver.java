/*
 * Turns connectivity broadcasts into connected or disconnected callbacks on a single listener.
 */
package com.obdera.frame.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.lib.util.NetworkUtil;

/**
 * 网络变化广播接收器，把连接和断开通知给播放器
 */
public class ConnectNetReceiver extends BroadcastReceiver {

	private NetworkStateListener netChangeListener;

	public void setOnNetChangeListener(NetworkStateListener listener) {
		this.netChangeListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before a listener is set are dropped.
		if (netChangeListener == null) {
			return;
		}
		// Checks current availability instead of the broadcast extras, so every broadcast reports
		// the state that holds now, even when it repeats the last one.
		if (NetworkUtil.isNetworkAvailable(context)) {
			netChangeListener.onNetworkConnected();
		} else {
			netChangeListener.onNetworkDisconnected();
		}
	}
}
