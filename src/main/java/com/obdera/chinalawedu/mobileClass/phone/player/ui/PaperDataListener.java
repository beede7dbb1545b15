/*
 * Callback that passes each loaded result to the controller's timeFormatter as its time nodes; a
 * result that is not a List throws ClassCastException.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import java.util.List;

import com.obdera.frame.player.paper.ResultCallback;

class PaperDataListener implements ResultCallback {

	final SinglePlayerController controller;

	PaperDataListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(Object result) {
		controller.timeFormatter.setTimeNodes((List) result);
	}
}
