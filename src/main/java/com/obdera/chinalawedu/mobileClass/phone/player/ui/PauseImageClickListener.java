/*
 * Toggles play and pause on the PlayController's player and keeps two images in step with it.
 * While the player is paused, playImage shows the play icon and pauseImage is visible. While it is
 * playing, playImage shows the pause icon and pauseImage is hidden.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.lib.util.StringUtil;

/**
 * 控制播放／暂停
 */
class PauseImageClickListener implements View.OnClickListener {
    final PlayController controller;
    PauseImageClickListener(PlayController controller){
        this.controller = controller;
    }

    /**
     * 播放暂停 按钮事件
     */
    @Override
    public void onClick(View v) {
        // The click does nothing if no player exists or the current item's path is empty, as it is
        // for a handout-only item.
        if (controller.player != null
                && StringUtil.isNotEmpty(controller.playSession.getCurrentItem().getPath())) {
            // The player's playing flag picks the branch, so each click flips between pause() and
            // start().
            if (controller.player.playing) {
                controller.player.pause();
                controller.playImage.setImageResource(R.drawable.player_play_button);
                controller.pauseImage.setImageResource(R.drawable.mycourse_btn_play_highlight);
                // The visibility check makes pauseImage visible only when it was INVISIBLE, so a
                // GONE image is left as it is.
                if(controller.pauseImage.getVisibility() == View.INVISIBLE){
                    controller.pauseImage.setVisibility(View.VISIBLE);
                }
            } else {
                controller.player.start();
                controller.playImage.setImageResource(R.drawable.player_pause_button);
                controller.pauseImage.setImageResource(R.drawable.mycourse_btn_pause_highlight);
                // Only a VISIBLE pauseImage is hidden here.
                if(controller.pauseImage.getVisibility() == View.VISIBLE){
                    controller.pauseImage.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
