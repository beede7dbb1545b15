/*
 * Click handler that only shows the player_last_video toast through the controller's context; it
 * changes no playback state.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.lib.widget.ToastUtil;

class LastVideoClickListener implements OnClickListener {

	final SinglePlayerController controller;

	LastVideoClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		ToastUtil.showToast(controller.context, R.string.player_last_video);
	}
}
