/*
 * Handles the full-screen button by rotating the screen through the controller; without the
 * add-on, it closes the player instead.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.content.res.Configuration;
import android.view.View;

import com.obdera.lib.widget.ToastUtil;

/**
 * 全屏点击执行的任务包括横竖屏的切换
 */
class FullScreenClickListener implements View.OnClickListener {
    final PlayController controller;

    FullScreenClickListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        // For non-local playback in portrait, the paper and controls are toggled as well. When
        // addonAvailable is false, a toast asks the user to go back and reload, and the controller
        // is paused before the activity finishes.
        if (controller.addonAvailable) {
            controller.toggleOrientation();
            if (!controller.isLocalPlayback) {
                // 切换播放界面的横竖屏
                if (controller.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    controller.togglePaper();
                    controller.toggleControls();
                }
            }
        } else {
            ToastUtil.show(controller.activity, "变速插件安装完成，请返回重新加载！");
            controller.onPause();
            controller.activity.finish();
        }
    }
}
