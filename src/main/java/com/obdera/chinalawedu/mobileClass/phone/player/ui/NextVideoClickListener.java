package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

class NextVideoClickListener implements OnClickListener {

	final SinglePlayerController controller;

	NextVideoClickListener(SinglePlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(View v) {
		if (controller.playerUi.isPrepared() || controller.playerUi.getCurrentPosition() <= 0)
			if (!NetworkUtil.isNetworkAvailable(controller.context))
				ToastUtil.showToast(controller.getApplicationContext(),
						R.string.global_no_internet);
			else if ((controller.paperRecords == null || controller.paperRecords.isEmpty())) {
				ToastUtil.showToast(controller.getApplicationContext(),
						R.string.player_not_support_note);
			} else {
				if (controller.paperRecords
						.findRecord(controller.playerUi.getCurrentPosition() / 1000) != null)
					controller.pausePlayer();
				else {
					ToastUtil.showToast(controller.getApplicationContext(),
							R.string.player_not_support_note);
				}
			}
	}
}
