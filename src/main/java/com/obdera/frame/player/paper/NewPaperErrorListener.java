/*
 * Handles a failed old-interface paper request sent by PaperLoader.requestOldPaper. It marks
 * loading as finished, shows a fixed failure text through the content listener, and logs the
 * Volley error.
 */
package com.obdera.frame.player.paper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.request.VolleyErrorHelper;
import com.obdera.frame.log.LogUtils;

/**
 * @FileName: com.obdera.frame.player.paper.NewPaperErrorListener.java
 * @Description: 请求旧讲义错误的Listener
 */
class NewPaperErrorListener implements Response.ErrorListener {
    private final PaperLoader paper;

    NewPaperErrorListener(PaperLoader paper) {
        this.paper = paper;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // loaded is set even though the request failed, so isLoaded then reports a finished
        // attempt rather than a success.
        paper.loaded = true;
        if (paper.contentListener != null) {
            // The listener may be null; the fixed message then goes nowhere, and the failure only
            // appears in the log below.
            paper.contentListener.onLoadError("加载讲义失败");
        }
        String msg = VolleyErrorHelper.getMessage(error, paper.context);
        LogUtils.error("Paper", msg + error.toString());
    }
}
