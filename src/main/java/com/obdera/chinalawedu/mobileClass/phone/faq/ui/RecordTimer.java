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
        while (AskNewQuestionActivity.recordState == AskNewQuestionActivity.recordingState) {
            Message msg = new Message();
            // Time limit reached: keep notifying until recording stops
            if (AskNewQuestionActivity.recordSeconds >= AskNewQuestionActivity.maxRecordSeconds
                    && AskNewQuestionActivity.maxRecordSeconds != 0) {
                msg.what = 100;
                activity.timerHandler.sendMessage(msg);
                continue;
            }
            try {
                sleep(1000);
                AskNewQuestionActivity.recordSeconds++;
                if (AskNewQuestionActivity.recordState == AskNewQuestionActivity.recordingState) {
                    AskNewQuestionActivity.recordVolume = activity.recorder.getVolume();
                }
                msg.what = 200;
                activity.timerHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
