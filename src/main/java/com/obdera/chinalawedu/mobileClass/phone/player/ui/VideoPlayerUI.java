/*
 * Plays course video through a Vitamio MediaPlayer drawn into a SurfaceView, with the surface
 * lifecycle driving the player: creating the surface resets state and prepares, destroying it
 * stops and releases the player. prepare starts a one-second progress timer, creates or recycles
 * the MediaPlayer and loads the video; playLocal plays a decrypted downloaded file with a blocking
 * prepare, while playUrl streams with prepareAsync. The playing, prepared and seeking flags gate
 * start, pause and seekTo, and events leave as handler messages and callbacks.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;

/**
 * 视频播放
 */
public class VideoPlayerUI extends BaseVideoPlayer implements SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener, 
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, 
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, 
        MediaPlayer.OnVideoSizeChangedListener {
    
    /**
     * Starts at 1; the first resumeAt with a player turns a landscape activity to portrait and
     * sets this to 2, so that rotation happens at most once per instance.
     */
    private int orientationStage = 1;
    /**
     * 视频宽
     */
    private int videoWidth;
    /**
     * 视频高
     */
    private int videoHeight;
    /**
     * Null after stop, release or a non-unknown player error until initMediaPlayer builds a new
     * one, which is why the control methods test it first.
     */
    public MediaPlayer mediaPlayer;

    /**
     * basePath is kept as cwareId and later prefixes the settings key playLocal reads for a
     * replacement key.
     */
    public VideoPlayerUI(Activity activity, Handler handler, PlaybackCursor cursor, String basePath) {
        this.activity = activity;
        this.application = (ModelApplication) activity.getApplicationContext();
        this.cursor = cursor;
        this.handler = handler;
        this.cwareId = basePath;
        surfaceView = (SurfaceView) activity.findViewById(R.id.sf_videoView);
        playerLayout = (RelativeLayout) activity.findViewById(R.id.player_tool_re);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Surface pixel format follows the chrominance setting: below 0 lets CPUUtils choose, 1
        // selects RGBA_8888 and any other value RGB_565, the same three-way choice later made for
        // the decoder's video chroma.
        if (AppSettings.getInstance().getChrominance() < 0) {
            CPUUtils.setPixelFormat(surfaceHolder);
        } else if (AppSettings.getInstance().getChrominance() == 1) {
            surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        } else {
            surfaceHolder.setFormat(PixelFormat.RGB_565);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.info("AVPlayUI", "surfaceChanged..........");
    }

    /**
     * 创建surface后开始播放
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        LogUtils.info("AVPlayUI","surfaceCreated..........");
        // reset clears prepared first; without it prepare's guard would skip loading when the
        // surface is recreated after an earlier successful preparation.
        reset();
        prepare();
    }

    /**
     * 销毁surface，不能再访问屏幕
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.info("AVPlayUI", "surfaceDestroyed..........");
        // The player cannot draw without a surface, so it is released here; prepared stays set
        // until the next surfaceCreated resets it.
        stop();
    }

    /**
     * vitamio监听事件
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.info("AVPlayUI", "onInfo.........." + what);
        setTitle(cursor.getCurrentItem().getCwareName());
        switch (what) {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 开始缓冲
            LogUtils.info("AVPlayUI", "开始缓冲");
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓冲结束
            LogUtils.info("AVPlayUI","缓冲结束");
            break;
        }
        return false;
    }

    /**
     * 跳转完成后继续播放
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Clearing seeking lets the progress timer post updates again; a paused player is
        // restarted, and message 1 is queued for six seconds later.
        seeking = false;
        if (!playing) start();
        hideLoading();
        handler.sendEmptyMessageDelayed(1, 6000);
    }

    /**
     * 视频尺寸发生改变
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogUtils.info("AVPlayUI", "onVideoSizeChanged..........");
        
        videoHeight = height;
        videoWidth = width;
        
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The surface is re-laid out only when PlayController.isInForeground() returns false, in
        // mode 1 with the full display size and the container wrapping its content.
        if (!PlayController.isInForeground()) {
            setVideoLayoutMode(1, screenWidth, screenHeight, false);
        }
    }

    /**
     * 重置界面参数
     * @param request_tag
     * @param windowWidth  手机屏幕宽
     * @param windowHeight 手机屏幕高
     * @param horizontal
     */
    @SuppressWarnings({ "deprecation", "unused" })
    @Override
    public void setVideoLayoutMode(int request_tag, int windowWidth, int windowHeight, boolean horizontal) {
        if (mediaPlayer == null) return;
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        int vh = mediaPlayer.getVideoHeight();
        int vw = mediaPlayer.getVideoWidth();
        // force holds the video's width-to-height ratio and windowRatio the window's; comparing
        // them decides which side meets the window edge.
        float force = mediaPlayer.getVideoAspectRatio();
        float windowRatio = (float) windowWidth / windowHeight;
        force = (0 > 0.01f) ? 0 : force;

        videoHeight = vh;
        videoWidth = vw;
        
        // Mode 0 shows the video at native height when it is smaller than the window both ways,
        // width taken from the ratio: a 640x360 clip at 16:9 stays 640x360.
        if (request_tag == 0 && videoWidth < windowWidth 
                && videoHeight < windowHeight) {
            lp.width = (int) ((float) videoHeight * force);
            lp.height = videoHeight;
        } else if (request_tag == 3) {
            lp.width = (windowRatio > force) ? windowWidth : (int) (windowHeight * force);
            lp.height = (windowRatio < force) ? windowHeight : (int) (windowWidth / force);
        } else {
            // Mode 2 stretches to the whole window; any other mode, including 0 with a too-large
            // video, fits inside keeping the ratio, so the same video becomes 1080 by
            // 1080/1.778=607.
            boolean full = request_tag == 2;
            lp.width = (full || windowRatio < force) ? windowWidth : (int) (windowHeight * force);
            lp.height = (full || windowRatio > force) ? windowHeight : (int) (windowWidth / force);
        }

        surfaceView.setLayoutParams(lp);
        // The surface buffer is fixed to the decoder's frame size and the view scales it to the
        // laid-out size, which the tool overlay then copies.
        surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
        
        ViewGroup.LayoutParams toolParams = playerLayout.getLayoutParams();
        toolParams.width = lp.width;
        toolParams.height = lp.height;
        playerLayout.setLayoutParams(toolParams);
        Log.e("AVPlayUI", "windowWidth==" + windowWidth + "           windowHeight==" + windowHeight);
        Log.e("AVPlayUI", "lp.width==" + lp.width + "   lp.height==" + lp.height);
        
        LinearLayout.LayoutParams para = null;
        if (horizontal) {
            para = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
        } else {
            para = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
       
        LinearLayout pl = (LinearLayout) activity.findViewById(R.id.player);
        pl.setLayoutParams(para);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.error("AVPlayUI", "onError.........." + what);
        // For an unknown error, a downloaded item (status 1) or an already prepared stream is
        // reported as failed; a stream that never prepared calls requestPlayUrl instead.
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            if (cursor.getItemStatus() == 1 || prepared) {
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
            // Any other error code tears the player down completely, stopping the progress timer
            // and releasing the MediaPlayer before reporting the failure.
            stopTimer();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            ToastUtil.show(activity, "加载错误");
            hideLoading();
            if (errorCallback != null) {
                errorCallback.onError();
            }
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.info("AVPlayUI", "onPrepared..........");
        // Setting prepared unlocks start, pause and seekTo; duration is cached as int milliseconds
        // before the prepared callback runs.
        prepared = true;
        duration = (int) mediaPlayer.getDuration();
        preparedCallback.onPrepared();
    }

    @Override
    protected void startTimer() {
    	
        // A task is scheduled only when none exists, so repeated prepare calls do not stack
        // timers; the first tick comes after one second, then one per second.
        if (timerTask == null) {
        	timerTask = new ProgressTimerTask();
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(timerTask, 1000, 1000);
        }
    }
    /**
     * Runs on the Timer's background thread, so it only posts message 3 to the handler, and only
     * while playing and not seeking.
     */
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            if (playing && !seeking) {
                handler.sendEmptyMessage(3);
            }
        }
    }
    
    /**
     * 播放完毕，调用此处
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.info("AVPlayUI", "onCompletion..........");
        // completed is set, the player released and the flags cleared before the completion
        // callback runs, so the callback sees a fully stopped player.
        completed = true;
        stop();
        reset();
        if (completionCallback != null) {
            completionCallback.onComplete();
        }
    }

    /**
     * 释放播放器
     */
    @Override
    public void release() {
        // Unlike stop, this also stops the progress timer and drops the completion, error and
        // prepared callbacks.
        stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 清除解密出的视频文件头，下载的视频留作下次播放
        if (cursor.getItemStatus() == 1) {
            String tempFile = cursor.getItemPath() + File.separator + "videofile.mp4";
            FileUtil.wipeHeader(tempFile);
        }
        // 清空回调
        completionCallback = null;
        errorCallback = null;
        preparedCallback = null;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speed);
        }
    }

    @Override
    public void start() {
        if (prepared && mediaPlayer != null) {
            playing = true;
            mediaPlayer.start();
        }
    }

    @Override
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (mediaPlayer != null) {
            currentPosition = (int) mediaPlayer.getCurrentPosition();
            position = currentPosition;
        }
        return currentPosition;
    }

    @Override
    public void seekTo(int msec) {
        // Negative targets and unprepared players are ignored; setting seeking pauses progress
        // ticks until onSeekComplete clears it.
        if (prepared && mediaPlayer != null && msec >= 0) {
            seeking = true;
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void reset() {
        // Clears the state flags but keeps the MediaPlayer; initMediaPlayer later stops and resets
        // that instance for reuse.
        playing = false;
        prepared = false;
        seeking = false;
        // 清除解密出的视频文件头，下载的视频留作下次播放
        if (cursor.getItemStatus() == 1) {
            String tempFile = cursor.getItemPath() + File.separator + "videofile.mp4";
            FileUtil.wipeHeader(tempFile);
        }
        hideLoading();
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            playing = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void pause() {
        if (prepared && mediaPlayer != null) {
            playing = false;
            mediaPlayer.pause();
        }
    }
    
    @Override
    public void prepare() {
        // Does nothing while already prepared; initMediaPlayer runs before loadVideo so a player
        // exists when the video is loaded.
        if (!prepared) {
            completed = false;
            startTimer();
            initMediaPlayer();
            loadVideo();
        }
    }
    
    @Override
    public void resumeAt(int position) {
        if (mediaPlayer != null) {
            // Position is in milliseconds and restored only past the first second and before the
            // end: 500 starts from the beginning, while 120000 in a 3600000 ms video seeks and
            // shows the last-position tip.
            if (position > 1000 && position < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(position);
                ToastUtil.show(activity.getApplicationContext(), R.string.player_tip_lastposition);
            } 
            if (orientationStage == 1) {
                int orientation = this.activity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                orientationStage = 2;
            }
            start();
            hideLoading();
        }
    }
    
    /**
     * 解密文件播放
     * 
     * @param path
     *            播放本地文件夹地址
     */
    @Override
    public void playLocal(String path, String enkey) {
        if (activity == null || (activity != null && activity.isFinishing()))
            return;
        if (StringUtil.isEmpty(path) || StringUtil.isEmpty(enkey)) {
            ToastUtil.show(activity.getApplicationContext(), "读取下载课件失败！");
        }  else {
            try {
                // If decryptVideo reports failure the method returns silently; on success the
                // videofile.mp4 inside the folder is played.
                boolean vlock = VideoDecrypt.decryptVideo(activity, path, enkey);
                if (!vlock) {
                    return;
                }
                mediaPlayer.setDataSource(path + File.separator + "videofile.mp4");
                activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                // The display is attached only for media type 0; other types are prepared without
                // the surface.
                if (cursor.getMediaType() == 0) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                mediaPlayer.prepare();
                handler.sendEmptyMessage(2);
                
                if (AppSettings.getInstance().getChrominance() < 0) {
                    CPUUtils.setVideoChroma(mediaPlayer);
                } else if (AppSettings.getInstance().getChrominance() == 1) {
                    mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
                } else {
                    mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
                }
                
            } catch (BadPaddingException e) {
                e.printStackTrace();
                LogUtils.error("AVPlayUI", e.toString());
                // A bad key is retried with the key stored under cwareId plus the item index; if
                // that fails too, the lookup yields the same key, now equal to enkey, so recursion
                // stops and falls back to fetchPlayKey when online or the error dialog when
                // offline.
                String newKey = AppSettings.getInstance().getStringValue(cwareId + cursor.getItemIndex());
                if (StringUtil.isNotEmpty(newKey) && !newKey.equals(enkey)) {
                    playLocal(path, newKey);
                } else {
                    if (NetworkUtil.isConnected(activity)) {
                        fetchPlayKey();
                    } else {
                        showErrorDialog();
                    }
                }
                
            } catch (Exception e) {
                hideLoading();
                ToastUtil.show(activity.getApplicationContext(), "加载失败！");
            }
        }
    }
    
    /**
     * 根据路径播放
     * 
     * @param url
     *            播放地址
     */
    @Override
    public void playUrl(final String url) {
        if (activity == null || (activity != null && activity.isFinishing()))
            return;
        if (StringUtil.isEmpty(url)) {
            LogUtils.error("AVPlayUI", "播放地址是空的" + url);
            hideLoading();
            ToastUtil.show(activity, "加载失败！");
        } else {
            this.videoUrl = url;
            try {
                // A data source failure aborts before the loading indicator is shown or
                // preparation starts.
                mediaPlayer.setDataSource(url);
            } catch (Exception e) {
                LogUtils.error("AVPlayUI", e.toString());
                e.printStackTrace();
                hideLoading();
                ToastUtil.show(activity, "加载失败！");
                return;
            }
            showLoading();
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(surfaceHolder);
            // prepareAsync returns at once and onPrepared arrives later; message 2 goes to the
            // handler right after preparation begins.
            mediaPlayer.prepareAsync();
            handler.sendEmptyMessage(2);
            
            if (AppSettings.getInstance().getChrominance() < 0) {
                CPUUtils.setVideoChroma(mediaPlayer);
            } else if (AppSettings.getInstance().getChrominance() == 1) {
                mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
            } else {
                mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
            }
        }
    }

    @Override
    protected void initMediaPlayer() {
        // The first call creates the player and registers this object for all seven player events;
        // later calls stop and reset the existing instance so it can take a new data source.
        if (mediaPlayer == null) {
            Log.e("scc", "" + this);
            mediaPlayer = new MediaPlayer(activity);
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

}
