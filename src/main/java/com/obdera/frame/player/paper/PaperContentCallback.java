/*
 * Shows loaded paper content or a load error in PaperUI. Both pass through UrlCodec.encode before
 * display and then get the theme's current background color, so an error text takes the place of
 * the content.
 */
package com.obdera.frame.player.paper;

import com.obdera.frame.theme.ThemeManager;
import com.obdera.lib.crypto.UrlCodec;

class PaperContentCallback implements PaperListener {
    private final PaperUI paperUi;

    PaperContentCallback(PaperUI paperUi) {
        this.paperUi = paperUi;
    }

    @Override
    public void onPaperChanged(String content) {
        // The text is encoded before it is displayed, unlike PaperMessageHandler, which passes its
        // string through unchanged.
        paperUi.shwoPaper(UrlCodec.encode(content));
        paperUi.setIBackgroundColor(ThemeManager.getInstance()
                .getBackgroundColor());
    }

    @Override
    public void onLoadError(String error) {
        paperUi.shwoPaper(UrlCodec.encode(error));
        paperUi.setIBackgroundColor(ThemeManager.getInstance()
                .getBackgroundColor());
    }
}
