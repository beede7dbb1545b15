package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.paper.PaperLoadCallback;
import com.obdera.lib.crypto.UrlCodec;

class PaperUrlListener implements PaperLoadCallback {

	final SinglePlayerController controller;

	PaperUrlListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onSuccess(String paramString) {
		String str = UrlCodec.encode(paramString);
		controller.paperView.shwoPaper(str);
		controller.paperRecords.loadRecords(controller.paperSource,
				controller.videoItem.getVideoId());
	}

	@Override
	public void onFailure(String paramString) {
	}
}
