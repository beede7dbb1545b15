/*
 * Receives RecordTimer's message codes on the looper it is bound to: 100 stops the recording at
 * the time limit and 200 redraws the amplitude view each second. It ignores any other code.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {
    final AskNewQuestionActivity activity;

    TimerHandler(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                activity.stopRecording();
                break;
            case 200:
                activity.updateAmplitudeView();
                break;
            default:
                break;
        }

    }
}
