/*
 * Marks the paper page as loaded when the web view finishes it, which ends PaperRefreshHandler's
 * wait on message 1000.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PaperWebViewClient extends WebViewClient {

    final PaperUINew paperUI;

    PaperWebViewClient(PaperUINew paperUI) {
        this.paperUI = paperUI;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        paperUI.needsRefresh = true;
    }


}
