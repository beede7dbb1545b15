/*
 * Steps the paper web view's text size up one level and saves it, using the same numbering as the
 * decrease button: SMALLER 0, NORMAL 1, LARGER 2, LARGEST 3.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.lib.widget.ToastUtil;

// 放大字体
class IncreaseTextSizeListener implements View.OnClickListener {
    final PaperUINew paperUI;

    IncreaseTextSizeListener(PaperUINew paperUI) {
        this.paperUI = paperUI;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        WebSettings webSettings = paperUI.getSettings();
        TextSize textSize = webSettings.getTextSize();
        // For example, NORMAL becomes LARGER and 2 is saved, and SMALLEST becomes SMALLER and 0 is
        // saved. At LARGEST only a toast shows, and 3 is saved again.
        int level = 2;
        if (textSize == TextSize.SMALLEST) {
            webSettings.setTextSize(TextSize.SMALLER);
            level = 0;
        } else if (textSize == TextSize.SMALLER) {
            webSettings.setTextSize(TextSize.NORMAL);
            level = 1;
        } else if (textSize == TextSize.NORMAL) {
            webSettings.setTextSize(TextSize.LARGER);
            level = 2;
        } else if (textSize == TextSize.LARGER) {
            webSettings.setTextSize(TextSize.LARGEST);
            level = 3;
        } else if (textSize == TextSize.LARGEST) {
            ToastUtil.show(paperUI.activity.getApplicationContext(), "已是最大字体");
            level = 3;
        }
        AppSettings.getInstance().setPaperTextSize(level);
    }
}
