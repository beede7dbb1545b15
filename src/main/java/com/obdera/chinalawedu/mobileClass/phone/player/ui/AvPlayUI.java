/*
 * Drives an Android MediaPlayer that renders into the activity's SurfaceView, for online streams
 * and for locally decrypted course videos. The surface callbacks start the cycle: surfaceCreated
 * resets state and calls prepare, which starts the progress timer, builds or reuses the
 * MediaPlayer and calls loadVideo. playUrl or playLocal then set the data source, and onPrepared
 * hands off to the prepared callback; PreparedCallbackImpl, for one, calls resumeAt to seek and
 * start. The playing, prepared and seeking flags are shared by all methods and by the timer task.
 * Signals reach the activity only as handler messages 1, 2 and 3.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlaybackCursor;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.decrypt.VideoDecrypt;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;

/**
 * 播放器播放视频的视图规则<br>
 * 主要用于有关视频view上的所有动作
 */

@SuppressWarnings("deprecation")
public class AvPlayUI extends BaseVideoPlayer implements OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
        OnInfoListener, OnPreparedListener, OnSeekCompleteListener, OnVideoSizeChangedListener, SurfaceHolder.Callback {
    /**
     * Null until initPlayer creates it, and null again after stop, release, or a non-unknown error
     * in onError.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Starts as portrait and is switched to landscape by the first resumeAt call on a live player,
     * so the orientation correction there runs at most once per instance.
     */
    private int orientationState = Configuration.ORIENTATION_PORTRAIT;

    /**
     * The basePath argument is kept in cwareId, which playLocal puts in front of the formatted
     * time to look up a stored key. Registering this object as the surface callback is what starts
     * loading, because surfaceCreated calls reset and prepare.
     */
    public AvPlayUI(Activity activity, Handler handler, PlaybackCursor cursor, String basePath) {
        this.activity = activity;
        this.application = (ModelApplication) activity.getApplicationContext();
        this.cursor = cursor;
        this.cwareId = basePath;
        this.handler = handler;
        surfaceView = (SurfaceView) activity.findViewById(R.id.sf_videoView);
        playerLayout = (RelativeLayout) activity.findViewById(R.id.player_tool_re);
        surfaceHolder = surfaceView.getHolder();
        // The push-buffer type is deprecated and set automatically from API 11 on; older platforms
        // need it for video output.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
        playButton = (ImageView) activity.findViewById(R.id.playButton);
    }

    // /////////////////////////////////////////////////////////////////////
    // SurfaceHolderCallback
    // /////////////////////////////////////////////////////////////////////
    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
        LogUtils.info("AVPlayUI", "surfaceChanged..........");
        // Refreshes the title from the cursor's current item whenever the surface size or format
        // changes.
        setTitle(cursor.getCurrentItem().getDisplayName());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the new holder so later setDisplay calls target it. reset clears prepared, so the
        // following prepare is not skipped.
        this.surfaceHolder = holder;
        LogUtils.info("AVPlayUI", "surfaceCreated..........");
        reset();
        prepare();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.info("AVPlayUI", "surfaceDestroyed..........");

        // Only media type 0 is stopped here. playLocal also attaches the display only for type 0,
        // so other types keep the player running after the surface is gone.
        if (this.cursor.getMediaType() == 0) {
            stop();
        }

    }

    @Override
    public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
        // Any info event refreshes the title. Returning false reports the event to MediaPlayer as
        // unhandled.
        setTitle(cursor.getCurrentItem().getDisplayName());
        LogUtils.info("", "oninfo===================" + arg1);
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        // Clearing seeking lets the timer send message 3 again. Playback starts if it was paused,
        // and message 1 is posted six seconds later, the same delay PreparedCallbackImpl uses.
        seeking = false;
        if (!playing) {
            play();
        }
        hideLoading();

        handler.sendEmptyMessageDelayed(1, 6000);


    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Stores the reported size and resizes the views only while PlayController reports not in
        // foreground. NextLessonClickListener sets that flag to true before switching lessons,
        // which stops this resize.
        this.videoHeight = height;
        this.videoWidth = width;
        LogUtils.info("AVPlayUI", "onVideoSizeChanged.........." + PlayController.isInForeground());
        if (!PlayController.isInForeground()) {
            setVideoSize(width, height, false);
        }
    }

    // 调整横屏和竖屏的播放界面宽和高
    @Override
    public void setVideoSize(int w, int h, boolean isFittedWidth) {
        // Scales the video to fit the screen while keeping its aspect ratio: if the screen is
        // relatively wider than the video, the height fills the screen, otherwise the width does.
        // Example: a 1080x1920 screen and a 1280x720 video give factors 0.5625 and 1.78, so the
        // width scale 0.84375 is used and the surface becomes 1080x607. A 1920x1080 screen with a
        // 640x480 video uses the height scale 2.25 and gives 1440x1080.
        float screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        float screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 计算出视频与屏幕的宽和高比例
        float wScale = screenWidth / w;
        float hScale = screenHeight / h;
        float screenFactor = (screenWidth / screenHeight);
        float videoFactor = (float) w / h;
        // 竖屏改变视频尺寸逻辑
        int videoRealWidth, videoRealHeight;
        if (screenFactor > videoFactor) {
            videoRealWidth = (int) (w * hScale);
            videoRealHeight = (int) (h * hScale);
        } else {
            videoRealWidth = (int) (w * wScale);
            videoRealHeight = (int) (h * wScale);
        }
        // The surface and the tool overlay get the same size, so the controls line up with the
        // picture.
        LayoutParams surfaceParams = surfaceView.getLayoutParams();
        surfaceParams.width = videoRealWidth;
        surfaceParams.height = videoRealHeight;
        surfaceView.setLayoutParams(surfaceParams);

        LayoutParams toolLayoutParams = playerLayout.getLayoutParams();
        toolLayoutParams.width = videoRealWidth;
        toolLayoutParams.height = videoRealHeight;
        playerLayout.setLayoutParams(toolLayoutParams);

        // When isFittedWidth is true the outer player layout fills its parent; otherwise it wraps
        // the resized surface.
        LinearLayout.LayoutParams params =
                (isFittedWidth) ? new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ((LinearLayout) activity.findViewById(R.id.player)).setLayoutParams(params);
    }

    // /////////////////////////////////////////////////////////////////////
    // MediaPlayerCallback
    // /////////////////////////////////////////////////////////////////////

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.error("AVPlayUI", "onError.........." + what);
        // An unknown error counts as fatal for items with status 1, or once the player was
        // prepared; otherwise the play URL is requested again. Any other error code notifies the
        // error callback and releases the player, so the next play goes through reset and prepare.
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            if ((cursor.getItemStatus() == 1) || prepared) {
                ToastUtil.show(activity, "加载错误");
                hideLoading();
                if (errorCallback != null) {
                    errorCallback.onError();
                }
            } else {
                LogUtils.info("", "ip轮询开始");
                requestPlayUrl();
            }
        } else {
            if (mediaPlayer != null) {
                if (errorCallback != null) {
                    errorCallback.onError();
                }

                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.info("AVPlayUI", "onPrepared..........");
        // Caches the duration, then passes control to the prepared callback, which in
        // PreparedCallbackImpl seeks and starts playback through resumeAt.
        prepared = true;
        duration = mediaPlayer.getDuration();
        preparedCallback.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        LogUtils.info("AVPlayUI", "onCompletion..........");
        // stop releases the player and reset clears the flags before the completion callback runs.
        // The callback therefore sees a stopped player, which the next play call rebuilds.
        completed = true;

        stop();
        reset();
        if (completionCallback != null) {
            completionCallback.onComplete();
        }
    }

    // / ////////////////////////////////////////////////////////////////////
    // BaseVideoPlayer
    // //////////////////////////////////////////////////////////////////////

    @Override
    public void release() {
        // Stops the progress timer and releases the player, then drops the three callbacks.
        stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // For item status 1, the videofile.mp4 under the item path is passed to
        // FileUtil.wipeHeader; playLocal plays from that same file name, and reset does the same
        // wipe.
        if (cursor.getItemStatus() == 1) {
            FileUtil.wipeHeader(cursor.getItemPath() + File.separator + "videofile.mp4");
        }

        completionCallback = null;
        errorCallback = null;
        preparedCallback = null;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
    }

    @Override
    public void resumeAt(int position) {
        if (mediaPlayer != null) {
            // No seek happens for positions up to one second or at or past the end. For example,
            // 800 ms starts at 0, while 65000 ms in a 600000 ms video seeks and shows the
            // last-position toast.
            if (position > 1000 && position < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(position);
                ToastUtil.show(activity.getApplicationContext(), R.string.player_tip_lastposition);
            }
            // On the first call only, an activity in landscape is forced back to portrait. The
            // state is then flipped, so later calls skip this block.
            if (orientationState == Configuration.ORIENTATION_PORTRAIT) {
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                orientationState = Configuration.ORIENTATION_LANDSCAPE;
            }

            // Playback starts right away. The seek completes asynchronously, and onSeekComplete
            // then finds playing already true.
            play();
            hideLoading();
        }
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            // The value is also kept in the shared currentPosition field. Without a player, 0 is
            // returned.
            currentPosition = mediaPlayer.getCurrentPosition();
            return currentPosition;
        }
        return 0;
    }

    @Override
    public void reset() {
        // Clears all three state flags without touching the MediaPlayer; its callers follow it
        // with prepare to load again.
        playing = false;
        prepared = false;
        seeking = false;
        if (cursor.getItemStatus() == 1) {
            FileUtil.wipeHeader(cursor.getItemPath() + File.separator + "videofile.mp4");
        }
        hideLoading();
    }

    @Override
    public void prepare() {

        // Skipped once prepared, so repeated calls do not reload. Otherwise the timer is started,
        // the player is created or reset, and loadVideo is called.
        if (!prepared) {
            completed = false;
            startTimer();
            initPlayer();
            loadVideo();
        }
    }

    // 拖动
    @Override
    public void seekTo(int msec) {
        // Ignored while not playing or without a player, and negative targets are dropped. seeking
        // stays true until onSeekComplete, so the timer sends no progress messages in between.
        if ((playing) && (mediaPlayer != null)) {
            if (msec < 0) {
                return;
            }
            seeking = true;
            mediaPlayer.seekTo(msec);
        }
    }

    // 开始播放
    @Override
    public void play() {
        // Without a prepared, live player nothing starts directly. Instead it reloads through
        // reset and prepare, and playback begins only after onPrepared.
        if (prepared && (mediaPlayer != null)) {
            playing = true;
            mediaPlayer.start();
        } else {
            reset();
            prepare();
        }
    }

    // 暂停
    @Override
    public void pause() {
        // Does nothing before preparation, since MediaPlayer.pause is valid only in the started or
        // paused states.
        if (prepared && (mediaPlayer != null)) {
            playing = false;
            mediaPlayer.pause();
        }

    }

    // 停止
    @Override
    public void stop() {
        // Releases the player rather than merely stopping it, so initPlayer builds a new one next
        // time. prepared is left unchanged, but play still reloads because it also checks for a
        // null player.
        if (mediaPlayer != null) {
            playing = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // 播放离线视频
    @Override
    public void playLocal(String videoPath, String key) {

        // Nothing is done once the activity is gone or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!StringUtil.isEmpty(videoPath) && !StringUtil.isEmpty(key)) {
            try {

                // The video is decrypted with the key first; a false result loads nothing and
                // sends no message. After that, videofile.mp4 inside videoPath is set as the
                // source and prepared synchronously. Message 2 is posted once prepare returns.
                if (VideoDecrypt.decryptVideo(activity, videoPath, key)) {
                    mediaPlayer.setDataSource(videoPath + File.separator + "videofile.mp4");
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    if (this.cursor.getMediaType() == 0) {
                        mediaPlayer.setDisplay(surfaceHolder);
                    }
                    mediaPlayer.prepare();

                    handler.sendEmptyMessage(2);
                }
            } catch (BadPaddingException e) {
                // A BadPaddingException means decryption failed with this key. If the key stored
                // under cwareId plus the formatted time differs, it is tried next. For example, a
                // failing key A with stored key B retries once with B; if B fails too, the stored
                // value equals the key and the retries stop. With no other key, the play key is
                // fetched when online, or an error dialog is shown offline.
                e.printStackTrace();
                LogUtils.error("AVPlayUI", e.toString());
                String url = AppSettings.getInstance().getStringValue(cwareId + cursor.getFormattedTime());
                if (StringUtil.isNotEmpty(url) && !url.equals(key)) {
                    playLocal(videoPath, url);
                } else {
                    // 如果联网
                    if (NetworkUtil.isNetworkAvailable(activity)) {
                        fetchPlayKey();
                    } else {
                        showErrorDialog();
                    }
                }

            } catch (Exception e) {
                // Any other failure, including one from setDataSource or prepare, shows a load
                // error and notifies the error callback.
                e.printStackTrace();
                LogUtils.error("AVPlayUI", e.toString());
                ToastUtil.show(activity, "加载错误");
                hideLoading();
                if (errorCallback != null) {
                    errorCallback.onError();
                }
            }
        } else {
            ToastUtil.show(activity.getApplicationContext(), "读取下载课件失败！");
        }
    }

    // 播放在线视频
    @Override
    public void playUrl(String videoUrl) {
        LogUtils.info("", "mediaPrepareOnline================" + videoUrl);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An empty URL only shows a toast and leaves the player untouched.
        if (StringUtil.isEmpty(videoUrl)) {
            LogUtils.error("AVPlayUI", "播放地址是空的" + videoUrl);
            ToastUtil.show(activity, "加载失败！");
        } else {
            this.videoUrl = videoUrl;
            // If setDataSource fails, the loader is hidden and the method returns before
            // prepareAsync, so onPrepared never fires for this URL.
            try {
                mediaPlayer.setDataSource(this.videoUrl);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.info("", "errr================" + videoUrl);
                hideLoading();
                ToastUtil.show(activity, "加载失败！");
                return;
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(surfaceHolder);
            // Unlike playLocal, preparation is asynchronous and the display is always attached.
            // onPrepared or onError reports the result later, while message 2 is posted at once.
            mediaPlayer.prepareAsync();
            handler.sendEmptyMessage(2);
        }

    }

    // //////////////////////////////////////////////////////
    // private method
    // //////////////////////////////////////////////////////

    // 初始化MediaPlayer
    private void initPlayer() {
        // A fresh player registers this object for all seven listener types. An existing one is
        // stopped and reset to the idle state, so a new data source can be set.
        if (mediaPlayer == null) {
            Log.e("scc", "" + this);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);

        } else {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    @Override
    protected void startTimer() {
        // Schedules a task only when none exists, so repeated prepare calls never stack tasks. The
        // first tick comes after one second and then every second until release calls stopTimer.
        if (timerTask == null) {
            timerTask = new ProgressTimerTask();
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    /**
     * 进度条显示任务
     */
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so it only posts message 3 to the handler instead of
            // touching views. Ticks are skipped while paused or seeking.
            if (playing && !seeking) {
                handler.sendEmptyMessage(3);
            }
        }
    }
}
