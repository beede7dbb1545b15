/*
 * Relays the player's boolean state to its SinglePlayerController: a true state refreshes the
 * progress text, and a false one toggles the controls.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.listener.BooleanStateListener;

class SinglePlayerStateListener implements BooleanStateListener {
    final SinglePlayerController controller;
    
    SinglePlayerStateListener(SinglePlayerController controller){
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
