/*
 * The PaperUINew counterpart: when run, it calls the page's setContent() JavaScript function in
 * that paper web view.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

class ContentReloadRunnable implements Runnable {
    final PaperUINew.JavaScriptInterface jsInterface;

    ContentReloadRunnable(PaperUINew.JavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    @SuppressWarnings(value = "all")
    public void run() {
        jsInterface.paperUI.loadUrl("javascript:setContent()");
    }

}
