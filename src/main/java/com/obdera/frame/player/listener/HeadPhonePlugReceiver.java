/*
 * Turns broadcasts carrying an integer "state" extra into playback callbacks: state 0 calls the
 * pause listener and state 1 calls the resume listener. The owner sets the listeners beforehand,
 * and either may be null.
 */
package com.obdera.frame.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 耳机插拔广播接收器
 */
public class HeadPhonePlugReceiver extends BroadcastReceiver {


    private ResumeListener resumeListener;

    private PauseListener pauseListener;

    public void setResumeListener(ResumeListener resumeListener) {
        this.resumeListener = resumeListener;
    }

    public void setPauseListener(PauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without the extra, or with any other state value such as 2, are ignored.
        if (intent.hasExtra("state")) {

            if (intent.getIntExtra("state", 0) == 0) {
                if (pauseListener != null) {
                    pauseListener.onPause();
                }
            } else if (intent.getIntExtra("state", 0) == 1) {
                if (resumeListener != null) {
                    resumeListener.onResume();
                }
            }
        }
    }
}
