/*
 * Steps the paper web view's text size up one level per click and records the value for the
 * resulting level with PlayerManager. It mirrors FontDecreaseListener, so the two keep the same
 * level-to-value pairs.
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
 * @FileName: com.obdera.frame.player.paper.FontIncreaseListener.java
 * @Description: 增加字体大小的Listener
 */
class FontIncreaseListener implements OnClickListener {
    private final PaperUI paperUi;

    FontIncreaseListener(PaperUI paperUi) {
        this.paperUi = paperUi;
    }

    @Override
    public void onClick(View v) {
        // 默认字体大小调
        int fontSize = 160;
        WebSettings settings = paperUi.getSettings();
        TextSize size = settings.getTextSize();
        // SMALLEST to SMALLER records 70, SMALLER to NORMAL 100, NORMAL to LARGER 130, and LARGER
        // to LARGEST keeps the starting 160.
        if (size == TextSize.SMALLEST) {
            fontSize = 70;
            settings.setTextSize(TextSize.SMALLER);
        } else if (size == TextSize.SMALLER) {
            fontSize = 100;
            settings.setTextSize(TextSize.NORMAL);
        } else if (size == TextSize.NORMAL) {
            fontSize = 130;
            settings.setTextSize(TextSize.LARGER);
        } else if (size == TextSize.LARGER) {
            settings.setTextSize(TextSize.LARGEST);
        } else if (size == TextSize.LARGEST) {
            // At LARGEST the level stays and a toast reports the maximum, but the starting 160 is
            // still recorded.
            ToastUtil.showToast(paperUi.getContext().getApplicationContext(),
                    paperUi.getContext().getString(R.string.player_max_font));
        } else {
            // Any other value returns before PlayerManager is touched.
            return;
        }
        PlayerManager.getInstance().setFontSize(fontSize);
    }
}
