/*
 * Seeks playback to the note node the user picks, then re-syncs the note view to the new playback
 * time.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.paper.PaperUI;

/**
 * 讲义片段定位监听器
 */
class PaperSelectListener implements PaperUI.SyncPlayerListener {
    final SinglePlayerController controller;
    
    PaperSelectListener(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public void onSyncPlayer(String root) {
        // The node index is treated as seconds and scaled to milliseconds for seekTo; a value of
        // 90 seeks to 90000 ms.
        int position = controller.timeFormatter.getNodeIndex(root) * 1000;
        controller.player.seekTo(position);
        controller.syncPaperByTime();
    }
}
