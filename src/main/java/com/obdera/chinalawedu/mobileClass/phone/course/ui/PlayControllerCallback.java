/*
 * Resets the course activity's screen when the player raises a playback event. It selects the
 * first tab, clears the saved position with -1, enters video mode, sets the note and FAQ dirty
 * flags and clears the paper flag, then shows the current video's name in both title views before
 * showing the paper.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.obdera.chinalawedu.mobileClass.phone.player.ui.PlayController;

class PlayControllerCallback implements PlayController.PlaybackCallback {
	final CourseClassNewActivity activity;

	PlayControllerCallback(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPlaybackEvent() {
		activity.rollLine.selectTab(0);
		activity.playState.setSavedPosition(-1);
		activity.videoMode = true;
		activity.paperDirty = false;
		activity.noteDirty = true;
		activity.faqDirty = true;
		// The play state's current item must be non-null here, since its video name is read twice.
		activity.titleTextViewNew.setText(activity.playState.getCurrentItem().getVideoName());
		activity.playerTitleTextView.setText(activity.playState.getCurrentItem().getVideoName());
		activity.showPaper();
	}
}
