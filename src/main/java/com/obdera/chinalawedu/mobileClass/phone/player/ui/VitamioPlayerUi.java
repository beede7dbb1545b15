/*
 * Video player built on Vitamio's MediaPlayer, bound to the activity's surface, loading circle and
 * play button. Creating the surface chooses between playOnline, loadOnlineVideo and
 * loadOfflineVideo by network state and media type, and playLocal or playUrl then feed a file or
 * url to the media player. initMediaPlayer must run before either, since both use the media player
 * without a null check. MediaPlayer callbacks keep the shared prepared, playing and seeking flags
 * in step, and pass preparation, errors and completion on to the callbacks held by the base class.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlaybackCursor;
import com.obdera.chinalawedu.mobileClass.phone.player.utils.LoadingCircleView;
import com.obdera.frame.cwarepackage.download.DownloadUtil;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.decrypt.VideoDecrypt;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

public class VitamioPlayerUi extends BaseVideoPlayer implements SurfaceHolder.Callback,
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener {

	protected String basePath;
	/**
	 * When false, the next buffering end or resumeAt skips the automatic start once and sets the
	 * flag back to true.
	 */
	protected boolean resumeAfterBuffer = true;
	private LoadingCircleView loadingView;

	private MediaPlayer mediaPlayer;
	private int videoWidth;
	private int videoHeight;
	private PlaybackCursor courseItem;

	public VitamioPlayerUi(Activity activity, PlaybackCursor courseItem,
                           String basePath) {
		this.activity = activity;
		this.courseItem = courseItem;
		this.basePath = basePath;
		this.cursor = courseItem;
		this.cwareId = basePath;
		// Volume keys and maxVolume both refer to the music stream.
		this.audioManager = ((AudioManager) this.activity.getSystemService("audio"));
		this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this.surfaceView = ((SurfaceView) this.activity
				.findViewById(R.id.surfaceView));
		this.surfaceView.setVisibility(View.VISIBLE);
		this.surfaceView.setOnTouchListener(touchListener);
		surfaceHolder = this.surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		// A negative chrominance setting lets CPUUtils choose the surface pixel format; 1 picks
		// RGBA_8888 and any other value RGB_565. playLocal and playUrl apply the same three-way
		// choice to the video chroma.
		if (AppSettings.getInstance().getChrominance() < 0) {
			CPUUtils.setPixelFormat(surfaceHolder);
		} else {
			surfaceHolder.setFormat(AppSettings.getInstance().getChrominance() == 1 ? PixelFormat.RGBA_8888
					: PixelFormat.RGB_565);
		}
		this.loadingView = ((LoadingCircleView) this.activity
				.findViewById(R.id.loadingView));
		this.playButton = ((ImageView) this.activity
				.findViewById(R.id.playButton));
	}

	@Override
	public void setOnErrorListener(BaseVideoPlayer.PlayErrorCallback listener) {
		this.errorCallback = listener;
	}

	@Override
	public void playLocal(String videoDir,
                  String videoKey) {
		// Returns early if there is no activity or it is finishing, so nothing is prepared for a
		// closing screen.
		if (this.activity == null) {
			return;
		}
		if (this.activity.isFinishing()) {
			return;
		}
		if (StringUtil.isEmpty(videoDir)
				|| StringUtil.isEmpty(videoKey)) {
			ToastUtil.showToast(this.activity.getApplicationContext(), "读取下载课件失败！");
			return;
		}
		try {
			// After a successful decryptVideo the player reads videofile.mp4 from videoDir; a
			// false result leaves the player unprepared and reports nothing.
			if (VideoDecrypt.decryptVideo(activity, videoDir, videoKey)) {

				String localSBuffer = videoDir
						+ File.separator + "videofile.mp4";
				mediaPlayer.setDataSource(localSBuffer);
				this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				// Only media type 0 gets the surface as its display; other types play without it.
				if (this.courseItem.getMediaType() == 0) {
					mediaPlayer.setDisplay(this.surfaceHolder);
				}
				// Synchronous prepare blocks the calling thread until the local file is ready,
				// unlike prepareAsync in playUrl.
				mediaPlayer.prepare();

				if (AppSettings.getInstance().getChrominance() < 0) {
					CPUUtils.setVideoChroma(mediaPlayer);
				} else if (AppSettings.getInstance().getChrominance() == 1) {
					mediaPlayer.setVideoChroma(1);
				} else {
					mediaPlayer.setVideoChroma(0);
				}
			}
		} catch (BadPaddingException e) {
			// Decryption failed: a different key stored under basePath plus formatted time is
			// tried by recursion. If key A fails and B is stored, playLocal runs with B; if B
			// fails too, the stored B equals the key, so recursion stops and a download starts
			// when the network is up.
			e.printStackTrace();
			LogUtils.error("AVPlayUIOfVitamio", "读取下载课件失败！" + e.toString());
			String path = AppSettings.getInstance().getStringValue(
					this.basePath + this.courseItem.getFormattedTime());
			if (StringUtil.isNotEmpty(path) && !path.equals(videoKey)) {
				playLocal(videoDir, path);
			} else if (NetworkUtil.isNetworkAvailable(activity)) {
				this.videoUrl = DownloadUtil.getDownloadUrl(this.courseItem.getCurrentItem(),
						this.courseItem.getMediaType(), "");
				LogUtils.info("AVPlayUIOfVitamio", this.videoUrl);
				// videoUrl is set before the download thread starts.
				new Thread(downloadRunnable).start();
			}
		} catch (IOException e) {
			// A missing or unreadable file shows a toast and falls back to online loading with an
			// empty item path.
			LogUtils.error("AVPlayUIOfVitamio", e.toString());
			ToastUtil.showToast(this.activity, R.string.player_error_not_found_file);
			loadOnlineVideo("", AppKeys.prefsName,
					this.courseItem.getCurrentItem().getCwareId(),
					PageExtra.getUserName());
		} catch (Exception e) {
			// Any other failure hides loading and reports onError if a callback is set.
			e.printStackTrace();
			hideLoading();
			if (this.errorCallback != null) {
				this.errorCallback.onError();
			}
		}
	}

	@Override
	public void playUrl(String url) {
		if (this.activity == null) {
			return;
		}
		if (this.activity.isFinishing()) {
			return;
		}
		// An empty url reports error code -1 and hides loading without touching the media player.
		if (StringUtil.isEmpty(url)) {
			LogUtils.error("AVPlayUIOfVitamio", "播放地址是空的" + url);
			this.errorCallback.onErrorCode(-1);
			hideLoading();
			return;
		} else {
			try {
				// A setDataSource failure ends the attempt before loading is shown; on success the
				// loading view appears and resumeAt or pause hides it later.
				mediaPlayer.setDataSource(url);
			} catch (Exception e) {
				LogUtils.error("AVPlayUIOfVitamio", e.toString());
				e.printStackTrace();
				hideLoading();
				if (this.errorCallback != null) {
					this.errorCallback.onError();
				}
				return;
			}
			showLoading();
			this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			if (this.courseItem.getMediaType() == 0) {
				mediaPlayer.setDisplay(this.surfaceHolder);
			}
			// prepareAsync returns at once; onPrepared sets prepared and the duration later, so
			// start and seekTo do nothing until then.
			mediaPlayer.prepareAsync();
			if (AppSettings.getInstance().getChrominance() < 0) {
				CPUUtils.setVideoChroma(mediaPlayer);
			} else if (AppSettings.getInstance().getChrominance() == 1) {
				mediaPlayer.setVideoChroma(1);
			} else {
				mediaPlayer.setVideoChroma(0);
			}
		}
	}

	@Override
	public void start() {
		// start, pause and seekTo act only after onPrepared set prepared and while the media
		// player exists, keeping playing and the play button icon in step.
		if ((this.prepared) && (mediaPlayer != null)) {
			this.playing = true;
			mediaPlayer.start();
			this.playButton.setBackgroundResource(R.drawable.pause_button);
		}
	}

	@Override
	public void pause() {
		hideLoading();
		if ((this.prepared) && (mediaPlayer != null)) {
			this.playing = false;
			mediaPlayer.pause();
			this.playButton.setBackgroundResource(R.drawable.play_button);
		}
	}

	@Override
	public void stop() {
		// Unlike pause, stop ignores prepared and leaves the button icon as it is.
		hideLoading();
		if (this.mediaPlayer != null) {
			this.playing = false;
			this.mediaPlayer.stop();
		}
	}

	@Override
	public void release() {
		// Frees and nulls the media player, so later calls fall into their null checks until
		// initMediaPlayer creates a new one.
		stopTimer();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		// For item status 1 the decrypted videofile.mp4 in the item path is passed to
		// FileUtil.wipeHeader; reset does the same.
		if (this.courseItem.getItemStatus() == 1) {
			FileUtil.wipeHeader(this.courseItem.getItemPath()
					+ File.separator + "videofile.mp4");
		}
		// Callbacks are cleared so no listener is called after release.
		completionCallback = null;
		errorCallback = null;
		preparedCallback = null;
	}

	@Override
	public void seekTo(int msec) {
		if ((this.prepared) && (mediaPlayer != null)) {
			// Negative positions are ignored; seeking stays true until onSeekComplete.
			if (msec >= 0) {
				this.seeking = true;
				mediaPlayer.seekTo(msec);
			}
		}
	}

	@Override
	public void reset() {
		// Clears the state flags without touching the media player; initMediaPlayer does the
		// player's own reset.
		this.playing = false;
		this.prepared = false;
		this.seeking = false;
		if (this.courseItem.getItemStatus() == 1) {
			FileUtil.wipeHeader(this.courseItem.getItemPath()
					+ File.separator + "videofile.mp4");
		}
		hideLoading();
	}

	@Override
	public int getCurrentPosition() {
		if (mediaPlayer != null) {
			// Caches the position in currentPosition; returns 0 once the player has been released.
			this.currentPosition = (int) mediaPlayer.getCurrentPosition();
			return this.currentPosition;
		}
		return 0;
	}

	@Override
	public void initMediaPlayer() {
		// The first call creates the player and registers this object for every callback; later
		// calls stop and reset the same player so it can take a new data source.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer(activity);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setBufferSize(0);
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
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogUtils.info("AVPlayUIOfVitamio", "surfaceChanged..........");
		// Only records the surface size; setDisplaySize later overwrites these fields with the
		// video size.
		videoWidth = width;
		videoHeight = height;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.info("AVPlayUIOfVitamio", "surfaceCreated..........");
		int askType = courseItem.getMediaType();
		LogUtils.info("AVPlayUIOfVitamio", "surfaceCreated............");
		// Online, media type 1 with localPlayEnabled uses playOnline and other cases load by item
		// path; without network the offline loader is used. PlayToggleClickListener sets
		// localPlayEnabled before playItem(3).
		if (NetworkUtil.isNetworkAvailable(this.activity)) {
			if (askType == 1 && localPlayEnabled) {
				playOnline(this.courseItem.getCurrentItem().getCwareId(), PageExtra.getUserName());
			} else {
				loadOnlineVideo(this.courseItem.getItemPath(), AppKeys.prefsName,
						this.courseItem.getCurrentItem().getCwareId(), PageExtra.getUserName());
			}
		} else {
			loadOfflineVideo(this.courseItem.getItemPath(), AppKeys.prefsName);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.info("AVPlayUIOfVitamio", "surfaceDestroyed..........");
		// Only media type 0 is stopped, matching playLocal and playUrl, which attach the surface
		// only for that type.
		if (this.courseItem.getMediaType() == 0) {
			this.stop();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		LogUtils.info("AVPlayUIOfVitamio", "onInfo.........." + what);
		switch (what) {
		// Buffering start pauses and shows the loading circle; buffering end restarts unless
		// resumeAfterBuffer was false, which is then reset to true.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			LogUtils.info("AVPlayUIOfVitamio", "开始缓冲");
			pause();
			this.loadingView.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			LogUtils.info("AVPlayUIOfVitamio", "缓冲结束" + resumeAfterBuffer);
			if (resumeAfterBuffer) {
				start();
			} else {
				resumeAfterBuffer = true;
			}
			this.loadingView.setVisibility(View.GONE);
			break;
		// Info code 1 shows the network-check toast.
		case 1:
			ToastUtil.showToast(this.activity,
					this.activity.getString(R.string.player_load_net_check));
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// After any seek completes, playback starts if it was not playing, and message 1 is
		// scheduled after 10000 ms.
		this.seeking = false;
		if (!this.playing)
			this.start();
		this.hideLoading();
		this.handler.sendEmptyMessageDelayed(1, 10000L);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// The reported video size is not used; the surface is refitted to the full display size
		// through setDisplaySize.
		int videoWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		int videoHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		setDisplaySize(videoWidth, videoHeight);
	}

	/**
	 * 调整视频播放器宽度和高度以适应当前显示屏，保持视频比例
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void setDisplaySize(int windowWidth, int windowHeight) {
		if (mediaPlayer != null) {
			LogUtils.info("AVPlayUIOfVitamio", "onVideoSizeChanged..........");
			float ratio = mediaPlayer.getVideoAspectRatio();
			int h = mediaPlayer.getVideoHeight();
			int w = mediaPlayer.getVideoWidth();

			ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
			Log.i("AVPlayUIOfVitamio", "windowWidth==" + windowWidth
					+ "    windowHeight==" + windowHeight);

			// Fit inside the window: a window wider than the video keeps full height with width =
			// height × ratio, otherwise full width with height = width ÷ ratio. Example: a
			// 1280×720 window (1.78) and a 4:3 video (1.33) give 960×720.
			float windowRatio = windowWidth / (float) windowHeight;
			float scale = ratio;

			videoHeight = h;
			videoWidth = w;

			lp.width = (int) (windowRatio < scale ? windowWidth
					: windowHeight * scale);
			lp.height = (int) (windowRatio > scale ? windowHeight
					: windowWidth / scale);

			surfaceView.setLayoutParams(lp);
			// setFixedSize uses the video's own pixel size, so the buffer matches the video while
			// the view is scaled by the layout params.
			surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);
		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent fills the loading circle and its label; the text size is a quarter of the view
		// height.
		this.loadingView.setProgress(percent);
		this.loadingView.setText(percent + "%");
		this.loadingView.setTextSize(loadingView.getHeight() / 4);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtils.error("AVPlayUIOfVitamio", "onError.........." + what);
		// Error code 1 stops playback; if the item status is not 1 and preparation never finished,
		// a fresh play url is requested, otherwise the error is reported. Other codes release the
		// player, so initMediaPlayer must run before replaying. Returning true marks the error
		// handled.
		if (what == 1) {
			stop();

			if ((this.courseItem.getItemStatus() != 1) && (!this.prepared))
				this.requestPlayUrl();
			else {
				this.hideLoading();
				if (this.errorCallback != null) {
					this.errorCallback.onError();
				}
			}
		} else {
			stopTimer();
			if (this.mediaPlayer != null) {
				this.mediaPlayer.stop();
				this.mediaPlayer.release();
				this.mediaPlayer = null;
			}
			this.hideLoading();
			if (this.errorCallback != null) {
				this.errorCallback.onError();
			}
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtils.info("AVPlayUIOfVitamio", "onPrepared..........");
		this.prepared = true;
		// Duration is cached before preparedCallback runs; preparedCallback must be set before any
		// prepare, since it is called directly.
		this.duration = (int) mediaPlayer.getDuration();
		preparedCallback.onPrepared();
	}

	@Override
	public void resumeAt(int position) {
		if (this.mediaPlayer != null) {
			// Only positions above 1 and below the duration seek and show the last-position toast;
			// 60000 in a 600000 ms video seeks, while 0 or 1 start from the beginning.
			if (position > 1 && position < mediaPlayer.getDuration()) {
				mediaPlayer.seekTo(position);
				ToastUtil.showToast(this.activity.getApplicationContext(),
						R.string.player_tip_lastposition);
			}
			// When resumeAfterBuffer is false playback is not started here and the flag resets to
			// true; message 1 is scheduled after 10000 ms either way.
			if (resumeAfterBuffer) {
				this.start();
				this.hideLoading();
			} else {
				resumeAfterBuffer = true;
			}
			this.handler.sendEmptyMessageDelayed(1, 10000L);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtils.info("AVPlayUIOfVitamio", "onCompletion..........");
		// Completion sets completed, stops and resets state, then notifies completionCallback if
		// one is set.
		this.completed = true;
		this.stop();
		this.reset();
		if (this.completionCallback != null) {
			this.completionCallback.onComplete();
		}
	}

	@Override
	public void setPlaybackSpeed(float speed) {
		// Ignored once the player has been released.
		if (mediaPlayer != null) {
			mediaPlayer.setPlaybackSpeed(speed);
		}
	}
}
