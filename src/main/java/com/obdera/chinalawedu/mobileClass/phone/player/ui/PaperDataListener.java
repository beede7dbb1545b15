package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import java.util.List;

import com.obdera.frame.player.paper.PaperDataCallback;

class PaperDataListener implements PaperDataCallback {

	final SinglePlayerController controller;

	PaperDataListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onDataLoaded(Object paramObject) {
		controller.paperRecords.setRecords((List) paramObject);
	}
}
