/*
 * Click handler for the help image: it records in AppSettings that the guide was shown, then hides
 * the controller's help image with GONE so it takes no layout space.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;

class HideViewClickListener implements OnClickListener {

	final SinglePlayerController controller;

	HideViewClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View view) {
		AppSettings.getInstance().setGuideShown();
		controller.helpImage.setVisibility(View.GONE);
	}
}
