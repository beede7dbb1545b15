/*
 * Forwards a successful response stream unchanged to paperUi.getOldPaperResponseSuccess, which
 * does all the handling.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.android.volley.Response;

import java.io.InputStream;

class OldPaperListener implements Response.Listener<InputStream> {
    final PaperUI paperUi;

    OldPaperListener(final PaperUI paperUi) {
        this.paperUi = paperUi;
    }

    public void onResponse(InputStream response) {
        paperUi.getOldPaperResponseSuccess(response);
    }
}
