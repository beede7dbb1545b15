/*
 * Click handler that flips the controller's video list and its translucent mask between visible
 * and gone together, so both views share one state whenever this listener changes them.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

/**
 * 切换视频列表及其遮罩的显示
 */
class ControlsToggleClickListener implements View.OnClickListener {
    final SinglePlayerController controller;
    ControlsToggleClickListener(SinglePlayerController controller){
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as hidden; a list that is INVISIBLE is treated as shown and gets
        // hidden.
        if(controller.videoListLayout.getVisibility() == View.GONE){
            controller.videoListLayout.setVisibility(View.VISIBLE);
            controller.translucentButton.setVisibility(View.VISIBLE);
        }else{
            controller.videoListLayout.setVisibility(View.GONE);
            controller.translucentButton.setVisibility(View.GONE);
        }
    }
}
