/*
 * Receives handout-loading results for CoursePaperActivity and holds the content back until the
 * WebView page is ready. Code 6 stores the text; if PaperWebViewClient has already set pageReady
 * the text is encoded and shown, otherwise code 1000 is posted again every second until it is.
 * Codes 9 and 10 dismiss the loading indicator, show a toast and finish the activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.crypto.UrlCodec;
import com.obdera.lib.widget.ToastUtil;

class PaperLoadHandler extends Handler {
    final CoursePaperActivity activity;

    PaperLoadHandler(final CoursePaperActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(final Message message) {
        switch (message.what) {
            case 6: {
                // paperText is kept on the activity so the delayed 1000 retries can show it later.
                this.activity.paperText = (String) message.obj;
                if (this.activity.pageReady) {
                    this.activity.showContent(UrlCodec.encode(this.activity.paperText));
                    this.activity.dismissLoading();
                    return;
                }
                // Example: if the page finishes 2.5 s after the text arrives, retries fire at 1 s,
                // 2 s and 3 s, and the third one shows the content.
                this.activity.handler.sendEmptyMessageDelayed(1000, 1000L);
                break;
            }
            case 9: {
                this.activity.dismissLoading();
                ToastUtil.showLongToast(this.activity.activity, "\u83b7\u53d6\u8bb2\u4e49\u5931\u8d25\uff01");
                this.activity.finish();
                break;
            }
            case 10: {
                this.activity.dismissLoading();
                ToastUtil.showLongToast(this.activity.activity, "\u8be5\u8bb2\u4e49\u6b63\u5728\u5236\u4f5c\u4e2d...");
                this.activity.finish();
                break;
            }
            case 1000: {
                if (this.activity.pageReady) {
                    this.activity.showContent(UrlCodec.encode(this.activity.paperText));
                    this.activity.dismissLoading();
                    return;
                }
                this.activity.handler.sendEmptyMessageDelayed(1000, 1000L);
                break;
            }
            default:
                break;
        }
    }
}
