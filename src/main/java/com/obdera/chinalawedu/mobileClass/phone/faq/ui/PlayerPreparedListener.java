/*
 * Starts playback only once the player reports it is prepared. It starts the record animation
 * first so both begin together, and PlayerCompletionListener stops the animation again.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final AskNewQuestionActivity activity;

    PlayerPreparedListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.startRecordAnimation();
        activity.mediaPlayer.start();
    }
}
