/*
 * Base for video player screens: subclasses supply the playback primitives (playUrl,
 * playLocal, seekTo, pause and the rest), and this class picks the source and runs the Volley
 * requests that lead to them. loadVideo either plays a finished download through playLocal, or
 * shows the loading dialog and calls requestOnlinePlayInfo, whose listeners build a URL with
 * PlayUrlBuilder and pass it to playUrl. The error dialog's button starts a recovery chain:
 * fetchPlayKey, then IpListSuccessListener, then recoverLocalVideo, which retries the local file
 * with the next entry of ipList. requestPlayUrl and tryNextIpUrl step through server IPs with
 * urlIndex over videoUrl, and the timer posts ticks to handler. activity and cursor are
 * dereferenced without checks, so the subclass constructors set both before loadVideo or any
 * request runs.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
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
import com.obdera.frame.player.listener.BooleanStateListener;
import com.obdera.frame.player.request.ServerIpListRequest;
import com.obdera.lib.crypto.Md5Util;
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

public abstract class BaseVideoPlayer {

    protected Activity activity;

    protected ModelApplication application;

    protected boolean isReady = false;

    /**
     * Read by PlayTimerTask together with isPaused and seeking: a tick is sent only when this is
     * true and the other two are false.
     */
    public boolean playing = false;

    public boolean seeking = false;

    /** 视频已准备好 */
    public boolean prepared = false;

    /** 视频已播放完 */
    public boolean completed = false;

    /** 用户正在拖动进度 */
    public boolean userSeeking = false;

    /** 是否直接在线请求播放地址 */
    public boolean localPlayEnabled = false;

    protected int retryTimes = 0;

    protected int position = 0;

    protected int currentPosition = 0;

    protected boolean isPaused = false;

    public int duration = 0;

    public int videoWidth;

    public int videoHeight;

    public RelativeLayout playerLayout;

    protected ProgressDialog loadingDialog;

    protected AlertDialog alertDialog;

    protected ProgressBar progressBar;

    public SurfaceView surfaceView;

    protected ImageView coverImage;

    protected ImageView playButton;

    protected AudioManager audioManager;

    protected int maxVolume;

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
    protected String videoUrl;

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
    protected PlaybackCursor cursor;

    /**
     * Receives message 3 from PlayTimerTask once a second, so it must be set before startTimer.
     */
    protected Handler handler;

    protected SurfaceHolder surfaceHolder;

    /**
     * preparedCallback and completionCallback are stored by their setters and invoked by the
     * subclasses when the media player is prepared or finishes.
     */
    public PlayStateListener preparedCallback;

    public PlayEndCallback completionCallback;

    /**
     * Told through onError whenever the IP or URL steps run out or fail; the returned boolean is
     * never read in this class.
     */
    public PlayErrorCallback errorCallback;

    protected ControlListener controlListener;

    protected BooleanStateListener statusListener;

    protected PlayEventListener eventListener;

    /**
     * 解密失败时在后台重新获取密钥
     */
    protected Runnable downloadRunnable = new Runnable() {
        public void run() {
            fetchPlayKey();
        }
    };

    String currentTime;

    /**
     * 设置视频播放完成时回调函数
     */
    public void setPlayEndCallback(PlayEndCallback listener) {
        this.completionCallback = listener;
    }


    /**
     * 设置视频准备好开始播放时回调函数
     */
    public void setPlayStateListener(final PlayStateListener listener) {
        this.preparedCallback = listener;
    }

    public void setOnErrorListener(PlayErrorCallback listener) {
        this.errorCallback = listener;
    }

    public void setControlListener(ControlListener listener) {
        this.controlListener = listener;
    }

    public void setStatusListener(BooleanStateListener listener) {
        this.statusListener = listener;
    }

    public void setOnEventListener(PlayEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * 开始播放，未准备好时先重置并准备
     */
    public void play() {
        if (prepared) {
            start();
        } else {
            reset();
            prepare();
        }
    }

    /**
     * 准备好后继续播放
     */
    public void start() {
        if (prepared) {
            play();
        }
    }

    /**
     * 初始化播放器并加载视频
     */
    public void prepare() {
        initMediaPlayer();
        loadVideo();
    }

    /**
     * 初始化媒体播放器
     */
    protected void initMediaPlayer() {
    }

    public abstract void stop();

    public abstract void reset();

    public abstract void seekTo(int msec);

    /**
     * 从上次的位置继续播放
     */
    public abstract void resumeAt(int position);

    public abstract void setPlaybackSpeed(float speed);

    public abstract void playUrl(String videoPath);

    /**
     *  播放离线队列
     */
    public abstract void playLocal(String ipItemPath, String prefsName);


    public abstract int getCurrentPosition();

    public abstract void pause();


    public abstract void release();

    /**
     * 按视频尺寸调整画面
     */
    public void setVideoSize(int width, int height, boolean isFittedWidth) {
    }

    /**
     * 按窗口尺寸调整画面
     */
    public void setVideoLayoutMode(int mode, int windowWidth, int windowHeight, boolean horizontal) {
    }

    /**
     * 按显示区域调整画面
     */
    public void setDisplaySize(int windowWidth, int windowHeight) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return prepared && !playing && !completed;
    }

    public boolean isBuffering() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * 是否在线播放
     */
    public boolean isOnline() {
        return cursor != null && cursor.getItemStatus() != 1;
    }

    /**
     * 下载的视频能否在线播放
     */
    public boolean canPlayEncrypted() {
        return false;
    }

    public int getDuration() {
        return duration;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * 有下载好的视频时播放本地，否则在线播放
     */
    public void loadOnlineVideo(String path, String key, String cwareId, String userName) {
        startTimer();
        initMediaPlayer();
        loadVideo();
    }

    /**
     * 在线请求播放地址并播放
     */
    public void playOnline(String itemId, String userName) {
        startTimer();
        initMediaPlayer();
        showLoading();
        requestOnlinePlayInfo();
    }

    /**
     * 无网络时播放下载好的视频
     */
    public void loadOfflineVideo(String path, String key) {
        startTimer();
        initMediaPlayer();
        playLocal(path, key);
    }

    /**
     * 加载播放视频
     */
    protected void loadVideo() {
        LogUtils.info("BaseAVPlayUI","loadActionUrl");
        // 已经下载完成
        String filePath = cursor.getItemPath() + File.separator + "videofile.mp4";
        File file = new File(filePath);
        // Local playback needs item status 1 and videofile.mp4 on disk. Status 1 with the file
        // missing falls through to the online branch. With neither a play URL nor a backup URL
        // nothing happens, not even the loading dialog.
        if (cursor.getItemStatus() == 1 && file.exists()) {
            // The second argument here is AppKeys.prefsName, while recoverLocalVideo passes an IP
            // from ipList in the same position.
            playLocal(cursor.getItemPath(), AppKeys.prefsName);
        } else if ( StringUtil.isNotEmpty(cursor.getCurrentItem().getPlayUrl()) || StringUtil.isNotEmpty(cursor.getCurrentItem().getBackupPlayUrl())) {
            showLoading();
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
    protected void showLoading() {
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
    protected void hideLoading() {
        if (loadingDialog != null) {
            // cancel keeps the reference, and the next showLoading dismisses and replaces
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
                playLocal(path, ip);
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
        pramMap.put("deviceid", DeviceInfoUtil.getDeviceId(activity));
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
        // Without a network errorCallback is told and the method returns, so no IP request is
        // queued.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            if (errorCallback != null) {
                errorCallback.onError();
            }
            return;
        }

        String deviceId = DeviceInfoUtil.getDeviceId(activity);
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
                recoverLocalVideo(cursor.getItemPath());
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
        // not below 3 and calls onError. An empty reply calls onError at once.
        if (StringUtil.isNotEmpty(response)) {
            LogUtils.info("BaseAVPlayUI", response);
            String[] urls = response.split("#");
            if (urlIndex < urls.length) {
                String ip = urls[urlIndex];
                // The chosen IP is applied to videoUrl through StringUtil.replaceIp into a local
                // url, so the field videoUrl itself stays unchanged until playUrl stores it.
                String url = StringUtil.replaceIp(videoUrl, ip);
                // The index is raised after use, so the log shows a 1-based attempt number.
                urlIndex++;
                LogUtils.info("BaseAVPlayUI", "第" + urlIndex + "次ip,url=" + url);
                playUrl(url);
            } else {
                if (errorCallback != null)
                    errorCallback.onError();
            }
        } else {
            if (errorCallback != null)
                errorCallback.onError();
        }
    }

    private class PlayUrlListener implements Response.Listener<String> {
        public void onResponse(String response) {
            tryNextIpUrl(response);
        }
    }

    private class IpErrorListener implements Response.ErrorListener {
        public void onErrorResponse(VolleyError error) {
            String errorMsg = com.obdera.frame.request.VolleyErrorHelper.getMessage(error, activity);
            LogUtils.error("BaseAVPlayUI", errorMsg + "获取IP列表失败");
            if (errorCallback != null) {
                errorCallback.onError();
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
            if (isPaused || !playing || seeking) {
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

        String chapterId = cursor.getFormattedTime();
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

        // Both outcomes lead to playUrl: success passes the reply and currentTime, failure
        // passes empty strings.
        XmlResultRequest xmlResultRequest = new XmlResultRequest(url,
                new KeyResponseListener(), new KeyErrorListener());
        BaseApplication.getInstance().addToRequestQueue(xmlResultRequest);
    }

    private class KeyResponseListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            String itemId = cursor.getItemId();
            // With an empty item id nothing is played, and the loading dialog is not cancelled
            // here.
            if (StringUtil.isNotEmpty(itemId)) {
                String url = PlayUrlBuilder.buildUrl(
                        itemId, PageExtra.getUserName(), response, currentTime);
                playUrl(url);
            }
        }
    }

    private class KeyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtils.error("BaseAVPlayUI", "获取防盗链密钥失败！" + error.toString());
            String itemId = cursor.getItemId();
            if (StringUtil.isNotEmpty(itemId)) {
                // On failure the URL is still built, with an empty reply and an empty time, so
                // playback is still attempted.
                String url = PlayUrlBuilder.buildUrl(
                        itemId, PageExtra.getUserName(), "", "");
                playUrl(url);
            }
        }
    }

    /**
     * 回调接口_播放的监听接口
     */
    public interface PlayStateListener {
        void onPrepared(); // 视频准备好开始播放时执行的动作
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
        boolean onError(); // 播放出错

        boolean onErrorCode(int code); // 带错误码的播放出错，-1为没有播放地址
    }

    /**
     * 回调接口_触屏拖动进度监听接口
     */
    public interface ControlListener {
        void onStart();

        void onChange(float factor);

        void onEnd();
    }

    /**
     * 回调接口_轻点播放画面监听接口
     */
    public interface PlayEventListener {
        boolean onPlayerEvent();
    }

    /**
     * 播放画面的触屏手势：横向滑动交给controlListener拖动进度，纵向滑动调节音量，轻点通知eventListener
     */
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {
        private float downX, downY;
        private int startVolume = -1;
        private boolean dragging = false;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    startVolume = -1;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xDistance = event.getX() - downX;
                    float yDistance = downY - event.getY();
                    if (Math.abs(xDistance) > Math.abs(yDistance)) {
                        if (controlListener != null && prepared && Math.abs(xDistance) > 20) {
                            if (!dragging) {
                                dragging = true;
                                controlListener.onStart();
                            }
                            controlListener.onChange(xDistance / v.getWidth());
                        }
                    } else if (audioManager != null && !dragging && Math.abs(yDistance) > 20) {
                        if (startVolume == -1) {
                            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                        int volume = startVolume + (int) (maxVolume * yDistance / v.getHeight());
                        volume = Math.max(0, Math.min(maxVolume, volume));
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        dragging = false;
                        controlListener.onEnd();
                    } else if (Math.abs(event.getX() - downX) < 5f && Math.abs(event.getY() - downY) < 5f) {
                        if (eventListener != null) {
                            eventListener.onPlayerEvent();
                        }
                        if (statusListener != null) {
                            statusListener.onStateChanged(playing);
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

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
