/*
 * Plays a lesson through Android's MediaPlayer on the activity's SurfaceView and reports progress
 * through the callbacks and flags it inherits. initMediaPlayer must run before playLocal or
 * playUrl, because mediaPlayer stays null until then. Creating the surface starts loading, online
 * or offline depending on the network. playLocal decrypts a downloaded file and prepares it
 * synchronously, while playUrl prepares a stream asynchronously. onPrepared sets prepared, which
 * gates play, pause, seekTo and resumeAt. release and certain errors drop the player, and release
 * also wipes the header of a local video file.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlaybackCursor;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.decrypt.VideoDecrypt;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

public class SurfacePlayer  extends BaseVideoPlayer implements
MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,
MediaPlayer.OnInfoListener,
MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

/**
 * Null until initMediaPlayer runs, and null again after release or a fatal error; methods that
 * check for null then do nothing.
 */
private MediaPlayer mediaPlayer;
/**
 * When false, the next resumeAt skips starting playback and sets the flag back to true, so only
 * one resume is held back.
 */
protected boolean suppressPlay = true;

protected String storagePath;
private PlaybackCursor lesson;

private ProgressBar progressBar;

/**
 * Registering this object as the holder's callback makes surfaceCreated start loading as soon as
 * the surface exists.
 */
public SurfacePlayer(Activity activity, PlaybackCursor lesson, String storagePath) {
	super();
	this.activity = activity;
	this.lesson = lesson;
	this.storagePath = storagePath;
	this.cursor = lesson;
	this.cwareId = storagePath;
	this.audioManager = (AudioManager) activity
	        .getSystemService(Context.AUDIO_SERVICE);
	this.maxVolume = audioManager
	        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	this.surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceView);
	surfaceView.setVisibility(View.VISIBLE);
	surfaceView.setOnTouchListener(touchListener);
	this.surfaceHolder = surfaceView.getHolder();
	surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	surfaceHolder.addCallback(this);
	progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
	playButton = (ImageView) activity.findViewById(R.id.playButton);
}

@Override
public void setOnErrorListener(BaseVideoPlayer.PlayErrorCallback cb) {
	this.errorCallback = cb;
}

/**
 * 播放本地课件
 *
 * @param videoFolerPath
 */
@Override
public void playLocal(String videoFolerPath, String decryptKey) {
	if (activity == null || activity.isFinishing()) {
	    return;
	}

	if (StringUtil.isEmpty(videoFolerPath)
	        || StringUtil.isEmpty(decryptKey)) {
	    ToastUtil.show(activity.getApplicationContext(),
	            "读取下载课件失败！");
	    return;
	}
	// The decrypted file is expected as videofile.mp4 inside the given folder.
	try {
		// 解密视频文件
		if (!VideoDecrypt.decryptVideo(activity, videoFolerPath,
		        decryptKey)) {
		    return;
		}
	
		showLoading();
		mediaPlayer.setDataSource(videoFolerPath + File.separator + "videofile.mp4");
		mediaPlayer.setWakeMode(activity.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (lesson.getMediaType() == 0){
			mediaPlayer.setDisplay(surfaceHolder);
		}
		// This is a blocking prepare, unlike the prepareAsync used for URLs.
		mediaPlayer.prepare();
	
	} catch (javax.crypto.BadPaddingException e) {
		e.printStackTrace();
		LogUtils.error("AVPlayUI", "读取下载课件失败！" + e.toString());
		// A wrong key surfaces as BadPaddingException; a key saved under storagePath plus the
		// lesson's formatted time may be newer than the one passed in.
		String newVideoKey = AppSettings.getInstance().getStringValue(this.storagePath + lesson.getFormattedTime());
		// The retry happens only when the saved key differs from the current one. Example: key A
		// fails and the saved key is B, so the method retries with B; if B fails too, the lookup
		// returns B again, which now equals decryptKey, so the recursion stops.
		if(StringUtil.isNotEmpty(newVideoKey) && !newVideoKey.equals(decryptKey)) {
			//重试
			this.playLocal(videoFolerPath, newVideoKey);
			return;
		}else
		{
			//如果网络可用，开启线程处理
			if(NetworkUtil.isNetworkAvailable(activity)){
		        // With both keys failing and a network present, the file is fetched again in the
		        // background by downloadRunnable.
		        videoUrl = DownloadUtil.getDownloadUrl(lesson.getCurrentItem().getCwareUrl(),
		                lesson.getMediaType(), "");
		        LogUtils.debug("AVPlayUI", videoUrl);
				new Thread(downloadRunnable).start();
			}
		}
	
		return;
	} catch (IOException e) {
		LogUtils.error("AVPlayUI", e.toString());
		// A missing file is treated as a deleted download, so the lesson is loaded online with an
		// empty item path.
		ToastUtil.show(activity, R.string.player_error_not_found_file);
		//说明该课件已经被删除
		loadOnlineVideo("", AppKeys.prefsName, lesson.getCurrentItem().getCwareId(),	PageExtra.getUserName());
		return;
	} catch (java.lang.Exception e) {
		// Any other failure hides the spinner and reports a generic error.
		e.printStackTrace();
		hideLoading();
		if (errorCallback != null) {
			errorCallback.onError();
		}
	    return;
	}
}

/**
 * 根据URL播放
 *
 * @param url
 */
@Override
public void playUrl(final String url) {
	// The URL is stored before the activity check, so it is kept even when playback is abandoned.
	this.videoUrl = url;
	if (activity == null || activity.isFinishing()) {
		return;
	}
	if (StringUtil.isEmpty(url)) {
	    LogUtils.error("AVPlayUI", "播放地址是空的" + url);
		// An empty URL is reported as error code -1.
		errorCallback.onErrorCode(-1);
	    this.hideLoading();
		return;
	}
	try {
		this.mediaPlayer.setDataSource(url);
	} catch (Exception e) {
		LogUtils.error("AVPlayUI", e.toString());
		e.printStackTrace();
		if (errorCallback != null) {
			errorCallback.onError();
		}
		this.hideLoading();
		return;
	}
	showLoading();
	// Only media type 0 binds the surface; any other type plays without a display attached.
	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	if (lesson.getMediaType() == 0){
		mediaPlayer.setDisplay(surfaceHolder);
    }

	// The call returns at once; onPrepared fires later and hands control to preparedCallback.
	mediaPlayer.prepareAsync();
}

@Override
public void play() {
	//如果已经初始化播放器并且已经准备完毕
	if (prepared && mediaPlayer != null) {
	    this.playing = true;
	    mediaPlayer.start();
	    // 设置播放按钮图片
	    this.playButton.setBackgroundResource(R.drawable.pause_button);
	} else {
		// Without a prepared player, a tap reloads the lesson through the same two paths
		// surfaceCreated uses, then starts the timer.
		if(lesson.getMediaType() == 1 && localPlayEnabled){
		    // 调用本地播放
		    this.playOnline(lesson.getCurrentItem().getCwareId(),
		            PageExtra.getUserName());
		}else{
		    // 调用网络播放
		    loadOnlineVideo(lesson.getItemPath(),
		            AppKeys.prefsName, lesson.getCurrentItem().getCwareId(),
		            PageExtra.getUserName());
		}
	    this.startTimer();
	}
}

@Override
public void pause() {
	hideLoading();
	// The loading spinner is hidden even when there is nothing prepared to pause.
	if (prepared && mediaPlayer != null) {
	    this.playing = false;
	    mediaPlayer.pause();
	    // 播放图标
	    this.playButton.setBackgroundResource(R.drawable.play_button);
	}
}

@Override
public void stop() {
	hideLoading();
	if (mediaPlayer != null) {
	    this.playing = false;
	    mediaPlayer.stop();
	}
}

@Override
public void release() {
	// The timer stops first, so it no longer polls a player that is about to be released.
	this.stopTimer();
	if (mediaPlayer != null) {
		mediaPlayer.stop();
	    mediaPlayer.release();
	    mediaPlayer = null;
	}
	
	// For an item whose status is 1, the header of its local video file is wiped again once the
	// player is gone.
	if(lesson.getItemStatus() == 1){
		FileUtil.wipeHeader(lesson.getItemPath() + File.separator + "videofile.mp4");
    }
	
	// The callbacks are cleared so later events cannot reach the owner after release.
	completionCallback = null;
	errorCallback = null;
	preparedCallback = null;
}

@Override
public void seekTo(int msec) {
	if (prepared && mediaPlayer != null) {
	    // Negative positions are ignored. seeking stays true and the spinner stays shown until
	    // onSeekComplete.
	    if (msec >= 0) {
		    this.seeking = true;
		    mediaPlayer.seekTo(msec);
		    this.showLoading();
		}
	}
}

@Override
public void reset() {
	// Only the flags are cleared here; the MediaPlayer itself is reset later by initMediaPlayer.
	this.playing = false;
	this.prepared = false;
	this.seeking = false;
	if(lesson.getItemStatus() == 1){
		FileUtil.wipeHeader(lesson.getItemPath() + File.separator + "videofile.mp4");
    }
    hideLoading();

}

@Override
public int getCurrentPosition() {
	if (mediaPlayer != null) {
	    // The last value read is cached in position; after release this returns 0 without changing
	    // it.
	    this.position = mediaPlayer.getCurrentPosition();
		return this.position;
	}
	return 0;
}

@Override
public void initMediaPlayer() {
	// Listeners are attached only once, when the player is created. On reuse, stop and reset
	// return the player to the idle state that setDataSource requires.
	if (mediaPlayer == null) {
	    mediaPlayer = new MediaPlayer();
	    mediaPlayer.setOnBufferingUpdateListener(this);
	    mediaPlayer.setOnCompletionListener(this);
	    mediaPlayer
	            .setOnPreparedListener(this);
	    mediaPlayer
	            .setOnSeekCompleteListener(this);
	    mediaPlayer
	            .setOnVideoSizeChangedListener(this);
	    mediaPlayer.setOnErrorListener(this);
	    mediaPlayer.setOnInfoListener(this);
	} else {
	    mediaPlayer.stop();
	    mediaPlayer.reset();
	}
}

@Override
public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width,
        int height) {
    LogUtils.debug("AVPlayUI", "surfaceChanged..........");
}

/**
 * 将视频源和视频画面绑定
 */
@Override
public void surfaceCreated(SurfaceHolder surfaceholder) {
	// The holder is refreshed because each new surface comes with its own holder.
	this.surfaceHolder = surfaceholder;
	int flag = lesson.getMediaType();
	LogUtils.debug("AVPlayUI", "surfaceCreated............");
	if (NetworkUtil.isNetworkAvailable(activity)) {
		if(flag == 1 && localPlayEnabled){
		    // 调用本地播放
		    this.playOnline(lesson.getCurrentItem().getCwareId(),
		            PageExtra.getUserName());
		}else{
		    // 调用网络播放
		    loadOnlineVideo(lesson.getItemPath(),
		            AppKeys.prefsName, lesson.getCurrentItem().getCwareId(),
		            PageExtra.getUserName());
		}
	} else {
	    // Without a network, only the downloaded copy at the lesson's item path is tried.
	    loadOfflineVideo(lesson.getItemPath(),
	            AppKeys.prefsName);
	}
}

@Override
public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	LogUtils.debug("AVPlayUI", "surfaceDestroyed..........");
	// Only media type 0 draws on the surface, so other types keep playing when it goes away.
	if(lesson.getMediaType() == 0){
		this.stop();
	}
}

@Override
public boolean onInfo(MediaPlayer mediaplayer, int i, int j) {
    Log.i("AVPlayUI", "onInfo" + i);
    // Codes 701 and 702 show and hide the progress bar, and code 1 shows a network check hint.
    switch (i) {
    case MediaPlayer.MEDIA_ERROR_UNKNOWN /* 1 */:
        ToastUtil.show(activity,
                activity.getString(R.string.player_load_net_check));
        break;
    case MediaPlayer.MEDIA_INFO_BUFFERING_END/* 702 */:
        progressBar.setVisibility(View.GONE);
        break;
    case MediaPlayer.MEDIA_INFO_BUFFERING_START /* 701 */:
        progressBar.setVisibility(View.VISIBLE);
        break;
    default:
        break;
    }
    // Returning false reports the info as not handled.
    return false;
}

@Override
public void onSeekComplete(MediaPlayer mediaplayer) {
    this.seeking = false;
    // A seek resumes playback if it was paused, then re-arms the handler's message 1 after ten
    // seconds.
    if (!playing)
        play();
    hideLoading();
    handler.sendEmptyMessageDelayed(1, 10000L);
}

@Override
public void onVideoSizeChanged(MediaPlayer mediaplayer, int width, int height) {
    // Zero width means the size is not known yet, so no resize is done.
    if (width > 0)
        resizeVideo(width, height);
}

public void resizeVideo(int width, int height) {
	float vWidth = width;
	float vHeight = height;
	// Get the width of the screen
	int screenWidth = activity.getWindowManager()
	        .getDefaultDisplay().getWidth();
	int screenHeight = activity.getWindowManager()
	        .getDefaultDisplay().getHeight();
	// The video is scaled by whichever screen ratio keeps it fully on screen. Example: a 640x480
	// video on a 1920x1080 screen gives screenRatio 1.78 > videoRatio 1.33, so it fits the height
	// with heightRatio 2.25, giving 1440x1080.
	float widthRatio = (float) screenWidth / vWidth;
	float heightRatio = (float) screenHeight / vHeight;
	float videoViewWidth = 0;
	float videoViewHeight = 0;
	// Get the ratio on the screen
	float screenRatio = (float) screenWidth / (float) screenHeight;
	// Get the ratio of the video
	float videoRatio = vWidth / vHeight;
	// fit video to height
	if (screenRatio > videoRatio) {
	    videoViewWidth = vWidth * heightRatio;
	    videoViewHeight = vHeight * heightRatio;
	} else {
	    // Fit video to width
	    videoViewWidth = vWidth * widthRatio;
	    // Example: a 640x360 video on a 1080x1920 screen gives ratio 0.56 < 1.78, so widthRatio
	    // 1.6875 yields 1080x607 after truncation.
	    videoViewHeight = vHeight * widthRatio;
	}
	ViewGroup.LayoutParams params = this.surfaceView
	        .getLayoutParams();
	params.width = (int) videoViewWidth;
	params.height = (int) videoViewHeight;
	this.surfaceView.setLayoutParams(params);
	LogUtils.debug("AVPlayUI", params.width +  "onVideoSizeChanged.........." + params.height);
}

@Override
public void onBufferingUpdate(MediaPlayer mediaplayer, int i) {
    LogUtils.debug("AVPlayUI", "onBufferingUpdate" + i);
}

@Override
public boolean onError(MediaPlayer player, int what, int extra) {
	LogUtils.error("AVPlayUI", "onError.........." + what);
	
	// An unknown error on a lesson that was never prepared and whose status is not 1 triggers a
	// new request for the play URL. Any other case reports the error and drops the player.
	if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
		this.stop();
		if (lesson.getItemStatus() != 1 && !prepared) {
	        requestPlayUrl();
	    } else {
	    	hideLoading();
	        if (errorCallback != null) {
	        	errorCallback.onError();
	        }
	        mediaPlayer.release();
	        mediaPlayer = null;
	    }
	} else {
	    this.stopTimer();
	    if (mediaPlayer != null) {
	    	if (errorCallback != null) {
	        	errorCallback.onError();
	        }
	    	mediaPlayer.stop();
	    	mediaPlayer.release();
	    	mediaPlayer = null;
	    }
	}
	// Returning true marks the error as handled, so MediaPlayer does not then call onCompletion.
	return true;
}

@Override
public void onPrepared(MediaPlayer mediaplayer) {

    LogUtils.debug("AVPlayUI", "onPrepared..........");
    this.prepared = true;
    // The duration is read from the field, because the callback's own player argument is not used.
    this.duration = mediaPlayer.getDuration();
    preparedCallback.onPrepared();
}

@Override
public void setPlaybackSpeed(float speed) {
}

@Override
public void resumeAt(int lastPosition) {
	if(mediaPlayer!=null){
		// Only positions above 1 ms and below the duration are restored. Example: with 0 or the
		// full length, playback starts from the current position without the toast.
		if (lastPosition > 1 && lastPosition < mediaPlayer.getDuration()){
			mediaPlayer.seekTo(lastPosition);
		    ToastUtil.show(activity.getApplicationContext(), R.string.player_tip_lastposition);
		}
		if(suppressPlay){
			play();
			hideLoading();
		}else{
		    suppressPlay = true;
		}
		// Message 1 is posted ten seconds later, as in onSeekComplete.
		handler.sendEmptyMessageDelayed(1, 10000L);
	}
}
@Override
public void onCompletion(MediaPlayer mediaplayer) {
    LogUtils.debug("AVPlayUI", "onCompletion..........");
    // completed is set before stop and reset clear the flags, so the completion callback sees it
    // set.
    this.completed = true;
    stop();
    reset();
    if (completionCallback != null) {
        completionCallback.onComplete();
    }
}


}
