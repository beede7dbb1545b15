package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.config.AppConstants;
import com.obdera.frame.player.core.FramePlayer;
import com.obdera.lib.widget.ToastUtil;

class PlayerErrorListener implements FramePlayer.OnErrorListener {
    final SinglePlayerController controller;
    
    PlayerErrorListener(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public boolean onError() {
        if (controller.cursor.getPlayType() != 1) {
            if (!controller.courseProgress.isPrepared()) {
            	ToastUtil.show(controller, R.string.player_error_connection);
            }
        } else {
        	ToastUtil.show(controller, R.string.player_error_file);
        }
        controller.dismissLoading();
        return false;
    }
    
    @Override
    public boolean onErrorCode(int extra) {
        if (extra == -1 && controller.playingVideo) {
            controller.stopVideo();
            ToastUtil.show(controller, "此课程无视频讲解");
            controller.userDataManager.dao.update(controller.cursor.getLocalPath(),
            		AppConstants.NO_VIDEO, controller.cursor.getVideoIndex());
        }
        return false;
    }
}
