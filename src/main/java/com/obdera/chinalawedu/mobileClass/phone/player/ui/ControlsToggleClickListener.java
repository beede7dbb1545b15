package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

/**
 * 切换上一节／下一节按钮的显示
 */
class ControlsToggleClickListener implements View.OnClickListener {
    final SinglePlayerController controller;
    ControlsToggleClickListener(SinglePlayerController controller){
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if(controller.previousImage.getVisibility() == View.GONE){
            controller.previousImage.setVisibility(View.VISIBLE);
            controller.nextImage.setVisibility(View.VISIBLE);
        }else{
            controller.previousImage.setVisibility(View.GONE);
            controller.nextImage.setVisibility(View.GONE);
        }
    }
}
