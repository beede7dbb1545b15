/*
 * Click handler that pauses playback only when the current playback second maps to a note node; in
 * every other case it explains why with a toast.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

class NextVideoClickListener implements OnClickListener {

	final SinglePlayerController controller;

	NextVideoClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		// The whole body runs only if the player is prepared or its position is still zero or
		// less; otherwise the click is silently ignored.
		if (controller.player.isPrepared() || controller.player.getCurrentPosition() <= 0)
			if (!NetworkUtil.isNetworkAvailable(controller.context))
				ToastUtil.showToast(controller.getApplicationContext(),
						R.string.global_no_internet);
			else if ((controller.timeFormatter == null || controller.timeFormatter.isEmpty())) {
				ToastUtil.showToast(controller.getApplicationContext(),
						R.string.player_not_support_note);
			} else {
				// Position is in milliseconds and the node lookup takes seconds, so 95400 ms asks
				// for the node at second 95; a non-empty id pauses playback.
				if (StringUtil.isNotEmpty(controller.timeFormatter
						.getNodeIdAt(controller.player.getCurrentPosition() / 1000)))
					controller.pausePlayback();
				else {
					ToastUtil.showToast(controller.getApplicationContext(),
							R.string.player_not_support_note);
				}
			}
	}
}
