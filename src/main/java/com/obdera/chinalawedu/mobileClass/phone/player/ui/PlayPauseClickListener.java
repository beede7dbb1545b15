/*
 * Toggles playback from the play/pause button using the player's playing flag, and swaps both
 * icons to match; without a player nothing happens.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;

class PlayPauseClickListener implements View.OnClickListener {
    final PlayController controller;

    PlayPauseClickListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.player != null) {
            if (controller.player.playing) {
                controller.player.pause();
                controller.pauseImage.setImageResource(R.drawable.mycourse_btn_play_highlight);
                controller.playImage.setImageResource(R.drawable.player_play_button);
            } else {
                // Resuming also hides the pause overlay, the bottom tool bar and the title bar
                // while the video plays.
                controller.player.play();
                controller.pauseImage.setVisibility(View.INVISIBLE);
                controller.bottomToolLayout.setVisibility(View.INVISIBLE);
                controller.titleLayout.setVisibility(View.GONE);
                controller.playImage.setImageResource(R.drawable.player_pause_button);
                controller.pauseImage.setImageResource(R.drawable.mycourse_btn_pause_highlight);
            }
        }
    }
}
