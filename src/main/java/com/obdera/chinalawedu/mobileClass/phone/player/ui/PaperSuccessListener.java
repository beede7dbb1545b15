/*
 * Volley success listener for the paper request: it hides the loading bar, then hands the response
 * stream to getResponseSuccess.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

import com.android.volley.Response;

import java.io.InputStream;

//讲义加载成功
class PaperSuccessListener implements Response.Listener<InputStream> {
    final PaperUINew paperUI;

    PaperSuccessListener(PaperUINew paperUI) {
        this.paperUI = paperUI;
    }

    @Override
    public void onResponse(InputStream response) {
        paperUI.loadingProgressBar.setVisibility(View.GONE);
        paperUI.getResponseSuccess(response);
    }
}
