/*
 * Play/pause button handler that does nothing until the player is prepared, then pauses a playing
 * video or resumes a paused one.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

/**
 * 控制播放／暂停
 */
class SinglePlayPauseClickListener implements View.OnClickListener {
    final SinglePlayerController controller;
    SinglePlayPauseClickListener(SinglePlayerController controller){
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.player.isPrepared()) {
            if (controller.player.isPlaying()) {
                controller.pausePlayback();
            } else {
                controller.resumePlayback();
                // After resuming, message 1 is queued on the controller's handler to arrive 10
                // seconds later.
                controller.messageHandler.sendEmptyMessageDelayed(1, 10000L);
            }
        }
    }
}
