/*
 * Pauses the course activity's playback while the note panel is shown and resumes it when the
 * panel is hidden. Both calls do nothing while the activity has no play controller.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.obdera.chinalawedu.mobileClass.phone.player.ui.NoteContainer;

class NoteContainerCallback implements
		NoteContainer.NoteStateListener {
	final CourseClassNewActivity activity;

	NoteContainerCallback(CourseClassNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoteHidden() {
		if (activity.playController != null) {
			activity.playController.resumePlayback();
		}

	}

	@Override
	public void onNoteShown() {
		if (activity.playController != null) {
			activity.playController.pausePlayback();
		}
	}

}
