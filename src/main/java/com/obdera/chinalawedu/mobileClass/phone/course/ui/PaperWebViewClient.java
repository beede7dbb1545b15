/*
 * Sets CoursePaperActivity.pageReady once the WebView reports a finished page, which lets
 * PaperLoadHandler stop retrying and show the handout.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PaperWebViewClient extends WebViewClient {
    final CoursePaperActivity activity;

    PaperWebViewClient(final CoursePaperActivity activity) {
        this.activity = activity;
    }

    public void onPageFinished(final WebView webView, final String s) {
        super.onPageFinished(webView, s);
        this.activity.pageReady = true;
    }
}
