/*
 * Volley error callback for time-list requests; it only logs the error and neither retries nor
 * notifies the TimeListManager it holds.
 */
package com.obdera.frame.player.paper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

/**
 * 时间点失败监听器
 */
class TimelistErrorListener implements Response.ErrorListener {

    final TimeListManager request;

    TimelistErrorListener(TimeListManager request) {
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.error("Timelist", error.toString());
    }
}
