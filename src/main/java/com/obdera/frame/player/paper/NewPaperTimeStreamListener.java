/*
 * Success listener that requestNewPaper attaches to the new-interface request; the stream goes
 * unchanged to the loader's onNewPaperStreamLoaded hook.
 */
package com.obdera.frame.player.paper;

import com.android.volley.Response;

import java.io.InputStream;

/**
 * @FileName: com.obdera.frame.player.paper.NewPaperTimeStreamListener.java
 * @Description: 请求新讲义的Listener
 */
class NewPaperTimeStreamListener implements Response.Listener<InputStream> {
    private final PaperLoader paper;

    NewPaperTimeStreamListener(PaperLoader paper) {
        this.paper = paper;
    }

    @Override
    public void onResponse(InputStream response) {
        paper.onNewPaperStreamLoaded(response);
    }
}
