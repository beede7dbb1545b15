/*
 * Keeps playback in step with the note panel: showing the note pauses the shared controller's
 * player, and hiding it resumes playback.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

class NoteContainerListener implements NoteContainer.NoteStateListener {

    final PlayController controller;

    NoteContainerListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onNoteHidden() {
        controller.resumePlayback();
    }

    @Override
    public void onNoteShown() {
        controller.pausePlayback();
    }
}
