/*
 * Click listener that passes every tap on its view to the shared PlayController to start a
 * download.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final PlayController controller;

    ActionClickListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onClick( View v ) {
        controller.startDownload();
    }
}
