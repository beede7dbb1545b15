/*
 * Forwards a player event to the controller's control toggle and always returns false.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;


class PlayerEventListener implements BaseVideoPlayer.PlayEventListener {
    final SinglePlayerController controller;
    
    PlayerEventListener(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public boolean onPlayerEvent() {
        controller.toggleControls();
        return false;
    }
}
