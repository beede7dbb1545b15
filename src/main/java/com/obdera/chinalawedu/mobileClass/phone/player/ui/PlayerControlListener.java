package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.core.ControlListener;

class PlayerControlListener implements ControlListener {
    final SinglePlayerController controller;
    
    PlayerControlListener(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public void onStart() {
        controller.onControlStart();
    }

    @Override
    public void onChange(float factor) {
        controller.adjustVolume(factor);
    }

    @Override
    public void onEnd() {
        controller.onControlEnd();
    }
}
