/*
 * Handles a tap on a SinglePlayerController's speed button: once the player is prepared, it either
 * steps the playback speed or starts downloading a speed add-on. A chain of guards runs first, and
 * each one shows a toast and stops: CPU support, a download flagged by the controller, and a
 * running AddonDownloadService. The chosen speed is written to both the controller's decodeType
 * and AppSettings so the two stay in step. It is then passed to the player and shown as the button
 * text.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.frame.app.AppUtil;
import com.obdera.frame.player.addon.AddonDownloadService;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

class SpeedButtonClickListener implements View.OnClickListener {
    final SinglePlayerController controller;

    SpeedButtonClickListener(SinglePlayerController singlePlayerController)
    {
        super();
        this.controller=singlePlayerController;
    }

    @Override
	public void onClick(View view)
    {
        // Taps before the player is prepared are ignored, with no message.
        if (controller.player.isPrepared()){
	        if(!CPUUtils.isVitamioSupport()){
	            ToastUtil.show(controller.getApplicationContext(), R.string.player_device_not_support_speed);
	            return;
	        }
	        //如果正在下载
	        if(controller.pluginInstalling){
	        	ToastUtil.show(controller.getApplicationContext(), "正在下载……");
	            return;
			}

	        //如果正在下载
	        if (AppUtil.isServiceRunning("AddonDownloadService", controller.context)) {
	        	// A download can be running while pluginInstalling is false, so the service itself
	        	// is checked too.
	        	ToastUtil.show(controller.getApplicationContext(), "正在下载……");
	            return;
			}

	        // The speed branch runs when speed is unsupported or the native player library is
	        // present. Only a device that supports speed but lacks the library falls through to
	        // the download branch.
	        if(!controller.isSpeedSupported() || Vitamio.hasLibPlayer(controller.context)){

		        //变速开关
				if (controller.player.getClass().equals(SurfacePlayer.class) && AppSettings.getInstance().isUseSysMediaPlayer()) {
					// With the system media player setting on, a SurfacePlayer gets this message
					// instead of the generic one below.
					ToastUtil.show(controller.getApplicationContext(), R.string.player_download_speed_off);
					return;
				}

		        if(controller.player.getClass().equals(SurfacePlayer.class)){
		        	ToastUtil.show(controller.getApplicationContext(), R.string.player_not_support_speed);
		        } else if (controller.pluginInstalled){
		        	
		        	// An add-on installed during this run cannot be used until it is loaded again,
		        	// so the speed is left unchanged.
		        	ToastUtil.show(controller.getApplicationContext(), "变速插件需要重新加载才能使用");
		        	
		        } else if (!controller.isSpeedSupported()){

		        	ToastUtil.show(controller.getApplicationContext(), R.string.player_device_not_support_speed);
		        } else {
		            //变速
		        	Button btn= ((Button)controller.speedButton);
		        	// decodeType cycles 1 -> 2 -> 3 -> 4 -> 1 for 1.0X, 1.2X, 1.5X and 1.8X. From
		        	// 3, the step to 4 happens only when CPUUtils.checkFeature() is true;
		        	// otherwise it wraps back to 1. Any other decodeType value changes nothing.
		        	if(controller.decodeType == 1){
		        		AppSettings.getInstance().setPlaySpeed(2);
		        		controller.decodeType=2;
	        			controller.player.setPlaybackSpeed(1.2f);
	        			btn.setText("1.2X");
		        	} else if(controller.decodeType == 2) {
		        		AppSettings.getInstance().setPlaySpeed(3);
		        		controller.decodeType=3;
	        			controller.player.setPlaybackSpeed(1.5f);
	        			btn.setText("1.5X");
		        	} else if(controller.decodeType == 3) {
		        		if (!CPUUtils.checkFeature()) {
			        		AppSettings.getInstance().setPlaySpeed(1);
			        		controller.decodeType=1;
		        			controller.player.setPlaybackSpeed(1f);
		        			btn.setText("1.0X");
						} else {
				        	AppSettings.getInstance().setPlaySpeed(4);
				        	controller.decodeType=4;
			        		controller.player.setPlaybackSpeed(1.8f);
			        		btn.setText("1.8X");
						}

		        	} else if (controller.decodeType == 4) {
		        		AppSettings.getInstance().setPlaySpeed(1);
		        		controller.decodeType=1;
	        			controller.player.setPlaybackSpeed(1f);
	        			btn.setText("1.0X");
		        	} 

		        }
	        } else {
	        	// 未安装变速插件，进入插件下载流程
	        	if (NetworkUtil.isNetworkAvailable(controller.context)) {
	        		// The flag is set before the service starts, so a second tap meets the
	        		// pluginInstalling guard above instead of starting another download.
	        		controller.pluginInstalling = true;
	        		Intent intent = new Intent(controller.context, AddonDownloadService.class);
	        		// The service receives the path Vitamio reports for its native library.
	        		intent.putExtra("vitamioLibARMPath", Vitamio.getLibARMPath(controller.context));
	        		controller.startService(intent);
	        		ToastUtil.show(controller.getApplicationContext(), R.string.player_download_speed_addon);
	        	} else {
	        		// Without a network, no download is attempted and the flag stays unset, so the
	        		// next tap tries again.
	        		ToastUtil.show(controller.getApplicationContext(), R.string.global_no_internet);
	        	}
	        }
        }

    }
}
