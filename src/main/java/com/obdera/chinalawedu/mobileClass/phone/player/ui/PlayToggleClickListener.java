package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.config.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.config.AppSettings;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

class PlayToggleClickListener implements OnClickListener {

	final SinglePlayerController controller;

	PlayToggleClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.playerUi.isPrepared())
			if (controller.paperMode) {
				controller.exitPaperMode();
				controller.paperTimeView.setTextColor(controller.getResources().getColor(
						R.color.player_paper_time_text));
				controller.paperView.paperLoader.loadPaper(controller.videoItem.getLocalPath(), AppKeys.VIDEO_KEY,
						controller.videoItem.getVideoId());
			} else {
				if (controller.videoItem.getMediaType() == 1) {
					if (NetworkUtil.isNetworkAvailable(controller.context)) {
						if (NetworkUtil.isWifiConnected(controller.context)
								|| !AppSettings.getInstance().isWifiOnly()) {
							controller.playerUi.setPlayOnline(true);
							controller.startPlay(3);
						}
					} else {
						ToastUtil.showToast(controller.context.getApplicationContext(),
								R.string.global_no_internet);
					}
				} else {
					controller.enterPaperMode();
				}

			}
	}
}
