/*
 * Success listener that requestOldPaper pairs with the old-interface request; it passes the
 * response stream unchanged to the loader's onPaperStreamLoaded hook.
 */
package com.obdera.frame.player.paper;

import com.android.volley.Response;

import java.io.InputStream;

/**
 * @FileName: com.obdera.frame.player.paper.NewPaperStreamListener.java
 * @Description: 请求旧讲义的Listener
 */
class NewPaperStreamListener implements Response.Listener<InputStream> {
    private final PaperLoader paper;

    NewPaperStreamListener(PaperLoader paper) {
        this.paper = paper;
    }

    @Override
    public void onResponse(InputStream response) {
        paper.onPaperStreamLoaded(response);
    }
}
