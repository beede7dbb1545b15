package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.core.FramePlayer;

class PlaybackCallback implements FramePlayer.OnFinishListener {
    final SinglePlayerController controller;
    
    PlaybackCallback(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public void onFinish() {
        controller.dismissLoading();
        controller.handleFinish();
    }
}
