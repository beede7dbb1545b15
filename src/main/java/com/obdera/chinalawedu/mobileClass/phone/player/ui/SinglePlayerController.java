/*
 * Runs a course video and lecture player activity built on BasePlayer. onCreate creates the DAOs,
 * the record store and a PlaybackCursor over the chapter list, then initPlayer picks a
 * SurfacePlayer or VitamioPlayerUi backend and wires the listener objects and a lecture paper view
 * to it. playItem checks download and network state, switches between lecture and video layouts,
 * loads the paper and starts local or online playback. The player position drives the progress bar
 * and the paper: syncPaperByTime moves the paper to the node for the current second and counts
 * study time, which exitPlayer uploads together with the saved progress.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyActionUploader;
import com.obdera.chinalawedu.mobileClass.phone.app.sync.SyncService;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.PluginInstallTask;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.ExitDialog;
import com.obdera.chinalawedu.mobileClass.phone.course.db.DownloadDao;
import com.obdera.chinalawedu.mobileClass.phone.course.db.FavoriteDao;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.CourseRecordStore;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlaybackCursor;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.NoteDetailActivity;
import com.obdera.chinalawedu.mobileClass.phone.player.utils.PlayerConfig;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.BasePlayer;
import com.obdera.frame.player.listener.BooleanStateListener;
import com.obdera.frame.player.paper.PaperListener;
import com.obdera.frame.player.paper.PaperMarker;
import com.obdera.frame.player.paper.PaperUI;
import com.obdera.frame.player.paper.PaperUIForClass;
import com.obdera.frame.player.paper.ResultCallback;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.util.TimeUtil;
import com.obdera.lib.widget.ToastUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.util.Hashtable;

public class SinglePlayerController extends BasePlayer {

	private TextView faqButton;
	private Button noteButton;
	private TextView examButton;
	private TextView downloadButton;
	private TextView titleTextView;
	private TextView videoListButton;
	ImageView favoritesButton;
	/** 播放器 */
	BaseVideoPlayer player;
	private Button paperButton;
	private Button payButton;
	LinearLayout videoListLayout;
	Button translucentButton;
	private ListView videoListView;
	private FrameLayout paperContainer;
	private RelativeLayout paperLayout;
	RelativeLayout titleLayout;

	LinearLayout controlLayout;
	private LinearLayout toolsLayout;

	ImageView helpImage;

	PlaybackCursor playbackCursor;

	private PlayerConfig playerConfig;

	private DownloadDao downloadDao;
	FavoriteDao favoriteDao;

	/**
	 * Second of playback seen at the previous syncPaperByTime call; recordStudyAction receives it
	 * when the paper moves to a new node or when the player exits.
	 */
	private int lastStudyTime = 0;
	/**
	 * When true, Back calls seekToPosition(-1) to resume playback instead of opening the exit
	 * dialog; seekToPosition clears it again.
	 */
	private boolean paperShowing = false;
	/**
	 * Set true in onResume and seekToPosition; the network callbacks only pause or resume the
	 * player while it is true.
	 */
	protected boolean active = true;
	/** 耳机拔出或来电时暂停了正在播放的视频，恢复时继续播放 */
	private boolean pausedByInterrupt = false;
	/** 执行前进后退动作时备份当前进度 */
	private int fastSeekBase = -1;
	/**
	 * Target position in milliseconds, computed by adjustFastSeek during a swipe and applied by
	 * applyFastSeek.
	 */
	private int seekTarget;

	CourseRecordStore recordStore;
	private AddonDownloadReceiver addonReceiver;
	/**
	 * Both plugin flags are updated only by AddonDownloadReceiver as install status broadcasts
	 * arrive.
	 */
	boolean pluginInstalling = false;
	boolean pluginInstalled = false;

	private ExitDialog exitDialog;

	/**
	 * Millisecond position, stored by onPause for lecture items and by seekToPosition.
	 */
	int savedPosition;
	private boolean useVitamio;
	private int studyMode;
	private View volumeBrightnessView;
	private ImageView operationBg;
	private TextView fastTextView;

	/**
	 * Each listener is created once with this activity. setListeners and initPlayer decide which
	 * view or player callback it serves, so read the attachment there rather than trusting the
	 * field name.
	 */
	private View.OnClickListener videoListButtonListener = new ControlsToggleClickListener(this);
	private View.OnClickListener firstVideoListener = new FirstVideoClickListener(this);
	private View.OnClickListener lastVideoListener = new LastVideoClickListener(this);
	private View.OnClickListener paperButtonListener = new PlayToggleClickListener(this);
	private BaseVideoPlayer.PlayStateListener playbackSpeedListener = new PlaybackSpeedListener(this);
	private View.OnClickListener noteButtonListener = new NextVideoClickListener(this);
	private View.OnClickListener speedButtonListener = new SpeedButtonClickListener(this);
	private View.OnClickListener translucentListener = new ControlsHideClickListener(this);
	private View.OnClickListener playerRootListener = new SingleShowToolClickListener(this);
	private View.OnClickListener playPauseListener = new SinglePlayPauseClickListener(this);
	private View.OnClickListener favoritesListener = new FavoritesClickListener(this);
	private SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressSeekBarListener(this);
	private View.OnTouchListener touchListener = new ControlsTouchListener(this);
	private BaseVideoPlayer.PlayEndCallback playbackCallback = new PlaybackCallback(this);
	private BaseVideoPlayer.PlayErrorCallback playerErrorListener = new PlayerErrorListener(this);
	private BaseVideoPlayer.ControlListener playerControlListener = new PlayerControlListener(this);
	private BaseVideoPlayer.PlayEventListener playerEventListener = new PlayerEventListener(this);
	private BooleanStateListener playerStateListener = new SinglePlayerStateListener(this);
	private PaperUI.SyncPlayerListener paperSelectListener = new PaperSelectListener(this);
	private View.OnClickListener resetPlayListener = new ResetPlayClickListener(this);
	private View.OnClickListener exitClickListener = new ExitClickListener(this);
	private DialogInterface.OnClickListener dialogClickListener = new ConfirmDialogListener(this);
	private ResultCallback paperDataListener = new PaperDataListener(this);
	private PaperMarker emptyPaperListener = new EmptyPaperListener(this);
	private PaperListener paperUrlListener = new PaperUrlListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.info(tag, "onCreate");
		// initHelpers must run first because initPlayer reads playbackCursor, downloadDao and
		// playerConfig. checkVitamio must run before initPlayer so that isVitamioAvailable
		// reflects CPU support.
		initHelpers();
		checkVitamio();
		initPlayer();
	}

	private void initPlayer() {
		showHelpIfNeeded();
		prepareViews();
		studyMode = AppSettings.getInstance().getMediaCheck();
		this.paperUI = new PaperUIForClass(context, courseId, classId, playbackCursor.getFormattedTime(),
				this.paperUrlListener);
		paperView.addView(paperUI);
		paperUI.loader.setLoadListener(paperDataListener);
		paperUI.loader.setCacheListener(emptyPaperListener);
		// A download type of -1 means the item is not downloaded; any other value attaches the
		// stored local path to the current item.
		int downloadType = downloadDao.getVideoDownloadType(courseId, playbackCursor.getFormattedTime());
		if (downloadType != -1) {
			String localPath = downloadDao.getDownloadPath(courseId, playbackCursor.getFormattedTime());
			playbackCursor.getCurrentItem().setLocalPath(localPath);
		}

		titleTextView.setText(playbackCursor.getCurrentItem().getTitle());
		playbackCursor.updatePlaybackMode(downloadType, 0);
		controlsVisible = false;
		// An item duration of 0 marks a lecture item and selects the lecture layout; any other
		// duration selects the video layout.
		if (playbackCursor.getItemDuration() == 0) {
			showLectureMode();
		} else {
			showVideoMode();
		}
		playerConfig.setViews(titleLayout, null, controlLayout);
		// Backend choice in order: a config without Vitamio forces SurfacePlayer and hides the
		// speed button; next, the user setting for the system player; then Vitamio, only when it
		// is available and its player library is present; otherwise SurfacePlayer.
		if (config.getProperty("hasVitamio").equals("false")) {
			useVitamio = false;
			player = new SurfacePlayer(context, playbackCursor, courseId);
			speedButton.setVisibility(View.GONE);
		} else if (AppSettings.getInstance().isUseSysMediaPlayer()) {
			useVitamio = false;
			player = new SurfacePlayer(context, playbackCursor, courseId);
		} else if (isVitamioAvailable() && Vitamio.hasLibPlayer(context)) {
			useVitamio = true;
			player = new VitamioPlayerUi(context, playbackCursor, courseId);
			// decodeType is taken from the play speed setting only on the Vitamio path.
			decodeType = AppSettings.getInstance().getPlaySpeed();
		} else {
			useVitamio = false;
			player = new SurfacePlayer(context, playbackCursor, courseId);
		}

		// The player posts its messages to the activity's own handler, so PlayerMessageHandler
		// receives them, including message 1, the auto-hide.
		player.handler = messageHandler;
		player.setPlayEndCallback(playbackCallback);
		player.setOnErrorListener(playerErrorListener);
		player.setControlListener(playerControlListener);
		player.setStatusListener(playerStateListener);
		player.setOnEventListener(playerEventListener);
		paperUI.setOnSyncPlayerListener(paperSelectListener);
		helpImage.setOnClickListener(new HideViewClickListener(this));
		player.setPlayStateListener(playbackSpeedListener);
		payButton.setVisibility(View.GONE);
	}

	private void checkVitamio() {
		if (config.getProperty("hasVitamio").equals("true")) {
			setVitamioSupported(CPUUtils.isVitamioSupport());
		}
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.player_layout);
	}

	@Override
	protected void onStart() {
		LogUtils.info(tag, "onStart");
		// Resumes only when pauseIfPlaying set pausedByInterrupt; a video the user paused stays
		// paused.
		resumeIfPlaying();
		super.onStart();
	}

	@Override
	protected void onResume() {
		LogUtils.info(tag, "onResume");
		active = true;
		// Shows the controls and schedules the auto-hide if they are hidden; otherwise hides them.
		toggleControls();
		if (useVitamio) {
			// Vitamio always gets landscape dimensions, with the larger side as width. A portrait
			// 720x1280 window gives setDisplaySize(1280, 720).
			int width = this.getWindowManager().getDefaultDisplay().getWidth();
			int height = this.getWindowManager().getDefaultDisplay().getHeight();
			if (width > height) {
				player.setDisplaySize(width, height);
			} else {
				player.setDisplaySize(height, width);
			}
		}
		// A new receiver instance is registered on every resume; onPause unregisters that same
		// instance, so the two calls stay paired.
		registerDownloadReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		LogUtils.info(tag, "onPause");

		// Only a lecture item that is playing saves its position and pauses here; video items are
		// paused in onStop.
		if (player.isPlaying() && playbackCursor.getItemDuration() == 0) {
			this.savedPosition = player.getCurrentPosition();
			saveProgress();
			pausePlayback();
		}

		unregisterReceiver(addonReceiver);
		super.onPause();
	}

	@Override
	protected void onStop() {
		LogUtils.info(tag, "onStop");
		pausePlayback();
		dismissExitDialog();

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		LogUtils.info(tag, "onDestroy");
		player.release();
		// Starts SyncService after releasing the player, and only when a network is available.
		if (NetworkUtil.isNetworkAvailable(this)) {
			Intent intent = new Intent(this, SyncService.class);
			startService(intent);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void registerDownloadReceiver() {
		addonReceiver = new AddonDownloadReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// The receiver listens only for this action string, so the broadcaster must send exactly
		// the same text.
		intentFilter.addAction("com.obdera.libarm.downlaod");
		registerReceiver(addonReceiver, intentFilter);
	}

	private void uploadStudyActions() {
		StudyActionUploader uploader = new StudyActionUploader(this);
		PaperUIForClass paperWebView = (PaperUIForClass) paperUI;
		// Records the time spent on the current paper node before the records table is read and
		// saved.
		paperWebView.recordStudyAction(lastStudyTime, PageExtra.getUid());
		Hashtable studyActions = paperWebView.records;
		if (studyActions != null) {
			uploader.saveAll(studyActions);
			LogUtils.info(tag, "生成学习行为数据" + studyActions.toString());
		}
	}

	private void initHelpers() {
		downloadDao = new DownloadDao(context);
		favoriteDao = new FavoriteDao(context);
		// Progress records are keyed by user id, this course id and the page's course id.
		recordStore = new CourseRecordStore(context, PageExtra.getUid(), courseId, PageExtra.getCourseId());
		playerConfig = new PlayerConfig();
		// The cursor starts at itemIndex within chapterList.
		playbackCursor = new PlaybackCursor(0, itemIndex, chapterList);
	}

	@Override
	protected void initHandler() {
		messageHandler = new PlayerMessageHandler(this);
	}

	@Override
	protected void findViews() {
		super.findViews();
		favoritesButton = (ImageView) findViewById(R.id.favoritesButton);
		noteButton = (Button) findViewById(R.id.note_btn);
		noteButton.setVisibility(View.GONE);
		paperButton = (Button) findViewById(R.id.paper_btn);
		paperLayout = (RelativeLayout) findViewById(R.id.paperLayout);

		paperView = (LinearLayout) findViewById(R.id.paperView);

		videoListButton = (TextView) findViewById(R.id.videolist_btn);
		downloadButton = (TextView) findViewById(R.id.download_btn);
		faqButton = (TextView) findViewById(R.id.faq_btn);
		examButton = (TextView) findViewById(R.id.exam_btn);
		payButton = (Button) findViewById(R.id.payButton);
		payButton.setVisibility(View.GONE);

		videoListLayout = (LinearLayout) findViewById(R.id.videoListLayout);
		translucentButton = (Button) findViewById(R.id.translucentButton);
		videoListView = (ListView) findViewById(R.id.videoListView);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		controlLayout = (LinearLayout) findViewById(R.id.controlLayout);
		toolsLayout = (LinearLayout) findViewById(R.id.tools_layout);
		toolsLayout.setVisibility(View.INVISIBLE);
		helpImage = (ImageView) findViewById(R.id.helpImageView);
		volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		fastTextView = (TextView) findViewById(R.id.fast_textview);
		speedButton = findViewById(R.id.speed_btn);
		showToolView = findViewById(R.id.player_show_tool);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
	}

	private void showHelpIfNeeded() {
		int helpDisplayed = AppSettings.getInstance().getHelpShowCount();
		if (helpDisplayed == 0) {
			helpImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListeners() {

		resetPlayButton.setOnClickListener(resetPlayListener);
		favoritesButton.setOnClickListener(favoritesListener);
		firstVideoButton.setOnClickListener(firstVideoListener);
		playPauseButton.setOnClickListener(playPauseListener);
		lastVideoButton.setOnClickListener(lastVideoListener);
		paperButton.setOnClickListener(paperButtonListener);
		noteButton.setOnClickListener(noteButtonListener);
		speedButton.setOnClickListener(speedButtonListener);
		videoListButton.setOnClickListener(videoListButtonListener);

		translucentButton.setOnClickListener(translucentListener);
		showToolView.setOnClickListener(playerRootListener);
		progressBar.setOnSeekBarChangeListener(seekBarListener);
	}

	/** 记录并保存现有的播放进度 */
	final void saveProgress() {
		// Without a current item there is no chapter or video id to key the record by.
		if (playbackCursor.getCurrentItem() == null) {
			return;
		}

		// 1、判断当前播放状态是否正在播放，或者暂停中
		if (this.player.isPlaying() || this.player.isPaused()) {
			// 2、获取播放进度
			int currentPosition = this.player.getCurrentPosition();
			// 2.1、如果当前不是暂停中，进度不大于0时，则不需要保存
			if (!this.player.isPaused()) {
				// A playing item at position 0 or below is not saved. A paused item is saved even
				// at 0, so pausing right at the start stores 0.
				if (currentPosition <= 0) {
					return;
				}
			}

			// 3、保存播放进度
			CourseRecordStore records = recordStore;
			String chapterName = playbackCursor.getCurrentChapter().getCourseName();
			String videoId = playbackCursor.getFormattedTime();
			// Records hold whole seconds: 95 500 ms is stored as 95.
			int position = currentPosition / 1000;
			records.saveRecord(chapterName, videoId, position);
		}
	}

	/**
	 * 播放章节
	 * 
	 * @param time
	 *            开始播放的时间点
	 */
	final boolean playItem(int time) {
		ChapterItem item = playbackCursor.getCurrentItem();
		if (item == null) {
			return false;
		}

		// Items that are not downloaded need a network. With the Wi-Fi-only setting on and no
		// Wi-Fi, a toast is shown and the method returns true without playing anything.
		int downloadType = downloadDao.getVideoDownloadType(courseId, playbackCursor.getFormattedTime());
		if (downloadType == -1) {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.show(getApplicationContext(), R.string.global_no_internet);
				return false;
			}
			if (AppSettings.getInstance().isPlayCheck() && !NetworkUtil.isWifiConnected(context)) {
				ToastUtil.show(getApplicationContext(), R.string.global_open_only_wifi);
				return true;
			}
		}

		titleTextView.setText(item.getName());
		prepareViews();
		playbackCursor.updatePlaybackMode(downloadType, time);

		if (item.getDuration() == 0) {
			showLectureMode();
		} else {
			showVideoMode();
		}

		// Pauses the current source before the new paper and source are loaded.
		player.pause();
		paperUI.loader.loadPaper(
				playbackCursor.getItemPath(), AppKeys.prefsName, playbackCursor.getFormattedTime());
		
		// 依据不同情况播放视频
		// 下载后播放
		if (downloadType >= 0) {
			// A download of type 1 still goes through playOnline with the item id and user name
			// when the player supports encrypted play; other downloaded items play from their
			// local path.
			if (downloadType == 1 && player.canPlayEncrypted()) {
				player.playOnline(playbackCursor.getItemId(), PageExtra.getUserName());
			} else {
				player.playLocal(playbackCursor.getItemPath(),
						AppKeys.prefsName);
			}
		} else {
			// 在线播放
			player.playOnline(playbackCursor.getItemId(), PageExtra.getUserName());
		}
		return true;
	}

	public void seekToPosition(int position) {
		active = true;
		paperShowing = false;
		toggleControls();
		if (paperContainer != null) {
			paperContainer.removeAllViews();
			paperContainer.setVisibility(View.GONE);
		}
		// -1 means resume from the current position without seeking; the Back key uses it to leave
		// the paper view.
		if (-1 == position) {
			resumePlayback();
		} else {
			savedPosition = position;
			player.seekTo(position);
			updateProgress(position);
			resumePlayback();
		}
	}

	/**
	 * lectureMode is read by hideControlsIfNeeded. Lecture mode hides paperLayout and the
	 * show-tool view; the paper button's label names the other mode.
	 */
	final void showLectureMode() {
		lectureMode = true;
		paperLayout.setVisibility(View.GONE);
		paperButton.setVisibility(View.VISIBLE);
		paperButton.setText("讲义");
		timeTextView.setTextColor(getResources().getColor(R.color.player_time_text));
		showToolView.setVisibility(View.GONE);
	}

	final void showVideoMode() {
		lectureMode = false;
		paperLayout.setVisibility(View.VISIBLE);
		paperButton.setVisibility(View.VISIBLE);
		paperButton.setText("视频");
		timeTextView.setTextColor(getResources().getColor(R.color.player_paper_time_text));
		showToolView.setVisibility(View.VISIBLE);
	}

	private void prepareViews() {
	}

	/** 记本节视频的笔记 */
	final void showNote() {
		Intent intent = new Intent(this, NoteDetailActivity.class);
		intent.putExtra("videoID", playbackCursor.getFormattedTime());
		intent.putExtra("cwareID", courseId);
		intent.putExtra("subjectID", PageExtra.getCourseId());
		intent.putExtra("videoName", playbackCursor.getCurrentItem().getTitle());
		startActivity(intent);
	}

	final void hideControlsIfNeeded() {
		// Controls hide only when shown, prepared and not buffering, so they stay visible while a
		// source loads or buffers.
		if (controlsVisible && player.isPrepared() && !player.isBuffering()) {
			if (lectureMode) {
				showToolView.setVisibility(View.GONE);
			} else {
				showToolView.setVisibility(View.VISIBLE);
			}
			controlsVisible = false;
			playerConfig.hideViews();
			videoListLayout.setVisibility(View.GONE);
		}
	}

	final void toggleControls() {
		// 如果当前的控制面板没有显示
		if (!controlsVisible) {
			controlsVisible = true;
			showToolView.setVisibility(View.GONE);
			playerConfig.showViews();
			// 10秒后自动隐藏控制面板
			messageHandler.removeMessages(1);
			messageHandler.sendEmptyMessageDelayed(1, 10000L);
		} else {
			messageHandler.removeMessages(1);
			hideControlsIfNeeded();
		}
	}

	final void exitPlayer() {
		// Study actions are uploaded and progress saved before finish(), while player and paper
		// are still usable.
		uploadStudyActions();
		saveProgress();
		finish();
	}

	final void updateProgress(int current) {
		int totalDuration = player.getDuration();
		// When the duration is unknown (0), the bar max is 180 000 ms. A position outside 0..max
		// leaves the bar unchanged.
		int maxProgress = totalDuration == 0 ? 180 * 1000 : totalDuration;
		progressBar.setMax(maxProgress);

		if (current >= 0 && current < progressBar.getMax()) {
			progressBar.setProgress(current);
		}
	}

	final void resumePlayback() {
		// networkOn is maintained by the network callbacks. While it is off nothing starts, and
		// the toast appears only for online sources.
		if (networkOn) {
			player.start();
			playPauseButton.setBackgroundResource(R.drawable.pause_button);
		} else {
			if (player.isOnline()) {
				ToastUtil.show(this, R.string.no_internet);
			}
		}
	}

	final void pausePlayback() {
		player.pause();
		playPauseButton.setBackgroundResource(R.drawable.play_button);
	}

	final void adjustFastSeek(float slipDistance) {
		// 首次滑动时记录起始进度并显示图标
		if (fastSeekBase == -1) {
			// 获取当前进度数值
			fastSeekBase = player.getCurrentPosition();
			if (fastSeekBase < 0) {
				fastSeekBase = 0;
			}
			volumeBrightnessView.setVisibility(View.VISIBLE);
		}
		// The sign of duration times distance picks the forward or rewind icon.
		if (player.getDuration() * slipDistance > 0) {
			operationBg.setImageResource(R.drawable.fast_foward);
		} else {
			operationBg.setImageResource(R.drawable.fast_rewind);
		}
		// With a duration of 600 000 ms and a base of 100 000: a slip of 0.1 gives 160 000; 0.9
		// gives 640 000, which is clamped to 595 000; -0.3 gives -80 000, which is clamped to 0.
		seekTarget = (int) (player.getDuration() * slipDistance) + fastSeekBase;
		if (seekTarget >= player.getDuration()) {
			// 目标超过总时长时，退到结束前5秒
			seekTarget = player.getDuration() - 5 * 1000;
		} else if (seekTarget < 0) {
			// 目标小于0时，从头开始
			seekTarget = 0;
		}
		updateProgress(seekTarget);
		String seekStr = TimeUtil.formatSeconds(seekTarget / 1000);
		String durationStr = TimeUtil.formatSeconds(player.getDuration() / 1000);
		// 设置时间为进度条的时间
		timeTextView.setText(new StringBuilder(seekStr).append("/").append(durationStr).toString());
		timeTextView.invalidate();
		// The seek time is shown colored, followed by the total duration.
		fastTextView.setText(Html.fromHtml("<font color='#0E85C5'>" + seekStr + "</font>" + "/" + durationStr));
		fastTextView.invalidate();
	}

	final void applyFastSeek() {
		// Uses the seekTarget left by the last adjustFastSeek; the expected order is adjust, then
		// apply, then reset.
		player.seekTo(seekTarget);
		syncPaperByTime();
	}

	final void resetFastSeek() {
		// Clearing fastSeekBase makes the next swipe capture a fresh base position.
		pendingSeek = -1;
		fastSeekBase = -1;
		volumeBrightnessView.setVisibility(View.INVISIBLE);
	}

	final void refreshProgressText() {
		// Progress, paper sync and the time text update only once the player is prepared.
		if (player.isPrepared()) {
			// 更新进度条
			updateProgress(player.getCurrentPosition());
			// 根据视频进度同步讲义
			syncPaperByTime();
			String seekStr = TimeUtil.formatSeconds(player.getCurrentPosition() / 1000);
			String durationStr = TimeUtil.formatSeconds(player.getDuration() / 1000);
			// 设置时间为进度条的时间
			timeTextView.setText(new StringBuilder(seekStr).append("/").append(durationStr).toString());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtils.info(tag, "onKeyDown");
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleControls();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (paperShowing) {
				seekToPosition(-1);
				return true;
			} else {
				if (player.isPlaying()) {
					pausePlayback();
					showExitDialog();
					return true;
				} else {
					showExitDialog();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 退出 */
	final void showExitDialog() {
		LogUtils.info("", "打开关闭对话");
		// The dialog is built once and reused; if it is already showing, it is only brought to the
		// front.
		if (exitDialog == null) {
			exitDialog = new ExitDialog(context, exitClickListener, "您是否返回继续进行读书？", "继续看书", "留下听课");
		}
		if (!exitDialog.isShowing()) {
			View rootView = findViewById(R.id.fl_player_layout);
			exitDialog.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			exitDialog.getContentView().bringToFront();
		}
	}

	final void dismissExitDialog() {
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
	}

	/**
	 * 根据播放时间同步讲义
	 */
	final void syncPaperByTime() {

		// timeFormatter maps the current second to a paper node id. For a new non-empty node, the
		// study time is recorded and the paper moves; otherwise pendingStudyTime grows by one per
		// call on the same node.
		int currentSecond = player.getCurrentPosition() / 1000;
		String currentTime = timeFormatter.getNodeIdAt(currentSecond);
		PaperUIForClass paperWebView = (PaperUIForClass) paperUI;

		if (StringUtil.isNotEmpty(currentTime) && !currentTime.equals(paperUI.getDivID())) {
			paperWebView.recordStudyAction(lastStudyTime, PageExtra.getUid());
			paperUI.syncPaper(currentTime);
		} else {
			paperWebView.pendingStudyTime++;
		}
		// Updated on every call, so the next node change records the time from this call.
		lastStudyTime = currentSecond;
	}

	@Override
	protected void resumeIfPlaying() {
		if (pausedByInterrupt) {
			pausedByInterrupt = false;
			resumePlayback();
			hideControlsIfNeeded();
		}
	}

	@Override
	protected void pauseIfPlaying() {
		// The flag is set only when the player was actually playing, which lets resumeIfPlaying
		// skip videos the user paused.
		if (player.isPlaying()) {
			pausedByInterrupt = true;
			pausePlayback();
			toggleControls();
		}
	}

	@Override
	protected void releasePlayer() {
		paperUI.release();// 讲义释放掉
		player.stop();
	}

	public class AddonDownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing cmd extra defaults to -1 and is treated as install failure; 6 reports
			// installing and 8 reports installed.
			int command = intent.getIntExtra("cmd", -1);
			String message = intent.getStringExtra("msg");

			switch (command) {
			case -1:
				pluginInstalling = false;
				// When the broadcast carries a message, it replaces the generic failure toast.
				if (StringUtil.isNotEmpty(message)) {
					ToastUtil.show(SinglePlayerController.this.context, message);
					break;
				}
				ToastUtil.show(SinglePlayerController.this.context, "变速插件安装失败");
				break;
			case 6:
				ToastUtil.show(SinglePlayerController.this.context, "正在安装变速插件");
				break;
			case 8:
				ToastUtil.show(SinglePlayerController.this.context, "已安装变速插件");
				pluginInstalling = false;
				pluginInstalled = true;
				// After install, the system-player preference is turned off and
				// installVitamioPlugin runs.
				AppSettings.getInstance().setUseSysMediaPlayer(false);
				installVitamioPlugin();
				break;
			default:
				break;
			}

		}

	}

	private void installVitamioPlugin() {
		// PluginInstallTask starts only when the player library is missing, the ARM library is
		// present, config enables Vitamio and the CPU supports it.
		if (!Vitamio.hasLibPlayer(context) && Vitamio.hasLibARM(context) && AppConfig.getInstance().getConfig()
				.getProperty("hasVitamio").equals("true") && CPUUtils.isVitamioSupport()) {
			new PluginInstallTask(context).start();
			AppSettings.getInstance().setUseSysMediaPlayer(false);
		}
	}

	@Override
	protected void onNetworkConnected() {
		networkOn = true;
		// Network callbacks may arrive before the player exists, hence the null check; only online
		// sources are resumed.
		if (player != null && active && player.isOnline()) {
			resumePlayback();
		}
	}

	@Override
	protected void onNetworkDisconnected() {
		networkOn = false;
		if (player != null && active && player.isOnline()) {
			pausePlayback();
		}
		// The no-internet toast is shown on every disconnect, whether or not playback was paused.
		ToastUtil.show(SinglePlayerController.this, R.string.no_internet);
	}

}
