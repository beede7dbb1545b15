/*
 * Keeps link navigation inside the about page's WebView and pairs each link load with a progress
 * message that is dismissed when the page finishes.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 购物商城关于页面的Web客户端，处理网络链接 */
class ShoppingAboutWebClient extends WebViewClient {
    
    final ShoppingAboutActivity activity;

    ShoppingAboutWebClient(ShoppingAboutActivity activity) {
        this.activity = activity;
    }

    /**
     * 网页中用户触发某事件后再加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        activity.showProgress5("正在努力加载中,请您耐心等待...");
        // Returning true tells WebView the load was handled here, since loadUrl above has already
        // started it.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
        activity.dismissProgress();
    }

}
