/*
 * Main-thread style message handler that shows a paper string in PaperUI when it receives message
 * code 1. As a default-constructed Handler it is bound to the Looper of the thread that creates
 * it.
 */
package com.obdera.frame.player.paper;

import android.os.Handler;
import android.os.Message;

class PaperMessageHandler extends Handler {
    private final PaperUI paperUi;

    PaperMessageHandler(PaperUI paperUi) {
        this.paperUi = paperUi;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // Code 1 must carry a String in obj; it is displayed as is, without the encoding
                // PaperContentCallback applies.
                String paper = (String) msg.obj;
                paperUi.shwoPaper(paper);
                break;
            }
            default:
                break;
        }
        // Every message, whatever its code, is also passed to the base Handler.
        super.handleMessage(msg);
    }
}
