/*
 * Links the seek bar to the player: touching it marks the player as user-seeking, moving it
 * updates the elapsed/total time label, and releasing it performs the seek and resyncs the notes.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.widget.SeekBar;

import com.obdera.lib.util.TimeUtil;
import com.obdera.lib.widget.ToastUtil;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final PlayController controller;

    ProgressSeekListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onStartTrackingTouch( SeekBar seekBar ) {
        if( controller.player != null ) {
            controller.player.userSeeking = true;
        }
    }

    @Override
    public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
        if( controller.player != null ) {
            // Progress and duration are divided by 1000 before formatting, so progress 65000 with
            // duration 300000 formats 65 and 300 and joins them with a slash. This also runs for
            // programmatic changes, because fromUser is not checked.
            controller.timeText.setText( new StringBuilder( String.valueOf( TimeUtil.formatTime( progress / 1000 ) ) ).append( "/" )
                    .append( TimeUtil.formatTime( controller.player.duration / 1000 ) ).toString() );
            controller.timeText.invalidate();
        }
    }

    @Override
    public void onStopTrackingTouch( SeekBar seekBar ) {
        // The seek happens only on a prepared player; a locked controller shows a return toast
        // instead.
        if( controller.player != null && controller.player.prepared ) {
            if( controller.isLocked ) {
                ToastUtil.showToast( controller.activity, "视频已经播放完毕，请返回" );
            } else {
                controller.player.seekTo( seekBar.getProgress() );
                controller.syncNotes();
            }
        }
    }
}
