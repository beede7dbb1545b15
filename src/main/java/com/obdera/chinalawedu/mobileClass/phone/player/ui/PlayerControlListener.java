/*
 * Bridges the player's drag gesture to the controller's fast-seek state: the offset is reset when
 * a gesture starts, updated with each change factor, and applied and then reset when it ends.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;


class PlayerControlListener implements BaseVideoPlayer.ControlListener {
    final SinglePlayerController controller;
    
    PlayerControlListener(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public void onStart() {
        controller.resetFastSeek();
    }

    @Override
    public void onChange(float factor) {
        controller.adjustFastSeek(factor);
    }

    @Override
    public void onEnd() {
        controller.applyFastSeek();
        controller.resetFastSeek();
    }
}
