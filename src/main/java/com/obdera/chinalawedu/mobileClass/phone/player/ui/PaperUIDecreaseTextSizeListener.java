/*
 * Lowers the WebView text size one step from LARGEST down to SMALLER and saves an index in
 * AppSettings. At SMALLER only a toast is shown, and SMALLEST is left as it is.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.webkit.WebSettings;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.lib.widget.ToastUtil;

class PaperUIDecreaseTextSizeListener implements View.OnClickListener {
    final PaperUI paperUi;

    PaperUIDecreaseTextSizeListener(final PaperUI paperUi) {
        this.paperUi = paperUi;
    }

    public void onClick(View v) {
        WebSettings webSettings = paperUi.getSettings();
        WebSettings.TextSize textSize = webSettings.getTextSize();
        // The index uses the same scale as PaperUIIncreaseTextSizeListener (SMALLER=0 up to LARGEST=3);
        // for example LARGER→NORMAL saves 1.
        int textSizeIndex = 2;
        if (textSize == WebSettings.TextSize.SMALLEST) {
            // 不做改变操作
            return;
        } else if (textSize == WebSettings.TextSize.SMALLER) {
            textSizeIndex = 0;
            ToastUtil.showLongToast(paperUi.activity.getApplicationContext(), "已是最小字体");
        } else if (textSize == WebSettings.TextSize.NORMAL) {
            textSizeIndex = 0;
            webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        } else if (textSize == WebSettings.TextSize.LARGER) {
            textSizeIndex = 1;
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        } else if (textSize == WebSettings.TextSize.LARGEST) {
            textSizeIndex = 2;
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
        }
        AppSettings.getInstance().setPaperTextSize(textSizeIndex);
    }
}
