package com.obdera.frame.player.listener;

/**
 * 播放器播放状态的监听对象
 */
public interface PlaybackListener {
    /**
     * 开始播放
     */
    void onStart();

    /**
     * 结束播放
     */
    void onStop();
}
