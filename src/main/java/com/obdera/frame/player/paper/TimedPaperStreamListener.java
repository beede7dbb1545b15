/*
 * Success listener for time-point requests; it keeps the extName given to requestTimedPaper and
 * passes it, together with the stream, to onTimedPaperStreamLoaded.
 */
package com.obdera.frame.player.paper;

import com.android.volley.Response;

import java.io.InputStream;

/**
 * @FileName: com.obdera.frame.player.paper.TimedPaperStreamListener.java
 * @Description: 请求时间点的Listener
 */
class TimedPaperStreamListener implements Response.Listener<InputStream> {
    private final PaperLoader paper;
    /**
     * Fixed at construction, so each request delivers the extName it was created with.
     */
    private final String extName;

    TimedPaperStreamListener(PaperLoader paper, String extName) {
        this.paper = paper;
        this.extName = extName;
    }

    @Override
    public void onResponse(InputStream response) {
        paper.onTimedPaperStreamLoaded(response, extName);
    }
}
