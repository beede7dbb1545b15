/*
 * Toggles playback when the play/pause tool is tapped, asking the shared controller to pause or
 * resume.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

// 课件播放、暂停点击事件

class SingleShowToolClickListener implements View.OnClickListener {
    final SinglePlayerController controller;

    SingleShowToolClickListener(SinglePlayerController singlePlayerController)
    {
        super();
        this.controller=singlePlayerController;
    }

    @Override
	public void onClick(View view)
    {
      // The player's current state decides the action, so one button serves both pause and resume.
      if (controller.player.isPlaying()) {
        controller.pausePlayback();
      } else {
        controller.resumePlayback();
      }
    }
}
