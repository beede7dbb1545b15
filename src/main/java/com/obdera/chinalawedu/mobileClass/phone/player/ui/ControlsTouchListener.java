/*
 * Touch handler that acts only when the finger lifts: with the controls visible it calls
 * toggleControls, otherwise it just refreshes the progress text.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 抬起手指时切换控制面板，并防止触摸事件传递到播放视图
 */
class ControlsTouchListener implements View.OnTouchListener {
    final SinglePlayerController controller;
    ControlsTouchListener(SinglePlayerController controller){
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (controller.controlsVisible) {
                controller.toggleControls();
            } else {
                controller.refreshProgressText();
            }
        }
        // Returning true consumes every touch event, down and move included, so none of them reach
        // the views beneath.
        return true;
    }
}
