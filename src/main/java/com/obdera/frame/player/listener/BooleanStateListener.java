package com.obdera.frame.player.listener;

/**
 * 布尔状态改变的监听接口
 */
public interface BooleanStateListener {
	/**
	 * 状态改变
	 * @param isNinijia 新的状态
	 */
    void onStateChanged(boolean isNinijia);
}
