/*
 * Click listener that shows or hides the player controls through the controller on every tap.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {

    final PlayController controller;

    ReturnClickListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onClick( View v ) {
        controller.toggleControls();
    }
}
