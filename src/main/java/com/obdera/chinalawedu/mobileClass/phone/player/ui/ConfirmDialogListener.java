/*
 * Dialog button handler for the player controller: the positive button (-1) clears its
 * confirmPending flag and pauses playback, and any other button resumes playback.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final SinglePlayerController controller;

	ConfirmDialogListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		switch (i) {
		case -1:
			controller.confirmPending = false;
			controller.pausePlayback();
			break;
		default:
			controller.resumePlayback();
			break;
		}
	}
}
