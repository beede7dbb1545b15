/*
 * Handles the speed button: it fetches the Vitamio speed add-on, explains why the speed cannot
 * change, or cycles the playback speed. The branches are tested in order, so a missing Vitamio
 * library takes priority over the player-class checks, and the speed cycle runs only for a player
 * that is not exactly AvPlayUI on a Vitamio-capable device. Each speed step writes AppSettings,
 * the controller's playerType, the player speed and the button label together, so all four stay in
 * step.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.frame.player.addon.AddonDownloadService;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

class SpeedClickListener implements View.OnClickListener {
    final PlayController controller;

    SpeedClickListener( PlayController playController ) {
        controller = playController;
    }

    @Override
    public void onClick( View v) {
        if( controller.vitamioSupported && !Vitamio.hasLibPlayer( controller.activity ) ) {
            // With no Wi-Fi and a download running, the add-on fetch is refused; otherwise any
            // available network is enough.
            if( !NetworkUtil.isWifiConnected( controller.activity ) && DownloadManager.getInstance().isDownloading() ) {
                ToastUtil.showToast( controller.activity, R.string.global_please_use_wifi );
            } else if( NetworkUtil.isNetworkAvailable( controller.activity ) ) {
                // compareAndSet lets only the tap that flips addonDownloading from false to true
                // start the service; while the flag stays true, later taps only show a downloading
                // toast.
                if( controller.addonDownloading.compareAndSet( false, true ) ) {
                    // The receiver is registered before startService, so it is in place from the
                    // moment the service starts.
                    controller.registerAddonReceiver();
                    Intent intent = new Intent( controller.activity, AddonDownloadService.class );
                    intent.putExtra( "vitamioLibARMPath", Vitamio.getLibARMPath( controller.activity ) );
                    controller.activity.startService( intent );
                    Toast.makeText( controller.activity, R.string.player_download_speed_addon, Toast.LENGTH_SHORT ).show();
                } else {
                    Toast.makeText( controller.activity, "正在下载", Toast.LENGTH_SHORT ).show();
                }
            } else {
                Toast.makeText( controller.activity, R.string.global_no_internet, Toast.LENGTH_SHORT ).show();
            }
        } else if( controller.player.getClass().equals( AvPlayUI.class ) && AppSettings.getInstance().isUseSysMediaPlayer() ) {
            ToastUtil.showToast( controller.activity, R.string.player_download_speed_off );
        } else if( controller.player.getClass().equals( AvPlayUI.class ) ) {
            Toast.makeText( controller.activity, R.string.setting_system_player_not_support_speed_plugin, Toast.LENGTH_SHORT ).show();
        } else if( controller.vitamioSupported ) {
            // The cycle goes from type 1 to 2 (1.2X), 2 to 3 (1.5X), 3 to 4 (1.8X) and 4 back to 1
            // (1.0X); a playerType outside 1 to 4 leaves everything unchanged.
            if( controller.playerType == 1 ) {
                AppSettings.getInstance().setPlaySpeed( 2 );
                controller.playerType = 2;
                controller.player.setPlaybackSpeed( 1.2f );
                controller.speedButton.setText( "1.2X" );
            } else if( controller.playerType == 2 ) {
                AppSettings.getInstance().setPlaySpeed( 3 );
                controller.playerType = 3;
                controller.player.setPlaybackSpeed( 1.5f );
                controller.speedButton.setText( "1.5X" );
            } else if( controller.playerType == 3 ) {
                // Without the CPU feature, the 1.8X step is skipped and 1.5X wraps straight to
                // 1.0X.
                if( !CPUUtils.checkFeature() ) {
                    AppSettings.getInstance().setPlaySpeed( 1 );
                    controller.playerType = 1;
                    controller.player.setPlaybackSpeed( 1.0f );
                    controller.speedButton.setText( "1.0X" );
                } else {
                    AppSettings.getInstance().setPlaySpeed( 4 );
                    controller.playerType = 4;
                    controller.player.setPlaybackSpeed( 1.8f );
                    controller.speedButton.setText( "1.8X" );
                }
            } else if( controller.playerType == 4 ) {
                AppSettings.getInstance().setPlaySpeed( 1 );
                controller.playerType = 1;
                controller.player.setPlaybackSpeed( 1.0f );
                controller.speedButton.setText( "1.0X" );
            }
        } else {
            ToastUtil.showToast( controller.activity.getApplicationContext(), "您的设备性能较低无法变速！" );
        }
    }
}
