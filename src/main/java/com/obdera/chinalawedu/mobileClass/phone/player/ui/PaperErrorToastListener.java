/*
 * Error handler that logs the error under the tag PaperUI and shows a long toast that the handout
 * failed to load.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.widget.ToastUtil;

class PaperErrorToastListener implements Response.ErrorListener {
    final PaperUI paperUi;

    PaperErrorToastListener(final PaperUI paperUi) {
        this.paperUi = paperUi;
    }

    public void onErrorResponse(VolleyError error) {
        LogUtils.error("PaperUI", error.toString());
        ToastUtil.showLongToast(paperUi.activity.getApplicationContext(), "讲义加载失败");
    }
}
