/*
 * Runs when the player becomes prepared: it applies the chosen speed, inserts a study record if
 * missing, picks the start position, loads the paper, resumes there and dismisses the exit dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.widget.Button;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;

class PlaybackSpeedListener implements BaseVideoPlayer.PlayStateListener {

	final SinglePlayerController controller;

	PlaybackSpeedListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onPrepared() {
		Button playpsBtn;
		playpsBtn = (Button) controller.speedButton;
		// decodeType 1 to 4 maps to 1.0X, 1.2X, 1.5X and 1.8X for both the button label and the
		// player; any other value leaves both unchanged.
		switch (controller.decodeType) {
		case 1:
			playpsBtn.setText("1.0X");
			controller.player.setPlaybackSpeed(1.0F);
			break;
		case 2:
			playpsBtn.setText("1.2X");
			controller.player.setPlaybackSpeed(1.2F);
			break;
		case 3:
			playpsBtn.setText("1.5X");
			controller.player.setPlaybackSpeed(1.5F);
			break;
		case 4:
			playpsBtn.setText("1.8X");
			controller.player.setPlaybackSpeed(1.8F);
			break;
		}
		controller.recordStore.insertIfMissing(controller.playbackCursor.getCurrentChapter().getCourseName(),
				controller.playbackCursor.getFormattedTime(),
				controller.playbackCursor.getCurrentItem().getPosition());
		int position;
		// A non-zero savedPosition wins and is cleared to 0 so it is used only once; otherwise the
		// stored study millis for this formatted time are used.
		if (controller.savedPosition != 0) {
			position = controller.savedPosition;
			controller.savedPosition = 0;
		} else {
			position = controller.recordStore
					.getStudyMillis(controller.playbackCursor.getFormattedTime());
		}
		controller.paperUI.loader.loadPaper(controller.playbackCursor.getItemPath(), AppKeys.prefsName,
				controller.playbackCursor.getFormattedTime());
		controller.player.resumeAt(position);
		controller.playPauseButton
				.setBackgroundResource(R.drawable.pause_button);
		controller.player.getSurfaceView().invalidate();
		controller.dismissExitDialog();
	}
}
