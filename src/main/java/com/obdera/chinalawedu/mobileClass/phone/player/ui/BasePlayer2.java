/*
 * Base for video player screens: subclasses supply the playback primitives (setVideoPath,
 * playWithPath, seekTo, pause and the rest), and this class picks the source and runs the Volley
 * requests that lead to them. loadVideo either plays a finished download through playWithPath, or
 * shows the loading dialog and calls requestOnlinePlayInfo, whose listeners build a URL with
 * PlayUrlBuilder and pass it to setVideoPath. The error dialog's button starts a recovery chain:
 * fetchPlayKey, then IpListSuccessListener, then recoverLocalVideo, which retries the local file
 * with the next entry of ipList. requestPlayUrl and tryNextIpUrl step through server IPs with
 * urlIndex over baseUrl, and the timer posts ticks to handler. activity and courseInfo are
 * dereferenced without checks, so both must be set before loadVideo or any request runs.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlaybackCursor;
import com.obdera.chinalawedu.mobileClass.phone.player.request.MobileKeyRequest;
import com.obdera.chinalawedu.mobileClass.phone.player.request.XmlResultRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.decrypt.PlayUrlBuilder;
import com.obdera.frame.player.request.ServerIpListRequest;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.AppInfo;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BasePlayer2 {

    protected Activity activity;

    protected ModelApplication application;

    protected boolean isReady = false;

    /**
     * Read by PlayTimerTask together with isPaused and isSeeking: a tick is sent only when this is
     * true and the other two are false.
     */
    protected boolean isPlaying = false;

    protected boolean isSeeking = false;

    protected int retryTimes = 0;

    protected int position = 0;

    protected boolean isPaused = false;

    protected int duration = 0;

    public RelativeLayout playerLayout;

    protected ProgressDialog loadingDialog;

    protected AlertDialog alertDialog;

    protected ProgressBar progressBar;

    public SurfaceView surfaceView;

    protected ImageView coverImage;

    /**
     * 播放IP线路
     */
    protected List<String> ipList;

    /**
     * ip线路索引
     */
    protected int ipIndex = 0;

    /**
     * url索引
     */
    protected int urlIndex = 0;

    /**
     * 基本的url
     */
    protected String baseUrl;

    /**
     * 课件id
     */
    protected String cwareId;

    protected Timer timer;

    protected TimerTask timerTask;

    protected int bufferCount = 0;

    protected int errorCount = 0;

    /**
     * Supplies the item path, item status, play and backup URLs, item id and chapter value used by
     * loadVideo, the recovery chain and the online request.
     */
    protected PlaybackCursor courseInfo;

    /**
     * Receives message 3 from PlayTimerTask once a second, so it must be set before startTimer.
     */
    protected Handler handler;

    protected SurfaceHolder surfaceHolder;

    /**
     * startCallback and completeCallback are only stored by their setters and are never invoked in
     * this class.
     */
    public PlayStateListener startCallback;

    public PlayEndCallback completeCallback;

    /**
     * Told through canRetry whenever the IP or URL steps run out or fail; the returned boolean is
     * never read in this class.
     */
    public PlayErrorCallback errorCallback;

    String currentTime;

    /**
     * 设置视频播放完成时回调函数
     */
    public void setCompleteCallback(PlayEndCallback listener) {
        this.completeCallback = listener;
    }


    /**
     * 设置视频开始播放时回调函数
     */
    public void setStartCallback(final PlayStateListener listener) {
        this.startCallback = listener;
    }

    public abstract void play();

    public abstract void setVolume(float decibel);

    public abstract void seekTo(int msec);

    public abstract void setVideoPath(String videoPath);

    /**
     *  播放离线队列
     */
    public abstract void playWithPath(String ipItemPath, String prefsName);


    public abstract int getCurrentPosition();

    public abstract void setQuality(int quality);

    public abstract void pause();

    public abstract void resume();


    public abstract void release();

    public abstract void toggleFullScreen();

    public abstract void showBuffering();

    /**
     * 加载播放视频
     */
    protected void loadVideo() {
        LogUtils.info("BaseAVPlayUI","loadActionUrl");
        // 已经下载完成
        String filePath = courseInfo.getItemPath() + File.separator + "videofile.mp4";
        File file = new File(filePath);
        // Local playback needs item status 1 and videofile.mp4 on disk. Status 1 with the file
        // missing falls through to the online branch. With neither a play URL nor a backup URL
        // nothing happens, not even the loading dialog.
        if (courseInfo.getItemStatus() == 1 && file.exists()) {
            // The second argument here is AppKeys.prefsName, while recoverLocalVideo passes an IP
            // from ipList in the same position.
            playWithPath(courseInfo.getItemPath(), AppKeys.prefsName);
        } else if ( StringUtil.isNotEmpty(courseInfo.getCurrentItem().getPlayUrl()) || StringUtil.isNotEmpty(courseInfo.getCurrentItem().getBackupPlayUrl())) {
            showLoadingDialog();
            requestOnlinePlayInfo();
        }
    }


    /**
     * 重新播放
     */
    private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
        // Retry from the error dialog: with a network it restarts the recovery chain through
        // fetchPlayKey; without one it only shows a toast, and the dialog closes either way.
        public void onClick(DialogInterface dialog, int which) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                fetchPlayKey();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), "请连接网络");
            }
        }
    };

    /**
     * 展示加载视频的动画
     */
    protected void showLoadingDialog() {
        // Any existing dialog is dismissed and dropped first, so each call builds a fresh one and
        // only one is on screen.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createProgressDialog(activity, activity.getString(R.string.player_load_rtsp));
            loadingDialog.setCancelable(false);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back on this non-cancelable dialog finishes the whole activity; returning
                    // false leaves the key event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        activity.finish();
                    }
                    return false;
                }
            });
        }
        // Nothing is shown once the activity is finishing, but the new dialog object is still kept
        // in loadingDialog.
        if (activity != null && !activity.isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * 取消加载视频的动画
     */
    protected void cancelLoadingDialog() {
        if (loadingDialog != null) {
            // cancel keeps the reference, and the next showLoadingDialog dismisses and replaces
            // it.
            loadingDialog.cancel();
        }
    }


    /**
     * 播放失败尝试恢复下载数据
     */
    protected void recoverLocalVideo(final String path) {
        // An empty path ends recovery silently, with no toast.
        if (StringUtil.isEmpty(path)) {
            return;
        }

        String filePath = path + File.separator + "videofile.mp4";
        String ipFilePath = path + File.separator + "videofile.dat";
        File file = new File(filePath);
        File ipFile = new File(ipFilePath);
        // Recovery needs both videofile.mp4 and videofile.dat; if either is missing, the user is
        // told to download again.
        if (file.exists() && ipFile.exists()) {
            // ipIndex starts at 0 and is raised before use, so the first retry uses entry 1 and at
            // most ten retries are made. With a three-entry list, 0→1 plays entry 1 and 1→2 plays
            // entry 2; then 2 is not below 2 and the failure toast shows.
            if (ipIndex < ipList.size() - 1 && ipIndex < 10) {
                ipIndex++;
                String ip = ipList.get(ipIndex);
                playWithPath(path, ip);
            } else {
                ToastUtil.showLongToast(activity.getApplicationContext(), "恢复失败，请重新下载!");
            }
        } else {
            ToastUtil.showToast(activity.getApplicationContext(),
                    "文件丢失，请重新下载!");
        }
    }


    protected void showErrorDialog() {
        // The dialog is built once and reused, so later calls show the same dialog again.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("视频无法播放，请开启网络恢复");
            builder.setPositiveButton("确定", okListener);
            alertDialog = builder.create();
        }
        alertDialog.show();
    }


    /**
     * 请求防盗链密钥内容地址
     */
    protected void fetchPlayKey() {

        // 获取IP列表
        if (!NetworkUtil.isNetworkAvailable(activity)
                || NetworkUtil.isWapConnection(activity)) {
            // With no network, or on a WAP connection, the method returns silently, with no toast
            // or callback.
            return;
        }
        Map<String, String> pramMap = new HashMap<String, String>();
        Properties props = AppConfig.getInstance().getProperties();
        String upTime = DateUtil.now();
        // pkey is the MD5 of PERSONAL_KEY1 followed by the timestamp, and the same timestamp is
        // sent as ptime.
        String pkey = Md5Util.md5Digest(props.getProperty("PERSONAL_KEY1")
                + upTime);
        // 作为get请求参数，获取防盗链秘钥
        pramMap.put("ptime", upTime);
        pramMap.put("pkey", pkey);
        pramMap.put("uid", PageExtra.getUid());
        pramMap.put("deviceid", AppInfo.getDeviceId(activity));
        String playKeyUrl = StringUtil.buildUrl(props.getProperty("cwareapi")
                + props.getProperty("COURSE_GET_KEY_INTERFACE"), pramMap);
        // On success the list is stored and recoverLocalVideo is called; on failure the error is
        // only logged and a toast says recovery failed.
        MobileKeyRequest mobileKeyRequest = new MobileKeyRequest(playKeyUrl,
                new IpListSuccessListener(), new RecoverErrorListener());
        BaseApplication.getInstance().addToRequestQueue(mobileKeyRequest);
    }


    /**
     * 请求ip列表，尝试加载url
     */
    protected void requestPlayUrl() {
        // Without a network errorCallback is told, but the method does not return, so the IP
        // request below is still queued.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            if (errorCallback != null) {
                errorCallback.canRetry();
            }
        }

        String deviceId = DeviceInfoUtil.getDeviceInfo(activity);
        // On success tryNextIpUrl gets the raw reply; on failure errorCallback is only notified.
        ServerIpListRequest request = new ServerIpListRequest(deviceId,
                new PlayUrlListener(), new IpErrorListener());
        BaseApplication.getInstance().addToRequestQueue(request,
                "BaseAVPlayUI");
    }

    private class IpListSuccessListener implements Response.Listener<List<String>> {

        public void onResponse(List<String> response) {
            LogUtils.info("BaseAVPlayUI", response.toString());
            if (response != null) {
                // The whole list is replaced but ipIndex is not reset, so recovery continues from
                // the index reached on earlier lists.
                ipList = response;
                recoverLocalVideo(courseInfo.getItemPath());
            }
        }
    }

    private class RecoverErrorListener implements Response.ErrorListener {
        public void onErrorResponse(VolleyError error) {
            LogUtils.error("BaseAVPlayUI", error.getMessage());
            ToastUtil.showLongToast(activity.getApplicationContext(), "恢复失败，请重新下载!");
        }
    }

    /**
     * 尝试加载“下一个”视频地址
     */
    protected void tryNextIpUrl(String response) {
        // The reply is a '#'-separated list of IPs, and urlIndex picks the next one. For "a#b#c"
        // the first call uses a and leaves urlIndex at 1, and the third uses c. The fourth finds 3
        // not below 3 and calls canRetry. An empty reply calls canRetry at once.
        if (StringUtil.isNotEmpty(response)) {
            LogUtils.info("BaseAVPlayUI", response);
            String[] urls = response.split("#");
            if (urlIndex < urls.length) {
                String ip = urls[urlIndex];
                // The chosen IP is applied to baseUrl through StringUtil.replaceIp into a local
                // url, so the field baseUrl itself stays unchanged.
                String url = StringUtil.replaceIp(baseUrl, ip);
                // The index is raised after use, so the log shows a 1-based attempt number.
                urlIndex++;
                LogUtils.info("BaseAVPlayUI", "第" + urlIndex + "次ip,url=" + url);
                setVideoPath(url);
            } else {
                if (errorCallback != null)
                    errorCallback.canRetry();
            }
        } else {
            if (errorCallback != null)
                errorCallback.canRetry();
        }
    }

    private class PlayUrlListener implements Response.Listener<String> {
        public void onResponse(String response) {
            tryNextIpUrl(response);
        }
    }

    private class IpErrorListener implements Response.ErrorListener {
        public void onErrorResponse(VolleyError error) {
            String errorMsg = com.android.volley.y.a(error, activity);
            LogUtils.error("BaseAVPlayUI", errorMsg + "获取IP列表失败");
            if (errorCallback != null) {
                errorCallback.canRetry();
            }

        }
    }

    // 播放时间
    private class PlayTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the java.util.Timer thread. Ticks are skipped while paused, stopped or
            // seeking; otherwise message 3 goes to handler, so the follow-up work runs on the
            // handler's thread.
            if (isPaused || !isPlaying || isSeeking) {
                return;
            }
            handler.sendEmptyMessage(3);
        }
    }

    protected void startTimer() {
        // Guarding on timerTask makes repeated calls harmless: only one task is scheduled, first
        // after 1000 ms and then every 1000 ms, and an existing Timer is reused.
        if (timerTask == null) {
            timerTask = new PlayTimerTask();
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    protected void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // A cancelled java.util.Timer cannot schedule new tasks, so both fields are nulled and the
        // next startTimer builds a new Timer.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }


    /**
     * 请求在线播放视频信息
     */
    protected void requestOnlinePlayInfo() {
        Properties props = AppConfig.getInstance().getProperties();
        String playOnlineMsgUrl = props.getProperty("courseapi") + props.getProperty("PLAY_ONLINE_MSG");
        Map<String, String> params = new HashMap<String, String>();

        String chapterId = courseInfo.getFormattedTime();
        // The time is kept in a field so that KeyResponseListener passes PlayUrlBuilder the same
        // string that was hashed here.
        currentTime = DateUtil.formatDateTime(new Date());
        // The signature input is cwareId, chapterId, user name, currentTime and PERSONAL_KEY3
        // joined in that order with no separator, then hashed with md5Hex; every part except the
        // key is also sent as a parameter.
        String pKey = cwareId + chapterId + PageExtra.getUserName() + currentTime + props.getProperty("PERSONAL_KEY3");
        String pKeyMD5 = Md5Util.md5Hex(pKey);

        params.put("cwareID", cwareId);
        params.put("chapterID", chapterId);
        params.put("sid", PageExtra.getUserName());
        params.put("pkey", pKeyMD5);
        params.put("time", currentTime);
        String url = StringUtil.buildUrl(playOnlineMsgUrl, params);

        // Both outcomes lead to setVideoPath: success passes the reply and currentTime, failure
        // passes empty strings.
        XmlResultRequest xmlResultRequest = new XmlResultRequest(url,
                new KeyResponseListener(), new KeyErrorListener());
        BaseApplication.getInstance().addToRequestQueue(xmlResultRequest);
    }

    private class KeyResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            String itemId = courseInfo.getItemId();
            // With an empty item id nothing is played, and the loading dialog is not cancelled
            // here.
            if (StringUtil.isNotEmpty(itemId)) {
                String url = PlayUrlBuilder.buildUrl(
                        itemId, PageExtra.getUserName(), response, currentTime);
                setVideoPath(url);
            }
        }
    }

    private class KeyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.error("BaseAVPlayUI", "获取防盗链密钥失败！" + error.toString());
            String itemId = courseInfo.getItemId();
            if (StringUtil.isNotEmpty(itemId)) {
                // On failure the URL is still built, with an empty reply and an empty time, so
                // playback is still attempted.
                String url = PlayUrlBuilder.buildUrl(
                        itemId, PageExtra.getUserName(), "", "");
                setVideoPath(url);
            }
        }
    }

    /**
     * 回调接口_播放的监听接口
     */
    public interface PlayStateListener {
        void onStart(); // 视频播放开始后执行的动作
    }

    /**
     * 回调接口_播放完成监听接口
     */
    public interface PlayEndCallback {
        void onComplete(); // 播放完成后执行的动作
    }

    /**
     * 回调接口_播放错误监听接口
     */
    public interface PlayErrorCallback {
        boolean canRetry(); // 是否可以重播
    }

    /**
     * 用于动态更新播放时进度
     * play时更新进度条
     */
    public void onPlayProgress(int currentPosition, int duration,
                                      int secondaryProgress, boolean isPlaying) {


    }

    /**
     * 用于动态更新播放时进度
     * buffering时更新进度条
     */
    public void onBufferProgress(int currentPosition, int duration,
                                 boolean isPlaying){

    }

    protected void setTitle(String title) {
        // Both views must exist in the activity's layout; the same title goes to the title bar and
        // the player title.
        TextView titlebarTextView = (TextView) activity.findViewById(R.id.titlebarTextView_new);
        TextView videoTitleTextView = (TextView) activity.findViewById(R.id.player_titleTextView);
        titlebarTextView.setText(title);
        videoTitleTextView.setText(title);
    }
}
