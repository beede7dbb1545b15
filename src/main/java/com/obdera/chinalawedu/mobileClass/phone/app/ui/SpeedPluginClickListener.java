/*
 * Starts the speed plugin download only after a chain of guards passes, each showing a message and
 * returning early. The order is: an install already running, device and config support, library
 * already present, the Wi-Fi-only policy, then general connectivity. Only then is the add-on
 * download service started with the library path as an extra.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.frame.player.addon.AddonDownloadService;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.util.Properties;

/**
 * 安装倍速播放插件
 * 
 */
class SpeedPluginClickListener implements View.OnClickListener {
	final SettingActivity activity;
	SpeedPluginClickListener(SettingActivity activity) { this.activity = activity; }
	@Override
	public void onClick(View v) {
		// The installing flag lives on the activity, so repeated taps during a download only show
		// the in-progress message.
		if (activity.installing) {
			Toast.makeText(activity.context, R.string.setting_downloading_speed_plugin, Toast.LENGTH_SHORT).show();
			return;
		}
		Properties p = AppConfig.getInstance().getProperties();
		// Either the CPU check failing or the hasVitamio config property being "false" counts as
		// unsupported.
		if (!CPUUtils.isVitamioSupport() || p.getProperty("hasVitamio").equals("false")) {
			Toast.makeText(activity.context, R.string.setting_not_support_speed_plugin, Toast.LENGTH_SHORT).show();
			return;
		}
		// An already present library updates the install label and shows a toast instead of
		// downloading again.
		if (Vitamio.hasLibPlayer(activity.context)) {
			activity.speedKitInstallText.setText(R.string.setting_speed_plugin_install);
			Toast.makeText(activity.context, R.string.setting_speed_plugin_install, Toast.LENGTH_SHORT).show();
			return;
		}
		// Mobile data blocks the start only when the download manager is set to Wi-Fi only;
		// otherwise the flow moves on to the network check.
		if (!NetworkUtil.isWifiConnected(activity.activity) && DownloadManager.getInstance().isWifiOnly()) {
			ToastUtil.showToast(activity.activity, R.string.global_please_use_wifi);
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(activity.context)) {
			Toast.makeText(activity.context, R.string.global_no_internet, Toast.LENGTH_SHORT).show();
			return;
		}
		
		Intent intent = new Intent(activity.context, AddonDownloadService.class);
		intent.putExtra("vitamioLibARMPath", Vitamio.getLibARMPath(activity.context));
		activity.startService(intent);
		activity.installing = true;
	}
}
