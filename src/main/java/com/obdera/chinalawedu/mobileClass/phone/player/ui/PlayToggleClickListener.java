/*
 * Click handler that switches between lecture and video views once the player is prepared; before
 * that, clicks do nothing.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

class PlayToggleClickListener implements OnClickListener {

	final SinglePlayerController controller;

	PlayToggleClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.player.isPrepared())
			if (controller.lectureMode) {
				controller.showVideoMode();
				controller.timeTextView.setTextColor(controller.getResources().getColor(
						R.color.player_paper_time_text));
				controller.paperUI.loader.loadPaper(controller.playbackCursor.getItemPath(), AppKeys.prefsName,
						controller.playbackCursor.getFormattedTime());
			} else {
				// Media type 1 needs the network: with Wi-Fi, or with the play check setting off,
				// it sets localPlayEnabled and calls playItem(3); on other networks with the check
				// on, nothing happens. Other media types switch straight to lecture mode.
				if (controller.playbackCursor.getMediaType() == 1) {
					if (NetworkUtil.isNetworkAvailable(controller.context)) {
						if (NetworkUtil.isWifiConnected(controller.context)
								|| !AppSettings.getInstance().isPlayCheck()) {
							controller.player.localPlayEnabled = true;
							controller.playItem(3);
						}
					} else {
						ToastUtil.showToast(controller.context.getApplicationContext(),
								R.string.global_no_internet);
					}
				} else {
					controller.showLectureMode();
				}

			}
	}
}
