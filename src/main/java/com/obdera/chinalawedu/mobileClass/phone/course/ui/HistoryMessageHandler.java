/*
 * Runs on the handler's looper and turns the message codes posted by the history loaders into UI
 * actions: 11 builds the slide menu, 12 and 14 show toasts, 13 calls gotoLogin(), and any other
 * code is ignored.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.widget.ToastUtil;

class HistoryMessageHandler extends Handler {
    final HistoryActivity activity;

    HistoryMessageHandler(final HistoryActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(final Message message) {
        switch (message.what) {
            default: {
                break;
            }
            case 11: {
                // Guards against a null or empty listenItems, even though HistoryCourseLoader
                // posts 11 only for a non-empty list.
                if (this.activity.listenItems != null && this.activity.listenItems.size() > 0) {
                    this.activity.initSlideMenu();
                }
                break;
            }
            case 12: {
                ToastUtil.showToast(this.activity.context, "\u6ca1\u6709\u542c\u8bfe\u8bb0\u5f55");
                break;
            }
            case 14: {
                ToastUtil.showToast(this.activity.context, "\u6ca1\u6709\u505a\u9898\u8bb0\u5f55");
                break;
            }
            case 13: {
                this.activity.gotoLogin();
                break;
            }
        }
    }
}
