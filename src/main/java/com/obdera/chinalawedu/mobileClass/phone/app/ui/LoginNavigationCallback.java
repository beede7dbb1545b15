/*
 * Runs when logout is confirmed. It clears the login state and session fields in PageExtra, stops
 * the download service, resets the stored lastlogin value and notifies observers of the login URI.
 * It then marks the menu as logged out, opens the prepared intent and toggles the menu.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.util.ConfirmDialog;
import com.obdera.chinalawedu.mobileClass.phone.download.service.DownloadService;

class LoginNavigationCallback implements ConfirmDialog.ConfirmCallback {
	final BaseUiActivity activity;
	private final Intent intent;
	LoginNavigationCallback(BaseUiActivity activity, Intent intent) { 
		this.activity = activity;
		this.intent = intent;
	}
	@Override
	public void onConfirm() {
		activity.slideMenu.setLoginState("您还未登录");
		PageExtra.setHistorySynced(false);
		PageExtra.setUserName("");
		PageExtra.setUid("");
		PageExtra.setUserName("");
		// This local intent shadows the field and is used only to stop the download service.
		Intent intent = new Intent(activity.context, DownloadService.class);
		activity.stopService(intent);
		AppSettings.getInstance().putIntValue("lastlogin", 0);
		activity.context.getContentResolver().notifyChange(BaseUiActivity.loginUri, null);
		activity.slideMenu.setLoginButtonState(true);
		// Tag 107 goes on the intent passed in at construction, not on the local service intent
		// above.
		this.intent.putExtra(BaseUiActivity.slideMenuTag, 107);
		activity.startActivity(this.intent);
		activity.slideMenu.toggleSlide();
	}
}
