/*
 * Dispatches controller messages by their what value: 1 hides the controls, 3 refreshes progress
 * and 50 plays the current session item with 1 as the second argument. Any other value is ignored.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.os.Handler;
import android.os.Message;

class PlayHandler extends Handler {

    final PlayController controller;

    PlayHandler( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void handleMessage( Message msg ) {
        switch ( msg.what ) {
            case 1:
                controller.hideControls();
                break;
            case 3:
                controller.updateProgress();
                break;
            case 50:
                PlayController.callPlayChapterItem( controller, controller.playSession.getCurrentItem(), 1 );
                break;
        }
        // The base Handler implementation does nothing, so this call adds no behavior.
        super.handleMessage( msg );
    }
}
