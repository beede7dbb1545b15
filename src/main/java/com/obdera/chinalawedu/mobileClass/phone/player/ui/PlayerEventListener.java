package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.core.FramePlayer;

class PlayerEventListener implements FramePlayer.OnPlayerEventListener {
    final SinglePlayerController controller;
    
    PlayerEventListener(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public boolean onPlayerEvent() {
        controller.handlePlayerEvent();
        return false;
    }
}
