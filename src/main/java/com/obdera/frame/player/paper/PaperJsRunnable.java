/*
 * Calls the page's setContent() script on the PaperUI held by the given JavaScript interface.
 */
package com.obdera.frame.player.paper;

class PaperJsRunnable implements Runnable {
    private final PaperUI.JavaScriptInterface jsInterface;

    PaperJsRunnable(PaperUI.JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        // 调用JS代码中的setContent()方法
        jsInterface.paperUi.loadUrl("javascript:setContent()");
    }
}
