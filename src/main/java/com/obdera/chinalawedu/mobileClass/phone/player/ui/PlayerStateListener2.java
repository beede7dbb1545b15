package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.listener.BooleanStateListener;

class PlayerStateListener2 implements BooleanStateListener {
    final SinglePlayerController controller;
    
    PlayerStateListener2(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public void onStateChanged(boolean playing) {
        if (playing) {
            controller.refreshProgressText();
        } else {
            controller.toggleControls();
        }
    }
}
