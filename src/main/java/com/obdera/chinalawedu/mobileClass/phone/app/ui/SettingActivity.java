/*
 * Settings screen that shows stored preferences from the AppSettings singleton and lets the user
 * change them. The base-class hooks inflate the layout, look up views, set up shared objects,
 * attach listeners, then fillViews copies the stored values into the widgets. Toggles, path choice
 * and mode dialogs hand their work to separate listener classes, and the activity itself handles
 * row clicks. While the screen is resumed, a broadcast receiver shows the progress of the
 * speed-kit plugin download and install. From initData until onDestroy, a content observer keeps
 * the unread push-message badge current.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.ConfigParser;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.PluginInstallTask;
import com.obdera.chinalawedu.mobileClass.phone.jpush.JPushHistoryContentProvider;
import com.obdera.chinalawedu.mobileClass.phone.jpush.MsgActivity;
import com.obdera.frame.cache.ApiCache;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.update.UpdateChecker;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;

/**
 * 设置界面activity
 */
public class SettingActivity extends BaseUiActivity implements View.OnClickListener {
    private ImageButton titleMenuButton;
    /**
     * Alias for this, assigned in initData; initListeners passes it to every listener, so initData
     * must run before initListeners or those listeners get null.
     */
    SettingActivity activity;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private LinearLayout updateLayout;
    private LinearLayout clearCacheLayout;
    private LinearLayout msgUnreadLayout;
    private CheckBox playSwitch;
    private CheckBox downloadSwitch;
    private CheckBox noDisturbSwitch;
    private CheckBox examCountDownSwitch;
    private CheckBox playHdSwitch;
    private CheckBox downloadHdSwitch;
    private LinearLayout playModeLayout, framesSeduceLayout;
    private LinearLayout downloadModeLayout;
    TextView playModeText;
    TextView downloadModeText;
    TextView spaceAvailableText;
    private LinearLayout pathSettingLayout;
    TextView pathPositionText;
    TextView framesSeduceText;
    private TextView msgUnreadCountText;
    private View titleView;
    private View sysPlayerView;
    private View installSpeedKitView;
    private CheckBox sysPlayerCheckBox;
    TextView speedKitInstallText;
    /**
     * Created once in initData and reused by showProgress and hideProgress.
     */
    private ProgressDialog progressDialog6;
    boolean installing = false;
    String[] items;
    /**
     * Replaced by a new instance on every onResume and unregistered in onPause, so it only
     * receives broadcasts while the screen is in front.
     */
    private AddonDownloadReceiver addonReceiver;

    /**
     * Turns the integer "cmd" extra of a plugin broadcast into the status text of the speed-kit
     * row.
     */
    public class AddonDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no "cmd" extra defaults to -1 and is shown as a download failure.
            int cmd = intent.getIntExtra("cmd", -1);
            String msg = intent.getStringExtra("msg");
            switch (cmd) {
            // 下载失败
            case -1:
                if (StringUtil.isNotEmpty(msg))
                    Toast.makeText(SettingActivity.this.context, msg, Toast.LENGTH_SHORT).show();
                speedKitInstallText.setText("下载失败");
                installing = false;
                break;
            // 下载中
            case 5:
                String text = intent.getStringExtra("percent");
                // The percent extra is shown as sent, with "%" added, for example "42" becomes
                // "42%".
                speedKitInstallText.setText(text + "%");
                break;
            // 下载成功
            case 6:
                speedKitInstallText.setText("正在安装");
                break;
            // 安装成功
            case 8:
                speedKitInstallText.setText("已安装");
                installing = false;
                // Installing the plugin switches the player choice away from the system player,
                // both on screen and in stored settings. setChecked also fires the checkbox's
                // change listener.
                sysPlayerCheckBox.setChecked(false);
                AppSettings.getInstance().setUseSysMediaPlayer(false);
                // Runs the same install check as onResume; it acts only if the library player is
                // still missing.
                startVitamioInstall();
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void initLayout() {
        // The settings layout is placed inside the slide menu's content area rather than set
        // directly on the window.
        slideMenu.attachLayoutToActivity(R.layout.setting_main_activity, this);
    }

    @Override
    protected void initExtras() {
        titleMenuButton = (ImageButton) findViewById(R.id.setting_title_menu);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_Feedback);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_About);
        updateLayout = (LinearLayout) findViewById(R.id.ll_Update);
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_chche);
        msgUnreadLayout = (LinearLayout) findViewById(R.id.ll_msg_unread);
        playSwitch = (CheckBox) findViewById(R.id.cb_switch_play);
        downloadSwitch = (CheckBox) findViewById(R.id.cb_switch_download);
        noDisturbSwitch = (CheckBox) findViewById(R.id.cb_switch_no_disturbing);
        examCountDownSwitch = (CheckBox) findViewById(R.id.cb_switch_exam_count_down);
        playHdSwitch = (CheckBox) findViewById(R.id.cb_switch_play_hd);
        downloadHdSwitch = (CheckBox) findViewById(R.id.cb_switch_dowon_hd);
        playModeLayout = (LinearLayout) findViewById(R.id.ll_PLAY_MODE);
        downloadModeLayout = (LinearLayout) findViewById(R.id.ll_DOWON_MODE);
        framesSeduceLayout = (LinearLayout) findViewById(R.id.ll_FRAMES_SEDUCE);
        pathSettingLayout = (LinearLayout) findViewById(R.id.ll_path_setting);
        playModeText = (TextView) findViewById(R.id.tv_play_mode);
        downloadModeText = (TextView) findViewById(R.id.tv_dowon_mode);
        spaceAvailableText = (TextView) findViewById(R.id.tv_space_available);
        pathPositionText = (TextView) findViewById(R.id.tv_path_position);
        framesSeduceText = (TextView) findViewById(R.id.tv_frames_seduce);
        msgUnreadCountText = (TextView) findViewById(R.id.tv_msg_unread_count);
        titleView = findViewById(R.id.setting_all_title);
        sysPlayerView = findViewById(R.id.user_sys_player);
        installSpeedKitView = findViewById(R.id.install_speed_kit);
        sysPlayerCheckBox = (CheckBox) findViewById(R.id.sys_player_checker);
        // Starts checked; fillViews later replaces this with the stored isUseSysPlayer value.
        sysPlayerCheckBox.setChecked(true);
        speedKitInstallText = (TextView) findViewById(R.id.speed_kit_install);
    }

    @Override
    protected void initData() {
        activity = this;
        activityStack.add(this);
        progressDialog6 = new ProgressDialog(activity);
        updater = new UpdateChecker(this, false);
        // Handler() binds to the calling thread's looper, so onChange and the view updates in
        // refreshMsgUnreadCount run on that thread.
        settingsObserver = new SettingsObserver(new Handler());
        registerSettingsObserver();
    }

    @Override
    protected void initListeners() {
        focusViewInParent(titleMenuButton);
        titleMenuButton.setOnClickListener(this);
        feedbackLayout.setOnClickListener(activity);
        msgUnreadLayout.setOnClickListener(activity);
        aboutLayout.setOnClickListener(activity);
        updateLayout.setOnClickListener(activity);
        playModeLayout.setOnClickListener(activity);
        downloadModeLayout.setOnClickListener(activity);
        framesSeduceLayout.setOnClickListener(activity);
        clearCacheLayout.setOnClickListener(activity);
        // The path row has its own listener; any result comes back through onActivityResult, which
        // refreshes the path text.
        pathSettingLayout.setOnClickListener(new SettingPathClickListener(this));
        playSwitch.setOnCheckedChangeListener(new SettingOptionToggleListener(activity));// 播放
        downloadSwitch.setOnCheckedChangeListener(new SettingFlagToggleListener(activity));// 下载
        playHdSwitch.setOnCheckedChangeListener(new SettingStringFlagOneListener(activity));
        downloadHdSwitch.setOnCheckedChangeListener(new SettingStringFlagTwoListener(activity));
        noDisturbSwitch.setOnCheckedChangeListener(new PushToggleListener(activity));// 推送
        examCountDownSwitch.setOnCheckedChangeListener(new SettingDataToggleListener(activity));
        sysPlayerCheckBox.setOnCheckedChangeListener(new SettingSyncToggleListener(activity));
        installSpeedKitView.setOnClickListener(new SpeedPluginClickListener(activity));
    }

    @Override
    protected void fillViews() {
        titleView.setVisibility(View.VISIBLE);
        // If listeners are already attached, each setChecked that changes a box also calls that
        // box's listener.
        if (AppSettings.getInstance().isPlayCheck()) {
            playSwitch.setChecked(true);
        } else {
            playSwitch.setChecked(false);
        }
        if (AppSettings.getInstance().isDownloadCheck()) {
            downloadSwitch.setChecked(true);
        } else {
            downloadSwitch.setChecked(false);
        }
        if (AppSettings.getInstance().isReadDisturbCheck()) {
            noDisturbSwitch.setChecked(true);
        } else {
            noDisturbSwitch.setChecked(false);
        }
        if (AppSettings.getInstance().isReadExamCountDownCheck()) {
            examCountDownSwitch.setChecked(true);
        } else {
            examCountDownSwitch.setChecked(false);
        }
        // HD flags are stored as strings; only exactly "1" shows as on, so null or any other value
        // shows off.
        if ("1".equals(AppSettings.getInstance().getPlayVideoType())) {
            playHdSwitch.setChecked(true);
        } else {
            playHdSwitch.setChecked(false);
        }
        if ("1".equals(AppSettings.getInstance().getDownloadVideoType())) {
            downloadHdSwitch.setChecked(true);
        } else {
            downloadHdSwitch.setChecked(false);
        }
        // 播放模式判断
        if (AppSettings.getInstance().getMediaCheck() == 0) {
            playModeText.setText("视频");
        } else {
            playModeText.setText("音频");
        }
        // 下载模式判断
        if (AppSettings.getInstance().getDownloadMediaCheck() == 0) {
            downloadModeText.setText("视频");
        } else {
            downloadModeText.setText("音频");
        }

        // 画面位数
        if (AppSettings.getInstance().getChrominance() >= 0) {
            if (0 == AppSettings.getInstance().getChrominance()) {
                framesSeduceText.setText("16位");
            } else {
                framesSeduceText.setText("32位");
            }
        } else {
            framesSeduceText.setText("");
        }

        // 播放器选择
        boolean isSelect = AppSettings.getInstance().isUseSysMediaPlayer();
        if (isSelect) {
            sysPlayerCheckBox.setChecked(true);
        } else {
            sysPlayerCheckBox.setChecked(false);
        }

        // 安装加速包的显示
        if (Vitamio.hasLibPlayer(context))
            speedKitInstallText.setText("已安装");
        // When the "hasVitamio" config property is "false", every player-related row and its
        // divider line is hidden.
        if (AppConfig.getInstance().getProperties().getProperty("hasVitamio").equals("false")) {
            sysPlayerView.setVisibility(View.GONE);
            framesSeduceLayout.setVisibility(View.GONE);
            installSpeedKitView.setVisibility(View.GONE);
            findViewById(R.id.speedup_rl_line).setVisibility(View.GONE);
            findViewById(R.id.rl_chrominance_line).setVisibility(View.GONE);
            findViewById(R.id.player_select_line).setVisibility(View.GONE);
        }

        refreshPathText();
        refreshMsgUnreadCount();
    }

    @Override
    public void onClick(View v) {
        // Only plain rows are dispatched here; the path row, the speed-kit row and the switches
        // use their own listeners.
        switch (v.getId()) {
        case R.id.setting_title_menu:
            slideMenu.toggleSlide();
            break;
        case R.id.ll_msg_unread:
            // intent is declared in this case and reused by later cases, which share the switch
            // block's scope.
            Intent intent = new Intent(activity, MsgActivity.class);
            activity.startActivity(intent);
            break;
        case R.id.ll_PLAY_MODE:
            showPlayModeDialog();
            break;
        case R.id.ll_FRAMES_SEDUCE:
            showFramesDialog();
            break;
        case R.id.ll_DOWON_MODE:
            showDownloadModeDialog();
            break;
        case R.id.ll_Feedback:
            intent = new Intent(activity, FeedbackActivity.class);
            activity.startActivity(intent);
            break;
        case R.id.ll_clear_chche:
            // Clearing the cache wipes ConfigParser's stored data and the ApiCache. ApiCache is
            // initialised with the context before clear is called.
            ConfigParser configParser = new ConfigParser(activity);
            configParser.clear2();
            ApiCache.init(context);
            ApiCache.clear3();
            ToastUtil.showMessage(activity, "清除缓存完成");
            break;
        case R.id.ll_About:
            intent = new Intent(activity, AboutActivity.class);
            activity.startActivity(intent);
            break;
        case R.id.ll_Update:
            checkUpdate();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path text is refreshed only when data is non-null and resultCode is 0, the value of
        // Activity.RESULT_CANCELED.
        if (data != null) {
            if (0 == resultCode) {
                refreshPathText();
            }
        }
    }

    /**
     * Shows the download path and its free space with an "M" suffix, for example 1024 becomes
     * "1024M". An empty path or a directory that does not exist leaves both texts unchanged.
     */
    private void refreshPathText() {
        String path = DownloadUtil.getDownloadPath(this);
        if (StringUtil.isNotEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            pathPositionText.setText(path);
            long n = StorageUtil.getAvailableSpace(path);
            spaceAvailableText.setText(new StringBuilder(String.valueOf(n)).append("M").toString());
        }
    }

    /**
     * The stored mode preselects the list item; choosing an item is handled by the listener, and
     * Cancel only closes the dialog.
     */
    private void showDownloadModeDialog() {
        String singleList[] = new String[] { "视频", "音频" };
        new AlertDialog.Builder(activity).setTitle("请选择默认下载模式").setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(singleList, AppSettings.getInstance().getDownloadMediaCheck(), new SettingVideoModeListener(activity))
                .setNegativeButton("取消", null).show();
    }

    private void showPlayModeDialog() {
        String singleList[] = new String[] { "视频", "音频" };
        new AlertDialog.Builder(activity).setTitle("请选择默认播放模式").setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(singleList, AppSettings.getInstance().getMediaCheck(), new SettingAudioModeListener(activity))
                .setNegativeButton("取消", null).show();

    }

    /**
     * The stored frames mode is used directly as the preselected index into the two-entry list.
     */
    private void showFramesDialog() {
        String singleList[] = new String[] { "RGB565(16位)", "RGBA8888(32位)" };
        new AlertDialog.Builder(activity).setTitle("请选择画面色度").setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(singleList, AppSettings.getInstance().getChrominance(), new SettingBitLengthClickListener(activity))
                .setNegativeButton("取消", null).show();
    }

    private void checkUpdate() {
        boolean isOnline = NetworkUtil.isNetworkAvailable(activity);
        // No network, or a WAP connection, shows a warning and skips the check.
        if (!isOnline || NetworkUtil.isWapConnection(activity)) {
            ToastUtil.showWarning(activity, "请连接网络");
            return;
        }
        // An update check runs only when a device id is available; otherwise nothing happens and
        // no message is shown.
        boolean b2 = StringUtil.isNotEmpty(DeviceInfoUtil.getDeviceId(activity));
        if (b2)
            updater.checkUpdate();
    }

    @Override
    protected void showProgress(String message) {
        // Indeterminate and not dismissible by touching outside; every call reuses the one dialog
        // from initData.
        progressDialog6.setIndeterminate(true);
        progressDialog6.setMessage(message);
        progressDialog6.setCanceledOnTouchOutside(false);
        progressDialog6.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog6 != null && progressDialog6.isShowing())
            progressDialog6.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Back closes the slide menu if it is open. Otherwise it shows the exit dialog and
        // consumes the key. All other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slideMenu.isMenuOpen()) {
                slideMenu.toggleSlide();
            } else {
                showExitDialog();
                b = true;
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * 注册加速包下载的广播接收器
     */
    private void registerAddonReceiver() {
        addonReceiver = new AddonDownloadReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string must match the one used by the plugin download broadcaster, or no
        // updates arrive.
        filter.addAction("com.obdera.libarm.downlaod");
        registerReceiver(addonReceiver, filter);
    }

    /**
     * Starts installing the plugin only if the library player is missing, the local ARM library is
     * present, "hasVitamio" is "true" and the CPU is supported. When it starts, the system player
     * is also switched off.
     */
    private void startVitamioInstall() {
        // 如果没有加速包
        if (!Vitamio.hasLibPlayer(context)) {
            // 且有本地文件
            if (Vitamio.hasLibARM(context)) {
                // 且硬件支持
                String num = AppConfig.getInstance().getProperties().getProperty("hasVitamio");
                if (num.equals("true") && CPUUtils.isVitamioSupport()) {
                    new PluginInstallTask(context).start();

                    sysPlayerCheckBox.setChecked(false);
                    AppSettings.getInstance().setUseSysMediaPlayer(false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so a plugin that became installable while the screen was away is
        // picked up. Registration here is paired with unregistration in onPause.
        startVitamioInstall();
        // 注册播放插件下载完毕的广播
        registerAddonReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(addonReceiver);
    }

    /** 添加对数据的监听 以便及时更新UI */
    private void registerSettingsObserver() {
        ContentResolver resolver = this.context.getContentResolver();
        // notifyForDescendants is true, so changes to URIs under the provider's content URI also
        // trigger a refresh.
        resolver.registerContentObserver(JPushHistoryContentProvider.contentUri, true, settingsObserver);
    }

    private void unregisterSettingsObserver() {
        if (settingsObserver != null) {
            context.getContentResolver().unregisterContentObserver(settingsObserver);
            // Clearing the field makes a second call a no-op.
            settingsObserver = null;
        }
    }

    /** 刷新未读消息数 */
    private void refreshMsgUnreadCount() {
        // Every row in the push-history provider is counted, because no selection is given; only
        // _ID is fetched. A null cursor counts as 0.
        Cursor c = this.getContentResolver().query(JPushHistoryContentProvider.contentUri, new String[] { BaseColumns._ID }, null, null, null);
        int unreadCount = c != null ? c.getCount() : 0;
        // A count of 0 hides the badge; for example, 3 rows show "3".
        if (unreadCount == 0) {
            msgUnreadCountText.setVisibility(View.GONE);
        } else {
            msgUnreadCountText.setVisibility(View.VISIBLE);
            msgUnreadCountText.setText(new StringBuilder(String.valueOf(unreadCount)).toString());
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before the superclass tears down, so no change notification
        // reaches a destroyed screen.
        unregisterSettingsObserver();
        super.onDestroy();
    }

    /** 数据订阅者 */
    private class SettingsObserver extends ContentObserver {

        public SettingsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Any change to the push-history data recounts the rows and updates the badge.
            refreshMsgUnreadCount();
        }

    }

    private SettingsObserver settingsObserver;

    private UpdateChecker updater;

}
