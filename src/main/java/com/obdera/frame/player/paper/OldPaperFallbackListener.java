/*
 * Error listener for the new-interface paper request: it logs the error and then retries through
 * the old interface with the URL captured at construction.
 */
package com.obdera.frame.player.paper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.frame.log.LogUtils;

/**
 * @FileName: com.obdera.frame.player.paper.OldPaperFallbackListener.java
 * @Description: 加载新接口讲义失败，开始加载旧接口的Listener
 */
class OldPaperFallbackListener implements Response.ErrorListener {
    private final PaperLoader paper;
    /**
     * The old-interface URL that fetchPaperData built alongside the new one.
     */
    private final String oldUrl;

    OldPaperFallbackListener(PaperLoader paper, String oldUrl) {
        this.paper = paper;
        this.oldUrl = oldUrl;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtils.error("Paper", "请求新讲义错误，继续请求旧讲义"
                + error.toString());
        // requestOldPaper returns silently when there is no network, so in that case no further
        // listener runs.
        paper.requestOldPaper(oldUrl);
    }
}
