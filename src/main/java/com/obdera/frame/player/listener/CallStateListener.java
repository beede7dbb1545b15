/*
 * Maps telephony call states onto the shared pause and resume callbacks, so playback stops while a
 * call rings or is active and restarts when the line is idle.
 */
package com.obdera.frame.player.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 播放器来电监听，来电时暂停，通话结束后恢复
 */
public class CallStateListener extends PhoneStateListener {
    private ResumeListener resumeListener;

    private PauseListener pauseListener;

    public CallStateListener() {
    }

    /**
     * 恢复播放
     *
     * @param resumeListener the resumeListener to set
     */
    public void setResumeListener(ResumeListener resumeListener) {
        this.resumeListener = resumeListener;
    }

    /**
     * 暂停播放
     *
     * @param pauseListener the pauseListener to set
     */
    public void setPauseListener(PauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Resume fires on every idle notification, not only after a call has ended; ringing and
        // off-hook both pause, so a call that is answered pauses twice.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (resumeListener != null)
                    resumeListener.onResume();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (pauseListener != null)
                    pauseListener.onPause();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (pauseListener != null)
                    pauseListener.onPause();
                break;
        }
        // Any other state value reaches here without calling either listener.
        super.onCallStateChanged(state, incomingNumber);
    }
}
