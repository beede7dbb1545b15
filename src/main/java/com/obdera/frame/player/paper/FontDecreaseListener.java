/*
 * Steps the paper web view's text size down one level per click and records a matching font size
 * value with PlayerManager. The level is read from and written to the WebSettings that PaperUI
 * supplies.
 */
package com.obdera.frame.player.paper;

import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;

import com.obdera.R;
import com.obdera.frame.player.PlayerManager;
import com.obdera.lib.widget.ToastUtil;

/**
 * @FileName: com.obdera.frame.player.paper.FontDecreaseListener.java
 * @Description: 减少字体大小的Listener
 */
class FontDecreaseListener implements OnClickListener {
    private final PaperUI paperUi;

    FontDecreaseListener(PaperUI paperUi) {
        this.paperUi = paperUi;
    }

    @Override
    public void onClick(View v) {
        // 默认字体大小调
        int fontSize = 70;
        WebSettings settings = paperUi.getSettings();
        TextSize size = settings.getTextSize();
        // The starting 70 is kept for SMALLEST and SMALLER, so both record 70 while the level
        // itself does not change.
        if (size == TextSize.SMALLEST) {
            // 保持最小字号
        } else if (size == TextSize.SMALLER) {
            // SMALLER acts as the floor for this listener: a toast reports the minimum and the
            // level is never lowered to SMALLEST.
            ToastUtil.showToast(paperUi.getContext().getApplicationContext(),
                    paperUi.getContext().getString(R.string.player_min_font));
        } else if (size == TextSize.NORMAL) {
            settings.setTextSize(TextSize.SMALLER);
        } else if (size == TextSize.LARGER) {
            // Each step records the value for the level it moves to: LARGER to NORMAL records 100,
            // LARGEST to LARGER records 130, and NORMAL to SMALLER keeps 70.
            fontSize = 100;
            settings.setTextSize(TextSize.NORMAL);
        } else if (size == TextSize.LARGEST) {
            fontSize = 130;
            settings.setTextSize(TextSize.LARGER);
        } else {
            // Any other value leaves both the settings and PlayerManager unchanged.
            return;
        }
        PlayerManager.getInstance().setFontSize(fontSize);
    }
}
