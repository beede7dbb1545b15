package com.obdera.chinalawedu.mobileClass.phone.player.ui;

class NoteContainerListener implements NoteContainer.PlaybackListener {

    final PlayController controller;

    NoteContainerListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onResumePlayback() {
        controller.resumePlayback();
    }

    @Override
    public void onPausePlayback() {
        controller.pausePlayback();
    }
}
