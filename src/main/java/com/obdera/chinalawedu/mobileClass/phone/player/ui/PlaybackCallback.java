/*
 * End-of-playback callback that hides the player's loading indicator and then asks the controller
 * to show its exit dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;


class PlaybackCallback implements BaseVideoPlayer.PlayEndCallback {
    final SinglePlayerController controller;
    
    PlaybackCallback(SinglePlayerController controller){
        this.controller = controller;
    }
    
    @Override
    public void onComplete() {
        controller.player.hideLoading();
        controller.showExitDialog();
    }
}
