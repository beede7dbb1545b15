/*
 * Error listener for time-point requests. It only logs the Volley message and error, so loaded,
 * content and the listeners are left as they were.
 */
package com.obdera.frame.player.paper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.request.VolleyErrorHelper;
import com.obdera.frame.log.LogUtils;

/**
 * @FileName: com.obdera.frame.player.paper.TimedPaperErrorListener.java
 * @Description: 请求时间点错误的Listener
 */
class TimedPaperErrorListener implements Response.ErrorListener {
    private final PaperLoader paper;

    TimedPaperErrorListener(PaperLoader paper) {
        this.paper = paper;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // paper.context must be set, because VolleyErrorHelper uses it to build the message.
        String msg = VolleyErrorHelper.getMessage(error, paper.context);
        LogUtils.error("Paper", msg + error.toString());
    }
}
