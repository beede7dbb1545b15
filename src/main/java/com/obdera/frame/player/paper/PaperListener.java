/*
 * Receives paper updates: content, saved paths or types, depending on the caller.
 */
package com.obdera.frame.player.paper;

/**
 * 培养方案监听器
 */
public interface PaperListener {

    /**
     * 培养方案更新了
     */
    public void onPaperChanged(String divId);

    public void onLoadError(String error);

}
