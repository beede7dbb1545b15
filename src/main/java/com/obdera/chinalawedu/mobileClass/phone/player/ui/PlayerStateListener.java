/*
 * Tracks network state for the controller. It resumes playback when the network returns and, when
 * the network is lost, pauses only if the current item's download type is -1.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.frame.player.listener.NetworkStateListener;
import com.obdera.lib.widget.ToastUtil;

class PlayerStateListener implements NetworkStateListener {

    final PlayController controller;

    PlayerStateListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onNetworkConnected() {
        controller.netConnected = true;
        controller.resumePlayback();
    }

    @Override
    public void onNetworkDisconnected() {
        controller.netConnected = false;
        // Items with any other download type keep playing without a network, and a missing play
        // state also skips the pause.
        if( controller.activity.getPlayState() != null && controller.courseStatus.getDownloadType( controller.cwareId, controller.activity.getPlayState().getCurrentChapter().getCourseName(),
                controller.activity.getPlayState().getFormattedTime() ) == -1 ) {
            controller.pausePlayback();
            ToastUtil.showToast( controller.activity, R.string.no_internet );
        }
    }
}
