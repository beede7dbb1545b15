/*
 * Steps the paper web view's text size down one level and saves the new level, numbered SMALLER 0,
 * NORMAL 1, LARGER 2, LARGEST 3.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.lib.widget.ToastUtil;

// 缩小字体
class DecreaseTextSizeListener implements View.OnClickListener {
    final PaperUINew paperUI;

    DecreaseTextSizeListener(PaperUINew paperUI) {
        this.paperUI = paperUI;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        WebSettings webSettings = paperUI.getSettings();
        TextSize textSize = webSettings.getTextSize();
        // For example, LARGEST becomes LARGER and 2 is saved. At SMALLER only a toast appears, and
        // 0 is saved again.
        int level = 2;
        if (textSize == TextSize.SMALLER) {
            level = 0;
            ToastUtil.show(paperUI.activity.getApplicationContext(), "已是最小字体");
        } else if (textSize == TextSize.NORMAL) {
            level = 0;
            webSettings.setTextSize(TextSize.SMALLER);
        } else if (textSize == TextSize.LARGER) {
            level = 1;
            webSettings.setTextSize(TextSize.NORMAL);
        } else if (textSize == TextSize.LARGEST) {
            level = 2;
            webSettings.setTextSize(TextSize.LARGER);
        }
        AppSettings.getInstance().setPaperTextSize(level);
    }
}
