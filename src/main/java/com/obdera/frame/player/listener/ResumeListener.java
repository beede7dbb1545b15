package com.obdera.frame.player.listener;

/**
 * 插入耳机、通话结束时恢复播放的监听接口
 */
public interface ResumeListener {
	/**
	 * 重新开始播放的监听
	 */
    void onResume();
}
