/*
 * Ties the progress bar to playback: dragging marks the player as user-seeking, releasing seeks to
 * the bar's millisecond value when prepared and re-syncs the notes, and every progress change
 * rewrites the time label.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.widget.SeekBar;

import com.obdera.lib.util.TimeUtil;

/**
 * 进度条监听器
 */
class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SinglePlayerController controller;
    ProgressSeekBarListener(SinglePlayerController controller){
        this.controller = controller;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controller.player.isPrepared()) {
            controller.player.seekTo(seekBar.getProgress());
            controller.syncPaperByTime();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        controller.player.userSeeking = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Progress and duration are milliseconds truncated to whole seconds: 65400 of 3600000
        // becomes 65 and 3600 before formatting.
        int progressSeconds = progress / 1000;
        int durationSeconds = controller.player.getDuration() / 1000;
        controller.timeTextView.setText(TimeUtil.format(progressSeconds) + "/"
                + TimeUtil.format(durationSeconds));
        controller.timeTextView.invalidate();
    }
}
