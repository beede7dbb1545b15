package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.os.Handler;
import android.os.Message;

class ListHandler extends Handler {
    final FaqAllListActivity activity;

    ListHandler(FaqAllListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.loadQuestions(activity.context, activity.currentPage);
                break;
        }

        super.handleMessage(msg);
    }
}
