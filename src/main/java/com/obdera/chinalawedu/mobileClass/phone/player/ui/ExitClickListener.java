/*
 * Click handler for the exit dialog's buttons: it always closes the dialog first, then the exit
 * button leaves the player and cancel either returns to the course screen or resumes playback.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.CourseActivity;

class ExitClickListener implements OnClickListener {

	final SinglePlayerController controller;

	ExitClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		controller.dismissExitDialog();
		int viewId = view.getId();
		if (viewId == R.id.bt_exit) {
			controller.exitPlayer();
		} else if (viewId == R.id.bt_cancel) {

			// If the player still reports playing, this screen finishes and CourseActivity opens;
			// otherwise playback is resumed.
			if (controller.player.isPlaying()) {
				controller.finish();
				Intent it = new Intent(controller, CourseActivity.class);
				controller.startActivity(it);
			} else {
				controller.resumePlayback();
			}
		}
	}
}
