package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.paper.PaperListener;

class EmptyPaperListener implements PaperListener {

	final SinglePlayerController controller;

	EmptyPaperListener(SinglePlayerController controller) {
		this.controller = controller;
	}
}
