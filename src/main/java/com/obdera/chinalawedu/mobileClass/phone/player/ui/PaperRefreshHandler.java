/*
 * Waits on the main looper until the paper page has finished loading, then shows the URL-encoded
 * paper content.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.lib.crypto.UrlCodec;

//刷新讲义
class PaperRefreshHandler extends Handler {

    final PaperUINew paperUI;

    PaperRefreshHandler(PaperUINew paperUI, Looper mainLooper) {
        super(mainLooper);
        this.paperUI = paperUI;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // PaperWebViewClient.onPageFinished sets needsRefresh. Until then, message 1000 is
                // re-posted to uiHandler every second, so the content waits for the loaded page.
                if (paperUI.needsRefresh) {
                    // 显示内容
                    paperUI.shwoPaper(UrlCodec.encode(paperUI.paperContent));
                } else {// 等页面加载结束后加载内容
                    paperUI.uiHandler.sendEmptyMessageDelayed(1000, 1000);
                }
                break;

            default:
                break;
        }

        super.handleMessage(msg);
    }
}
