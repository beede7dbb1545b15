/*
 * Click listener that toggles the paper view only while the controller is in local playback;
 * otherwise the tap is ignored.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final PlayController controller;

    PlayClickListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onClick( View v ) {
        if( controller.isLocalPlayback ) {
            controller.togglePaper();
        }
    }
}
