/*
 * Maps player errors to toasts chosen by the item's status, and on error code -1 switches the
 * controller into lecture mode.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.lib.widget.ToastUtil;

class PlayerErrorListener implements BaseVideoPlayer.PlayErrorCallback {
    final SinglePlayerController controller;
    
    PlayerErrorListener(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public boolean onError() {
        // Status 1 gets the file-error toast; any other status gets the connection toast only if
        // the player never finished preparing.
        if (controller.playbackCursor.getItemStatus() != 1) {
            if (!controller.player.isPrepared()) {
            	ToastUtil.show(controller, R.string.player_error_connection);
            }
        } else {
        	ToastUtil.show(controller, R.string.player_error_file);
        }
        controller.player.hideLoading();
        return false;
    }
    
    @Override
    public boolean onErrorCode(int extra) {
        // Acts only outside lecture mode, stopping playback before the switch.
        if (extra == -1 && !controller.lectureMode) {
            controller.player.stop();
            ToastUtil.show(controller, "此课程无视频讲解");
            controller.showLectureMode();
        }
        return false;
    }
}
