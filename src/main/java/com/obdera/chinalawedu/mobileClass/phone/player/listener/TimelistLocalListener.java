package com.obdera.chinalawedu.mobileClass.phone.player.listener;

/** 
 * 
 * 时间戳本地加载完成监听
 */
public interface TimelistLocalListener {
	// 获取时间戳
	void onPlayStart();
	
}
