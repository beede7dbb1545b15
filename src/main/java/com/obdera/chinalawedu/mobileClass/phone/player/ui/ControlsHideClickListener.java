/*
 * Hides the controller's video list panel and its translucent button when clicked, acting directly
 * on the controller's view fields and keeping no state of its own.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

class ControlsHideClickListener implements View.OnClickListener {
    final SinglePlayerController controller;

    ControlsHideClickListener(SinglePlayerController singlePlayerController)
    {
        super();
        this.controller=singlePlayerController;
    }

    @Override
	public void onClick(View view)
    {
      //隐藏面板
      controller.videoListLayout.setVisibility(View.GONE);
      controller.translucentButton.setVisibility(View.GONE);
    }
}
