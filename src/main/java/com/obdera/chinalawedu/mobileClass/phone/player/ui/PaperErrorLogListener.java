/*
 * Error handler that only logs the error under the tag PaperUI; unlike PaperErrorToastListener, it
 * shows the user nothing.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

class PaperErrorLogListener implements Response.ErrorListener {
    final PaperUI paperUi;

    PaperErrorLogListener(final PaperUI paperUi) {
        this.paperUi = paperUi;
    }

    public void onErrorResponse(VolleyError error) {
        LogUtils.error("PaperUI", error.toString());
    }
}
