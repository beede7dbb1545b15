package com.obdera.chinalawedu.mobileClass.phone.player.listener;

/** 
 * 
 * 时间戳加载成功后的监听接口回调
 */
public interface TimelistSuccessListener {
	// 获取时间戳
	void onDataLoaded(Object timelist);
}
