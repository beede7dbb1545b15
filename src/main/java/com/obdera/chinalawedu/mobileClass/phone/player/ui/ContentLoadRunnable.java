/*
 * When run, calls the page's setContent() JavaScript function in the web view of the PaperUI held
 * by the given interface.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

class ContentLoadRunnable implements Runnable {
    final PaperUI.JavaScriptInterface jsInterface;

    ContentLoadRunnable(PaperUI.JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    @SuppressWarnings(value = "all")
    public void run() {
        jsInterface.paperUI.loadUrl("javascript:setContent()");
    }
}
