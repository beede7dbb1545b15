/*
 * Runs on the looper it is bound to. On message code 1 it renders the activity's current faqList;
 * it ignores any other code apart from the base Handler call.
 */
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
                activity.showList(activity.context, activity.faqList);
                break;
        }

        super.handleMessage(msg);
    }
}
