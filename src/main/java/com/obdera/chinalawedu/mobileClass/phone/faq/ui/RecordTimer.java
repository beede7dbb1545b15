/*
 * Counts recording time on a background thread while the activity's static recordState stays
 * STATE_RECORDING. Each second it reads the recorder's peak amplitude into the static amplitude
 * field and posts message 200 to messageHandler. Once the limit is reached it posts 100 and exits.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.os.Message;

class RecordTimer extends Thread {
    final AskNewQuestionActivity activity;

    RecordTimer(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AskNewQuestionActivity.recordSeconds = 0;
        while (AskNewQuestionActivity.recordState == AskNewQuestionActivity.STATE_RECORDING) {
            // A fresh Message is built on each pass because the queue owns a sent Message, which
            // cannot be sent again.
            Message msg = new Message();
            // Time limit reached: notify once, the handler stops the recording
            if (AskNewQuestionActivity.recordSeconds >= AskNewQuestionActivity.MAX_RECORD_TIME
                    && AskNewQuestionActivity.MAX_RECORD_TIME != 0) {
                msg.what = 100;
                activity.messageHandler.sendMessage(msg);
                break;
            }
            // With MAX_RECORD_TIME 60, sixty one-second passes each post 200, and then the top
            // check posts 100. An interrupt skips that second's count and its message.
            try {
                sleep(1000);
                AskNewQuestionActivity.recordSeconds++;
                if (AskNewQuestionActivity.recordState == AskNewQuestionActivity.STATE_RECORDING) {
                    AskNewQuestionActivity.amplitude = activity.audioRecorder.getMaxAmplitude();
                }
                msg.what = 200;
                activity.messageHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
