package com.obdera.frame.player.listener;

/**
 * 网络连接状态改变的监听接口
 */
public interface NetworkStateListener {
	/**
	 * 网络已连接
	 */
	void onNetworkConnected();

	/**
	 * 网络已断开
	 */
	void onNetworkDisconnected();
}
