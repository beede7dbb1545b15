/*
 * Called by the headset and call-state listeners to halt playback.
 */
package com.obdera.frame.player.listener;

/**
 * 拔出耳机、有电话进入时暂停播放的监听接口
 */
public interface PauseListener {
    void onPause();
}
