/*
 * Raises the WebView text size one step along SMALLEST, SMALLER, NORMAL, LARGER, LARGEST and saves
 * an index for it in AppSettings. At LARGEST only a toast is shown and the WebView size is left
 * unchanged.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.webkit.WebSettings;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.lib.widget.ToastUtil;

class PaperUIIncreaseTextSizeListener implements View.OnClickListener {
    final PaperUI paperUi;

    PaperUIIncreaseTextSizeListener(final PaperUI paperUi) {
        this.paperUi = paperUi;
    }

    public void onClick(View v) {
        WebSettings webSettings = paperUi.getSettings();
        WebSettings.TextSize textSize = webSettings.getTextSize();
        // The saved index numbers the new size on the scale SMALLER=0, NORMAL=1, LARGER=2,
        // LARGEST=3, the same scale PaperUIDecreaseTextSizeListener uses; for example NORMAL→LARGER
        // saves 2.
        int textSizeIndex = 2;
        if (textSize == WebSettings.TextSize.SMALLEST) {
            textSizeIndex = 0;
            webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        } else if (textSize == WebSettings.TextSize.SMALLER) {
            textSizeIndex = 1;
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        } else if (textSize == WebSettings.TextSize.NORMAL) {
            textSizeIndex = 2;
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
        } else if (textSize == WebSettings.TextSize.LARGER) {
            textSizeIndex = 3;
            webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        } else if (textSize == WebSettings.TextSize.LARGEST) {
            textSizeIndex = 3;
            ToastUtil.showLongToast(paperUi.activity.getApplicationContext(), "已是最大字体");
        }
        AppSettings.getInstance().setPaperTextSize(textSizeIndex);
    }
}
