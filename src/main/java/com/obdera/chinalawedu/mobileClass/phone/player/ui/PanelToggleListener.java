/*
 * Toggles the note panel on click: a hidden panel is opened for purchasers with playback paused,
 * and an open panel is closed with playback resumed.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.lib.widget.ToastUtil;

class PanelToggleListener implements View.OnClickListener {

    final PlayController controller;

    PanelToggleListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onClick( View v ) {
        // Any visibility other than GONE, including INVISIBLE, takes the closing path at the end.
        if( controller.noteLayout.getVisibility() == View.GONE ) {
            // With no play session the tap does nothing. Without a purchase, the message depends
            // on whether history is synced: a not-purchased message if it is, a not-logged-in
            // message otherwise.
            if( controller.playSession != null ) {
                if( controller.activity.purchased ) {
                    controller.pausePlayback();
                    controller.noteLayout.setVisibility( View.VISIBLE );
                    controller.noteLayout.removeAllViews();
                    controller.showNote();
                    return;
                }
                if( PageExtra.isHistorySynced() ) {
                    ToastUtil.showMessage( controller.activity, "您还没有购买" );
                    return;
                }
                ToastUtil.showMessage( controller.activity, "您还没有登录" );
                return;
            }
            return;
        }
        controller.resumePlayback();
        controller.noteLayout.setVisibility( View.GONE );
        controller.noteLayout.removeAllViews();
    }
}
