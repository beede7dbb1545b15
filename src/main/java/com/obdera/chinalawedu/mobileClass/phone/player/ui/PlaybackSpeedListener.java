package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.widget.Button;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.config.AppKeys;
import com.obdera.frame.player.core.BasePlayerUi;

class PlaybackSpeedListener implements BasePlayerUi.PreparedListener {

	final SinglePlayerController controller;

	PlaybackSpeedListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onPrepared() {
		Button playpsBtn;
		playpsBtn = (Button) controller.speedButton;
		switch (controller.speedLevel) {
		case 1:
			playpsBtn.setText("1.0X");
			controller.playerUi.setPlaybackSpeed(1.0F);
			break;
		case 2:
			playpsBtn.setText("1.2X");
			controller.playerUi.setPlaybackSpeed(1.2F);
			break;
		case 3:
			playpsBtn.setText("1.5X");
			controller.playerUi.setPlaybackSpeed(1.5F);
			break;
		case 4:
			playpsBtn.setText("1.8X");
			controller.playerUi.setPlaybackSpeed(1.8F);
			break;
		}
		controller.positionStore.ensureRecord(controller.videoItem.getCourse().getId(),
				controller.videoItem.getVideoId(),
				controller.videoItem.getVideo().getName());
		int position;
		if (controller.pendingPosition != 0) {
			position = controller.pendingPosition;
			controller.pendingPosition = 0;
		} else {
			position = controller.positionStore
					.getLastPosition(controller.videoItem.getVideoId());
		}
		controller.paperView.paperLoader.loadPaper(controller.videoItem.getLocalPath(), AppKeys.VIDEO_KEY,
				controller.videoItem.getVideoId());
		controller.playerUi.playFrom(position);
		controller.playButton
				.setBackgroundResource(R.drawable.pause_button);
		controller.playerUi.getSurfaceView().invalidate();
		controller.hidePopup();
	}
}
