/*
 * Handles only message 1000 on the given looper. When paperUi.busy is true, it shows paperHtml
 * URL-encoded through shwoPaper; otherwise it reposts 1000 through paperUi.uiHandler after one
 * second, polling until busy turns true.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.lib.crypto.UrlCodec;

class PaperHandler extends Handler {

    final PaperUI paperUi;

    PaperHandler(final PaperUI paperUi, Looper looper) {
        super(looper);
        this.paperUi = paperUi;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                if (paperUi.busy) {
                    paperUi.shwoPaper(UrlCodec.encode(paperUi.paperHtml));
                } else {
                    paperUi.uiHandler.sendEmptyMessageDelayed(1000, 1000);
                }
                break;
            default:
                break;
        }

        super.handleMessage(msg);
    }
}
