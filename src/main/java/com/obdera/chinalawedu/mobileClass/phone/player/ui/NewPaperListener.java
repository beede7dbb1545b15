/*
 * Forwards a successful response stream unchanged to paperUi.getNewPaperResponseSuccess, which
 * does all the handling.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.android.volley.Response;

import java.io.InputStream;

class NewPaperListener implements Response.Listener<InputStream> {
    final PaperUI paperUi;

    NewPaperListener(final PaperUI paperUi) {
        this.paperUi = paperUi;
    }

    public void onResponse(InputStream response) {
        paperUi.getNewPaperResponseSuccess(response);
    }
}
