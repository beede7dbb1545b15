/*
 * Click handler that pauses playback before showing the note, so the video is stopped while the
 * note is displayed.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.view.View.OnClickListener;

class ResetPlayClickListener implements OnClickListener {

	final SinglePlayerController controller;

	ResetPlayClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		controller.pausePlayback();
		controller.showNote();
	}
}
