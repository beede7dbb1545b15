/*
 * Volley error listener for the paper request: it hides the loading bar and logs the error, with
 * no retry.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

//讲义加载失败
class PaperErrorListener implements Response.ErrorListener {
    final PaperUINew paperUI;

    PaperErrorListener(PaperUINew paperUI) {
        this.paperUI = paperUI;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        paperUI.loadingProgressBar.setVisibility(View.GONE);
        LogUtils.error("PaperUI", error.toString());

    }
}
