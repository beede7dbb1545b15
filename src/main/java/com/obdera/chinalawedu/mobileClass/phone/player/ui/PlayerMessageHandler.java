/*
 * Handler for controller messages: what 1 asks the controller to hide controls if needed and what
 * 3 refreshes the progress text; every message then also reaches the base Handler.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.os.Handler;
import android.os.Message;

class PlayerMessageHandler extends Handler {

	final SinglePlayerController controller;
	PlayerMessageHandler(SinglePlayerController controller){
		this.controller = controller;
	}
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			controller.hideControlsIfNeeded();
			break;
		case 3:// 播放计时：每秒刷新进度并同步讲义
			controller.refreshProgressText();
			break;
		}
		super.handleMessage(message);
	}
}
