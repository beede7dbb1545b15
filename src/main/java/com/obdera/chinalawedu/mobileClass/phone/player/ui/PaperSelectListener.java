package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.paper.PaperUI;

/**
 * 讲义片段定位监听器
 */
class PaperSelectListener implements PaperUI.OnSelectListener {
    final SinglePlayerController controller;
    
    PaperSelectListener(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public void onSelect(String root) {
        int position = controller.studyReporter.getTime(root) * 1000;
        controller.courseProgress.seekTo(position);
        controller.syncPaper(position);
    }
}
