/*
 * Holds the player controller for the PaperMarker interface and adds no behaviour of its own.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import com.obdera.frame.player.paper.PaperMarker;

class EmptyPaperListener implements PaperMarker {

	final SinglePlayerController controller;

	EmptyPaperListener(SinglePlayerController controller) {
		this.controller = controller;
	}
}
