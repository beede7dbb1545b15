/*
 * Called when audio playback ends. It stops the record animation and clears the activity's playing
 * flag, undoing what PlayerPreparedListener started.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final AskNewQuestionActivity activity;

    PlayerCompletionListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.stopRecordAnimation();
        if (activity.playing) {
            activity.playing = false;
        }
    }
}
