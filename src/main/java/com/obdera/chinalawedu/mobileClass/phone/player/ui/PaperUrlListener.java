/*
 * When the paper content changes, it is encoded with UrlCodec and shown through paperUI, then time
 * nodes for this class and formatted time are loaded from the network; onLoadError does nothing.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.paper.PaperListener;
import com.obdera.lib.crypto.UrlCodec;

class PaperUrlListener implements PaperListener {

	final SinglePlayerController controller;

	PaperUrlListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onPaperChanged(String content) {
		String str = UrlCodec.encode(content);
		controller.paperUI.shwoPaper(str);
		controller.timeFormatter.loadFromNetwork(controller.classId,
				controller.playbackCursor.getFormattedTime());
	}

	@Override
	public void onLoadError(String error) {
	}
}
