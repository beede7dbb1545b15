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
      controller.topPanel.setVisibility(View.GONE);
      controller.bottomPanel.setVisibility(View.GONE);
    }
}
