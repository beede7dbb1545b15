package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.listener.OnStateListener;

class PlayerStateListener2 implements OnStateListener {
    final SinglePlayerController controller;
    
    PlayerStateListener2(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public void onStateChanged(boolean playing) {
        if (playing) {
            controller.updateProgress();
        } else {
            controller.toggleControls();
        }
    }
}
