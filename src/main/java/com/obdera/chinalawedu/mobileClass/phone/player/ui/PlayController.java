/*
 * Runs the course player screen for CourseClassNewActivity: it binds the activity's views to
 * listener objects, picks a player implementation, tracks playback progress, and switches between
 * video and the paper (讲义) view. initPlayback sets things up in a fixed order: find views, bind
 * listeners, create the handler, check Vitamio, read the Bundle once, build the DAOs and
 * downloader, then either start a player or show only the paper. Listener classes in the same
 * package reach private logic through the static call* bridges and the package-visible fields. A
 * network receiver is registered in the constructor and released in onDestroy. Study time is
 * collected through paperUI and uploaded when the paper changes or the screen is destroyed.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyActionUploader;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.sync.SyncService;
import com.obdera.chinalawedu.mobileClass.phone.app.loader.PluginInstallTask;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinalawedu.mobileClass.phone.course.db.DownloadDao;
import com.obdera.chinalawedu.mobileClass.phone.course.db.FavoriteDao;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.CourseRecordStore;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlaybackCursor;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.CourseClassNewActivity;
import com.obdera.chinalawedu.mobileClass.phone.download.service.CwareDownloader;
import com.obdera.chinalawedu.mobileClass.phone.player.utils.PlayerConfig;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.DownloadQueue;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.listener.ConnectNetReceiver;
import com.obdera.frame.player.listener.NetworkStateListener;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.util.TimeUtil;
import com.obdera.lib.widget.ToastUtil;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 播放控制器
 *
 */
public class PlayController {

    /** 是否在前台模式 */
    private static boolean sInForeground = false;
    /** 上下文管理器 */
    private ModelApplication application;
    /** 收藏 */
    FavoriteDao courseProgress;
    /** 课程数据管理器 */
    private StudyDao userDataManager;
    /** 课程记录管理器 */
    CourseRecordStore studyReporter;
    private PlayerConfig playerConfig;
    /** 课程章节Map */
    private HashMap<String, List<String>> sectionMap;
    /**
     * Set in initComponents from StudyDao.isSubjectBought for the current course and uid. It gates
     * startDownload and the playing of items whose audition flag is "0".
     */
    boolean hasPurchased;
    /** 用于调度播放器的状态转移 */
    Handler handler;
    /**
     * Stays false unless the "hasVitamio" config property is "true" and the CPU check passes.
     * VideoPlayerUI and setVideoLayoutMode are used only when this is true and
     * Vitamio.hasLibPlayer also returns true.
     */
    boolean vitamioSupported;
    /** 控制按钮 */
    Button speedButton;
    private Button downloadButton, changeButton, noteButton, showToolButton;
    private RelativeLayout paperFrameLayout;//试卷布局
    /** 笔记 */
    RelativeLayout noteLayout;
    private Button backButton;
    RelativeLayout titleLayout;
    ImageView favoritesButton;
    private SurfaceView videoSurface;
    private Button fullButton;
    LinearLayout bottomToolLayout;
    private LinearLayout playerControllerLayout;// 播放器控制布局
    /** PlayerUI */
    public BaseVideoPlayer player;
    /** 音量管理 */
    private int maxVolume;
    private AudioManager audioManager;
    /** 播放状态监听 */
    PlaybackCallback callback;
    private AddonDownloadReceiver addonReceiver;
    private FrameLayout playerFrame;// 播放器布局
    TextView timeText;
    private SeekBar trackSeekBar;
    private TextView fastText;
    ImageView playImage;
    private ImageView previousImage, nextImage;
    ImageView pauseImage;
    private View volumeBrightnessView;
    private ImageView operationBg;
    private CwareDownloader downloadService;
    float beginX, beginY;
    /**
     * Target position in milliseconds from the last seekByGesture call, clamped to 0..duration. It
     * is package-visible, so other classes in the package can read the previewed target.
     */
    int seekPosition;
    protected ConnectNetReceiver netReceiver;
    /** 课程号 */
    String cwId;
    /** 课件号 */
    String cwareId, cwareUrl, cwareName;
    /** 章节列表 */
    ArrayList<CourseDetail> videoChapters;
    /** 播放指针 */
    PlaybackCursor playSession;
    /**
     * Assigned only by locateVideo. They build the first PlaybackCursor and the DownloadIndex used
     * by startDownload.
     */
    private int chapterIndex, videoIndex;
    /**
     * Defaults to 1 and is replaced by AppSettings' play speed only when VideoPlayerUI is chosen
     * in startPlayer.
     */
    int playerType = 1;
    /**
     * resumePlayback starts the player only while this is true; when it is false it shows a
     * no-internet toast instead.
     */
    protected boolean netConnected = true;
    /**
     * Playback second seen at the previous syncNotes call. It is passed to
     * paperUI.recordStudyAction when the paper page changes or when data is uploaded.
     */
    private int lastStudySecond = 0;
    /**
     * While true, seekByGesture ignores swipe gestures completely.
     */
    boolean isLocked = false;
    /**
     * Cleared by AddonDownloadReceiver when the addon download fails (cmd -1) or has been
     * installed (cmd 8).
     */
    boolean addonAvailable = true;
    /**
     * True while a video item is being played and false when only the paper is shown. It decides
     * whether initPlayback creates a player, whether toggleOrientation blacks out the surface, and
     * whether onConfigurationChanged does anything.
     */
    boolean isLocalPlayback = true;
    /**
     * Set by clearSurface. On the next switch to landscape, toggleOrientation hides and re-shows
     * the surface once, then clears this flag.
     */
    private boolean surfaceNeedsRedraw = false;

    /** 屏幕暂停按钮监听 */
    View.OnClickListener pauseClickListener = new PauseImageClickListener(this);
    /** 变速插件是否正在下载 */
    AtomicBoolean addonDownloading = new AtomicBoolean(false);
    /** 倍速监听 */
    View.OnClickListener speedClickListener = new SpeedClickListener(this);
    /** 收藏监听 */
    View.OnClickListener favoriteClickListener = new FavoriteClickListener(this);
    /** 切换播放器监听 */
    View.OnClickListener changeClickListener = new ReturnClickListener(this);
    /** 显示或隐藏试卷监听 */
    View.OnClickListener showToolClickListener = new PlayClickListener(this);
    /** 笔记监听 */
    View.OnClickListener noteClickListener = new PanelToggleListener(this);
    /** 下载监听 */
    View.OnClickListener downloadClickListener = new ActionClickListener(this);
    /** 播放暂停按钮监听 */
    View.OnClickListener playClickListener = new PlayPauseClickListener(this);
    /** 上一节监听 */
    View.OnClickListener previousClickListener = new PreviousLessonClickListener(this);
    /** 下一节监听 */
    View.OnClickListener nextClickListener = new NextLessonClickListener(this);
    /** 全屏切换监听 */
    View.OnClickListener fullClickListener = new FullScreenClickListener(this);
    /** 播放状态监听 */
    BaseVideoPlayer.PlayStateListener playStateListener = new PreparedCallbackImpl(this);
    /** 播放器进度监听 */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressSeekListener(this);
    /**
     * Registered as the PlayEndCallback on each player that startPlayer creates.
     */
    private BaseVideoPlayer.PlayEndCallback playProgressListener = new NextVideoListener(this);
    /**
     * Attached to paperUI both in setPaperUI and in startPlayer, so a replaced paper view gets the
     * same listener.
     */
    private PaperUINew.SyncPlayerListener syncPlayerListener = new PaperSeekListener(this);
    boolean isSeeking = false;
    boolean isAdjustingVolume = false;
    /**
     * startVolume and startPosition use -1 to mean no gesture in progress. The first adjust or
     * seek call of a gesture captures the real starting value, and resetTouchState restores -1.
     */
    private int startVolume = -1;
    private int startPosition = -1;
    private float startBrightness = -1.0F;
    /** 播放控制触屏事件 */
    View.OnTouchListener videoTouchListener = new TouchGestureListener(this);
    private String logTag = "PlayController";
    /**
     * Set by registerAddonReceiver. onDestroy unregisters addonReceiver only when this is true, so
     * a receiver that was never registered is not unregistered.
     */
    private boolean receiverRegistered = false;
    /** 网络状态监听 */
    private NetworkStateListener netListener = new PlayerStateListener(this);
    /** 上下文 */
    CourseClassNewActivity activity;
    /**
     * Bundle given to the constructor. loadArguments reads it only when no PlaybackCursor exists
     * yet.
     */
    private Bundle arguments;
    /** 加载S层框架 */
    private PaperUINew paperUI;
    /**
     * DownloadDao created in the constructor. It answers the download-type and allowed-download
     * queries here and is also handed to CwareDownloader.
     */
    DownloadDao courseStatus;

    /**
     * Takes paperUI straight from the activity and registers the network receiver at once, so
     * onDestroy must run to unregister it.
     */
    public PlayController(CourseClassNewActivity context, Bundle args) {
        this.activity = context;
        this.arguments = args;
        this.paperUI = context.paperUI;
        this.courseStatus = new DownloadDao(context);
        registerNetReceiver();
    }

    /**
     * Flushes study data only when a different paper view replaces an existing one. Passing the
     * same instance again only re-attaches the sync listener.
     */
    public void setPaperUI(PaperUINew paperUI) {
        // 换讲义前保存上一讲义记下的学习时间
        if (this.paperUI != null && this.paperUI != paperUI) {
            flushStudyData();
        }
        this.paperUI = paperUI;
        paperUI.setOnSyncPlayerListener(syncPlayerListener);
    }

    /**
     * Order matters: listeners need the views found first, and players are built with the handler,
     * so createHandler must precede startPlayer. initComponents reads cwareId, cwId and cwareUrl,
     * so those must be set before it runs. For non-local playback no player is created; the
     * orientation is toggled and the paper is shown.
     */
    public void initPlayback(boolean isLocal) {
        isLocalPlayback = isLocal;
        findViews();
        bindListeners();
        createHandler();
        checkVitamioSupport();
        // Skipped when playVideo has already positioned playSession before calling initPlayback,
        // so the Bundle's original chapter and video do not override that choice.
        if (playSession == null) {
            loadArguments();
        }
        initComponents();
        if (isLocalPlayback) {
            startPlayer();
        } else {
            toggleOrientation();
            setPaperVisible(true);
        }
    }

    /**
     * 查找布局的控件
     */
    private void findViews() {
        backButton = (Button) activity.findViewById(R.id.player_backButton);
        speedButton = (Button) activity.findViewById(R.id.bt_speed);
        downloadButton = (Button) activity.findViewById(R.id.bt_download);
        changeButton = (Button) activity.findViewById(R.id.bt_change);
        showToolButton = (Button) activity.findViewById(R.id.bt_show_tool);
        noteButton = (Button) activity.findViewById(R.id.bt_note);
        fullButton = (Button) activity.findViewById(R.id.bt_player_full);
        videoSurface = (SurfaceView) activity.findViewById(R.id.sf_videoView);
        favoritesButton = (ImageView) activity.findViewById(R.id.bt_favorites);
        bottomToolLayout = (LinearLayout) activity.findViewById(R.id.ll_bottom_tool);
        playerControllerLayout = (LinearLayout) activity.findViewById(R.id.ll_player_controller);
        playerFrame = (FrameLayout) activity.findViewById(R.id.rl_player);
        timeText = (TextView) activity.findViewById(R.id.tv_time);
        trackSeekBar = (SeekBar) activity.findViewById(R.id.trackSeekbar);
        fastText = (TextView) activity.findViewById(R.id.fast_textview);
        volumeBrightnessView = activity.findViewById(R.id.operation_volume_brightness);
        operationBg = (ImageView) activity.findViewById(R.id.operation_bg);
        playImage = (ImageView) activity.findViewById(R.id.iv_play);
        previousImage = (ImageView) activity.findViewById(R.id.iv_previous);
        nextImage = (ImageView) activity.findViewById(R.id.iv_next);
        pauseImage = (ImageView) activity.findViewById(R.id.iv_pause);
        // Read once. adjustVolume scales the swipe fraction by this maximum for the music stream.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        paperFrameLayout = (RelativeLayout) activity.findViewById(R.id.paper_framelayout);
        noteLayout = (RelativeLayout) activity.findViewById(R.id.player_noteLayout);
        titleLayout = (RelativeLayout) activity.findViewById(R.id.player_title_layout);
    }

    /**
     * 控件绑定监听事件
     */
    private void bindListeners() {
        // 倍速
        speedButton.setOnClickListener(speedClickListener);
        // 下载
        downloadButton.setOnClickListener(downloadClickListener);
        // 收藏
        favoritesButton.setOnClickListener(favoriteClickListener);
        // 全屏切换
        fullButton.setOnClickListener(fullClickListener);
        // 播放暂停
        playImage.setOnClickListener(playClickListener);
        // 上一节
        previousImage.setOnClickListener(previousClickListener);
        // 下一节
        nextImage.setOnClickListener(nextClickListener);
        // 播放条拖动
        trackSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // 播放控制触屏事件
        videoSurface.setOnTouchListener(videoTouchListener);
        // 屏幕暂停按钮
        pauseImage.setOnClickListener(pauseClickListener);
        // 返回
        backButton.setOnClickListener(fullClickListener);
        // 切换播放器
        changeButton.setOnClickListener(changeClickListener);
        // 显示或隐藏试卷
        showToolButton.setOnClickListener(showToolClickListener);
        // 笔记
        noteButton.setOnClickListener(noteClickListener);
    }

    /**
     * 加载参数
     */
    private void loadArguments() {
        // All values come from Bundle keys. If "videoChapters" is missing, locateVideo does
        // nothing and the indexes keep their current values (0 on first use).
        cwId = arguments.getString("cwID");
        cwareId = arguments.getString("cwareID");
        cwareUrl = arguments.getString("cwareUrl");
        cwareName = arguments.getString("cwareName");
        videoChapters = (ArrayList<CourseDetail>) arguments.getSerializable("videoChapters");
        // locateVideo must run before the PlaybackCursor is built, because the cursor is
        // constructed from chapterIndex and videoIndex.
        locateVideo(arguments.getString("videoChapterID"), arguments.getString("videoID"));
        // 其他属性初始化
        playSession = new PlaybackCursor(chapterIndex, videoIndex, videoChapters);
    }

    /**
     * 定位视频
     *
     * @param videoChapterName
     * @param videoName
     */
    private void locateVideo(String videoChapterName, String videoName) {
        // Matches a chapter whose course name equals videoChapterName, then a video whose id
        // equals videoName. When several entries match, the last match wins because the loops
        // never break. When nothing matches, chapterIndex and videoIndex are left unchanged.
        if (videoChapters != null && videoChapters.size() > 0) {
            for (CourseDetail videoChapter : videoChapters) {
                if (videoChapter.getCourseName().equals(videoChapterName)) {
                    // 取出章节的索引
                    chapterIndex = videoChapters.indexOf(videoChapter);
                    // Only the chapters list of a matched chapter is searched, so videoIndex is
                    // relative to that chapter.
                    ArrayList<ChapterItem> mobileChapters = videoChapter.getChapters();
                    for (ChapterItem mobileNode : mobileChapters) {
                        if (mobileNode.getVideoId().equals(videoName)) {
                            videoIndex = mobileChapters.indexOf(mobileNode);
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        // Creates the per-course helpers. studyReporter is keyed by uid, cwareId and course id,
        // and the downloader by uid, cwId, cwareId and cwareUrl, so those fields must already hold
        // the item to play.
        application = (ModelApplication) activity.getApplicationContext();
        courseProgress = new FavoriteDao(activity);
        userDataManager = new StudyDao(activity);
        studyReporter = new CourseRecordStore(activity, PageExtra.getUid(), cwareId, PageExtra.getCourseId());
        playerConfig = new PlayerConfig();
        sectionMap = new HashMap<String, List<String>>();
        hasPurchased = StudyDao.isSubjectBought(PageExtra.getCourseId(), PageExtra.getUid());
        // Shares courseStatus with the downloader, so both see the same download records.
        downloadService = new CwareDownloader(activity, PageExtra.getUid(), cwId, cwareId, cwareUrl, PageExtra.getUserName()
                , courseStatus);
    }

    /**
     * Checks run in sequence and each failure returns with a toast: purchase, then
     * allowed-download status, then already downloaded, then already queued. A queued item is
     * paused if it is the queue's current task and otherwise reported as waiting. A new item is
     * started only under the wifi-only rule and with a valid path.
     */
    final void startDownload() {
        // Without a purchase, the message depends on PageExtra.isHistorySynced: synced shows "not
        // bought", otherwise "not logged in".
        if (!hasPurchased) {
            if (PageExtra.isHistorySynced()) {
                ToastUtil.showLong(activity, "您还没有购买");
            } else {
                ToastUtil.showLong(activity, "您还没有登录");
            }
            return;
        }
        // Only a status of exactly 1 continues. Every other value shows the seven-day message.
        int status = courseStatus.isAllowDownload(PageExtra.getCourseId(), PageExtra.getUid());
        if (status != 1) {
            ToastUtil.show(activity, "购买课程7天后才能下载");
            return;
        }

        // Built from the indexes set by locateVideo. Queue membership and the current-task test
        // below both compare with this DownloadIndex by equals.
        DownloadIndex id = new DownloadIndex(chapterIndex, videoIndex);
        // 判断有没有下载过
        if (courseStatus.isDownloaded(cwareId, playSession.getCurrentChapter().getCourseName(),
                playSession.getFormattedTime())) {
            ToastUtil.show(activity, "已下载");
            return;
        }
        // 如果正在下载就暂停
        if (downloadService.getItems().contains(id)) {
            if (DownloadQueue.getCurrent() != null && DownloadQueue.getCurrent().getCwareId().equals(cwareId)
                    && DownloadQueue.getCurrent().getDownloadIndex().equals(id)) {
                downloadService.pauseTask(id, playSession.getCurrentItem());
                ToastUtil.show(activity, "暂停下载");
            } else {
                ToastUtil.show(activity, "等待下载中");
            }
            return;
        } else {
            // 下载
            if (courseStatus.isDownloaded(cwareId,
                    playSession.getCurrentChapter().getCourseName(), playSession.getFormattedTime())) {
                ToastUtil.show(activity, "已下载");
            } else {
                // With the wifi-only download setting on and no wifi, nothing is started.
                if (!NetworkUtil.isWifi(activity) && DownloadManager.getInstance().isOnlyWifi()) {
                    ToastUtil.show(activity, R.string.global_please_use_wifi);
                    return;
                }
                // The connect timeout comes from AppSettings' media-check value. Nothing starts if
                // the downloader reports an invalid path.
                if (downloadService.isPathValid()) {
                    int connectTimeout = AppSettings.getInstance().getDownloadMediaCheck();
                    downloadService.updateProgress(id, playSession.getCurrentItem(), connectTimeout);
                    ToastUtil.show(activity, "开始下载");
                }
            }
            //继续下载
            if (playSession.getItemStatus() == 4 && downloadService.isPathValid()) { //暂停
                int connectTimeout = AppSettings.getInstance().getDownloadMediaCheck();
                downloadService.resumeTask(id, playSession.getCurrentItem(), connectTimeout);
                ToastUtil.show(activity, "继续下载");
            }
        }
    }

    /**
     * 开始播放器
     */
    private void startPlayer() {
        // The download type of the current item decides the playback mode, starting at position 0.
        int dcs = courseStatus.getDownloadType(cwareId, playSession.getCurrentChapter().getCourseName(), playSession.getFormattedTime());
        playSession.updatePlaybackMode(dcs, 0);
        updateFavoriteIcon();
        // A "hasVitamio" value of "false" forces the system-based AvPlayUI and shows the speed
        // button. The other branches leave that button's visibility as it was.
        if (AppConfig.getInstance().getProperties().getProperty("hasVitamio").equals("false")) {
            player = new AvPlayUI(activity, handler, playSession, cwareId);
            speedButton.setVisibility(View.VISIBLE);
        } else {
            // With Vitamio allowed, the user's system-player setting picks AvPlayUI. Otherwise
            // VideoPlayerUI is used when the CPU and library checks pass, and AvPlayUI when they
            // do not.
            if (AppSettings.getInstance().isUseSysMediaPlayer()) {
                player = new AvPlayUI(activity, handler, playSession, cwareId);
            } else {
                if (vitamioSupported && Vitamio.hasLibPlayer(activity)) { // 如果使用Vitamio
                    player = new VideoPlayerUI(activity, handler, playSession, cwareId);
                    playerType = AppSettings.getInstance().getPlaySpeed();
                } else {// 使用系统自带播放器
                    player = new AvPlayUI(activity, handler, playSession, cwareId);
                }
            }
        }
        // Each newly created player gets the end and state listeners. The paper sync listener is
        // attached again so it follows the current paperUI.
        player.setPlayEndCallback(playProgressListener);
        player.setPlayStateListener(playStateListener);
        paperUI.setOnSyncPlayerListener(syncPlayerListener);
    }

    /**
     * 更新收藏图标
     */
    private void updateFavoriteIcon() {
        // The favorite lookup uses the formatted time, chapter name, cwareId and uid of the
        // current playSession item.
        if (courseProgress.isFavorite(playSession.getFormattedTime(),
                playSession.getCurrentChapter().getCourseName(), cwareId, PageExtra.getUid())) {
            favoritesButton.setImageResource(R.drawable.player_video_btn_sc_highlight);
        } else {
            favoritesButton.setImageResource(R.drawable.player_video_btn_sc_normal);
        }
    }

    /** 供同包的监听器类调用私有方法 */
    static boolean callPlayChapterItem(PlayController controller, ChapterItem video, int pos) {
        return controller.playChapterItem(video, pos);
    }

    /**
     * Returns true only when playback was actually restarted. A null item, a non-purchased item
     * with audition flag "0", or a failed network or wifi check returns false. The wifi and
     * network checks apply only when the download type is -1, and playVideo uses a false result to
     * jump back to the previous item.
     */
    private boolean playChapterItem(ChapterItem video, int pos) {
        boolean result = false;
        if (video != null) {
            if (!hasPurchased && "0".equals(video.getAuditionFlag())) {
                showLoginTip("抱歉，该课件不提供试听，请购买后使用");
            } else {
                // The download type is read from playSession, which the caller must already have
                // moved to the target item.
                int dcs = courseStatus.getDownloadType(cwareId, playSession.getCurrentChapter().getCourseName(), playSession.getFormattedTime());
                if (dcs == -1) {
                    if (!NetworkUtil.isNetworkAvailable(activity)) {
                        ToastUtil.show(activity, "请连接网络");
                        return result;
                    }
                    if (AppSettings.getInstance().isPlayCheck() && !NetworkUtil.isWifi(activity)) {
                        ToastUtil.show(activity, "请修改只在wifi下播放设置");
                        return result;
                    }
                }

                // 标题栏和播放器标题都显示视频名
                player.setTitle(video.getDisplayName());
                // 播放章节
                DownloadDao dcms = new DownloadDao(activity);
                // A fresh DownloadDao reads the download type again, and that value together with
                // pos sets the playback mode before the player restarts.
                int status = dcms.getDownloadType(cwareId, playSession.getCurrentChapter().getCourseName(), playSession.getFormattedTime());
                playSession.updatePlaybackMode(status, pos);
                // reset must come before play so the player reloads the item that
                // updatePlaybackMode has just selected.
                player.reset();
                player.play();
                updateFavoriteIcon();
                result = true;
            }
        }
        return result;
    }

    /**
     * 保存进度
     */
    final void saveProgress() {
        // Writes only when there is a current item and the player is prepared or completed. A
        // completed video is stored as 0. A non-positive position returns without writing, so an
        // unstarted video does not overwrite a saved point. Example: 95400 ms is saved as 95
        // seconds.
        if (playSession.getCurrentItem() != null) {
            if (player != null && (player.prepared || player.completed)) {
                int position = 0;
                // 播放完成时记录为0
                if (!player.completed) {
                    position = player.getCurrentPosition();
                    if (position <= 0) {
                        return;
                    }
                }
                studyReporter.saveRecord(
                        playSession.getCurrentChapter().getCourseName(),
                        playSession.getFormattedTime(), position / 1000);
            }
        }
    }

    /**
     * Leaves vitamioSupported false unless the config property is exactly "true".
     */
    private void checkVitamioSupport() {
        if (AppConfig.getInstance().getProperties().getProperty("hasVitamio").equals("true")) {// 支持Vitamio
            vitamioSupported = CPUUtils.isVitamioSupport();
        }
    }

    /**
     * A View can have only one parent, so paperUI is detached by clearing its current parent
     * before it is added here. That removeAllViews also drops any other children of that parent.
     */
    final void togglePaper() {

        if (paperFrameLayout.getVisibility() == View.GONE) {
            paperFrameLayout.setVisibility(View.VISIBLE);
            showToolButton.setVisibility(View.VISIBLE);
            if (paperUI.getParent() != null) {
                ((ViewGroup) paperUI.getParent()).removeAllViews();
            }
            paperFrameLayout.addView(paperUI);

        } else {
            paperFrameLayout.setVisibility(View.GONE);
            showToolButton.setVisibility(View.GONE);
            paperFrameLayout.removeView(paperUI);
        }

    }

    /**
     * Same attach and detach logic as togglePaper but with an explicit target state. Showing the
     * paper also hides the on-screen pause image.
     */
    final void setPaperVisible(boolean visible) {
        if (visible) {
            pauseImage.setVisibility(View.GONE);
            paperFrameLayout.setVisibility(View.VISIBLE);
            showToolButton.setVisibility(View.VISIBLE);
            if (paperUI.getParent() != null) {
                ((ViewGroup) paperUI.getParent()).removeAllViews();
            }
            this.paperFrameLayout.addView(paperUI);
        } else {
            paperFrameLayout.setVisibility(View.GONE);
            showToolButton.setVisibility(View.GONE);
            paperFrameLayout.removeView(paperUI);
        }
    }

    /**
     * 记笔记
     */
    final void showNote() {
        // Adds a new NoteContainer on each call. Earlier containers are not removed here, and a
        // current item is required for its title.
        NoteContainer note = new NoteContainer(activity, playSession.getFormattedTime(),
                cwareId, playSession.getCurrentItem().getTitle());
        note.setCallback(new NoteContainerListener(this));
        noteLayout.addView(note);
    }

    /**
     * 初始状态
     */
    final void resetTouchState() {
        // Restores the -1 sentinels so the next gesture captures fresh start values, and hides the
        // overlay.
        startVolume = -1;
        startPosition = -1;
        volumeBrightnessView.setVisibility(View.INVISIBLE);
    }

    /**
     * Static bridge for gesture listeners in this package to reach the private seekByGesture.
     */
    static void callSeekByGesture(PlayController controller, float percent) {
        controller.seekByGesture(percent);
    }

    /**
     * percent is a fraction of the total duration measured from the position at the start of the
     * gesture. This method only previews the target through the seek bar and the two time texts;
     * it does not seek the player. The result stays in seekPosition.
     */
    private void seekByGesture(float percent) {
        if (!isLocked) {
            // The first call of a gesture records the start position (negative clamped to 0) and
            // shows the overlay. Later calls reuse it until resetTouchState.
            if (startPosition == -1) {
                startPosition = player.getCurrentPosition();
                if (startPosition < 0) {
                    startPosition = 0;
                }
                volumeBrightnessView.setVisibility(View.VISIBLE);
            }
            // A zero offset also shows the rewind icon, because only a strictly positive offset
            // counts as forward.
            if (player.duration * percent > 0) {
                operationBg.setImageResource(R.drawable.fast_foward);
            } else {
                operationBg.setImageResource(R.drawable.fast_rewind);
            }
            // Example: with duration 600000, start 120000 and percent 0.1 the target is 180000.
            // With percent -0.5 it is -180000, which is clamped to 0.
            seekPosition = (int) (player.duration * percent) + startPosition;

            if (seekPosition > player.duration) {
                seekPosition = player.duration;
            } else if (seekPosition < 0) {
                seekPosition = 0;
            }
            setSeekBarProgress(seekPosition);
            timeText.setText(TimeUtil.formatTime(seekPosition / 1000) + "/"
                    + TimeUtil.formatTime(player.duration / 1000));
            timeText.invalidate();
            // fastText shows the target time in color followed by the total time, both converted
            // from milliseconds to seconds.
            fastText.setText(Html.fromHtml("<font color='#0E85C5'>"
                    + TimeUtil.formatTime(seekPosition / 1000) + "</font>" + "/"
                    + TimeUtil.formatTime(player.duration / 1000)));
            fastText.invalidate();

        }
    }

    static void callAdjustVolume(PlayController controller, float percent) {
        controller.adjustVolume(percent);
    }

    /**
     * Same sentinel scheme as seekByGesture: the starting volume is read on the first call of a
     * gesture. Example: with maxVolume 15 and start 5, percent 0.2 gives 3+5=8, and percent 0.8
     * gives 12+5=17, clamped to 15.
     */
    private void adjustVolume(float percent) {
        if (startVolume == -1) {
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
        }
        // 调节音量
        int newVolume = (int) (maxVolume * percent) + startVolume;
        if (newVolume > maxVolume) {
            newVolume = maxVolume;
        } else if (newVolume < 0) {
            newVolume = 0;
        }
        // Flag value 1 equals AudioManager.FLAG_SHOW_UI, so the system volume indicator is shown.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 1);
    }

    /**
     * Protected so a subclass can supply another handler. It must run before startPlayer because
     * players receive this handler.
     */
    protected void createHandler() {
        handler = new PlayHandler(this);
    }

    /**
     * Does nothing while paused or with no player, so the controls stay visible during a pause.
     */
    final void hideControls() {
        if (player != null && player.playing) {
            bottomToolLayout.setVisibility(View.INVISIBLE);
            pauseImage.setVisibility(View.INVISIBLE);
            titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The title bar appears only in landscape. The pause image toggles only in portrait and only
     * when the current item has a non-empty name. Any pending message 1 is removed before a new
     * one is queued 6000 ms later, so repeated taps restart the delay instead of stacking.
     */
    final void toggleControls() {
        if (bottomToolLayout.getVisibility() == View.VISIBLE) {
            bottomToolLayout.setVisibility(View.INVISIBLE);
            titleLayout.setVisibility(View.GONE);

        } else {
            bottomToolLayout.setVisibility(View.VISIBLE);
            //全屏
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                titleLayout.setVisibility(View.VISIBLE);
            }
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && StringUtil.isNotEmpty(playSession.getCurrentItem().getName())) {
            if (pauseImage.getVisibility() == View.VISIBLE) {
                pauseImage.setVisibility(View.INVISIBLE);
            } else {
                pauseImage.setVisibility(View.VISIBLE);
            }
        }

        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 6000);
    }

    /**
     * Runs per progress tick. While playing it updates the seek bar, syncs the paper and shows
     * position/duration in seconds. Otherwise it writes 0 to the bar and 00 times.
     */
    final void updateProgress() {

        if (player != null && player.playing) {
            setSeekBarProgress(player.getCurrentPosition());
            syncNotes();
            int mCurrentPosition = player.getCurrentPosition();
            timeText.setText(TimeUtil.formatTime(mCurrentPosition / 1000) + "/"
                    + TimeUtil.formatTime(player.duration / 1000));
            // 视频播放剩余四秒
            int dur = player.duration / 1000 - mCurrentPosition / 1000;
            // Uses whole seconds. Example: duration 300500 ms gives 300 and position 296000 gives
            // 296, so dur is 4 and message 88 is sent after 2000 ms.
            if (dur == 4) {
                handler.sendEmptyMessageDelayed(88, 2000);
            }

        } else {
            setSeekBarProgress(0);
            timeText.setText(TimeUtil.formatTime(0) + "/"
                    + TimeUtil.formatTime(0));
        }
    }

    /**
     * The seek bar's max is the duration in milliseconds, and a duration of 0 falls back to
     * 180000. The progress is written only when 0 <= position < max, so a position equal to the
     * duration is not applied.
     */
    private void setSeekBarProgress(int position) {
        if (player != null) {

            int duration = player.duration;
            if (duration == 0) {
                duration = 180000;
            }

            trackSeekBar.setMax(duration);

            if (position >= 0 && position < trackSeekBar.getMax()) {
                trackSeekBar.setProgress(position);
            }
        }
    }

    /**
     * The icons switch to the paused look even when there is no player.
     */
    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
        playImage.setImageResource(R.drawable.player_play_button);
        pauseImage.setImageResource(R.drawable.mycourse_btn_play_highlight);
        if (pauseImage.getVisibility() == View.INVISIBLE) {
            pauseImage.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Reads player fields without a null check, so it needs a created player. It pauses only a
     * prepared, playing video.
     */
    public void showPullOutTip() {
        if (player.prepared && player.playing) {
            ToastUtil.show(activity, R.string.player_tip_pull_out);
            pausePlayback();
        }
    }

    /**
     * Resumes a prepared, paused video and queues message 1 after 5000 ms.
     */
    public void showPushInTip() {
        if (player.prepared && !player.playing) {
            ToastUtil.show(activity, R.string.player_tip_push_in);
            resumePlayback();
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * With no network only a toast is shown. With a network but no player nothing happens.
     */
    public void resumePlayback() {
        if (netConnected && player != null) {
            player.start();
            playImage.setImageResource(R.drawable.player_pause_button);
            pauseImage.setImageResource(R.drawable.mycourse_btn_pause_highlight);
            if (pauseImage.getVisibility() == View.VISIBLE) {
                pauseImage.setVisibility(View.INVISIBLE);
            }

        } else if (!netConnected) {
            ToastUtil.show(activity, R.string.no_internet);
        }
    }

    /**
     * Static bridge for the private showLoginTip.
     */
    static void callShowLoginTip(PlayController controller, String msg) {
        controller.showLoginTip(msg);
    }

    /**
     * When history is not synced the caller's message is replaced by a not-logged-in toast, and
     * playback is paused first.
     */
    private void showLoginTip(String msg) {
        if (PageExtra.isHistorySynced()) {
            ToastUtil.show(activity, msg);
        } else {
            pausePlayback();
            ToastUtil.show(activity, "你还没有登录");
        }
    }

    /**
     * 选择章节下的视频，没有视频时只显示讲义
     */
    public void playVideo(int chapter, int video) {
        // Indexes go straight into the lists, so an out-of-range chapter or video throws. A
        // separate PlaybackCursor checks the target's download type before playSession is moved.
        String videoUrl = videoChapters.get(chapter).getChapters().get(video).getVideoUrl();
        String videoHdUrl = videoChapters.get(chapter).getChapters().get(video).getVideoHdUrl();
        PlaybackCursor target = new PlaybackCursor(chapter, video, videoChapters);
        if (courseStatus.getDownloadType(this.cwareId, target.getCurrentChapter().getCourseName(), target.getFormattedTime()) == -1) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil.show(activity, "请连接网络");
                return;
            }
            if (AppSettings.getInstance().isPlayCheck() && !NetworkUtil.isWifi(activity)) {
                ToastUtil.show(activity, "请修改只在wifi下播放设置");
                return;
            }
        }
        // Both the normal and the HD URL must be non-empty for the item to be played as video.
        // Otherwise only the paper is shown.
        if (StringUtil.isNotEmpty(videoUrl) && StringUtil.isNotEmpty(videoHdUrl)) {
            isLocalPlayback = true;
            // The first video needs a full initPlayback. The item's ids are copied first so
            // initComponents builds helpers for that cware. Because playSession is already set,
            // the Bundle is not read again.
            if (player == null) {
                playSession.jumpTo(chapter, video);
                this.cwareId = playSession.getCurrentItem().getCwareId();
                cwId = playSession.getCurrentItem().getCwId();
                cwareUrl = playSession.getCurrentItem().getCwareUrl();
                cwareName = playSession.getCurrentItem().getTitle();
                initPlayback(true);
                // Hiding and re-showing the SurfaceView makes it release and recreate its surface.
                videoSurface.setVisibility(View.GONE);
                videoSurface.setVisibility(View.VISIBLE);
                activity.setPlayState(playSession);
                activity.reloadPaper();
            } else {
                saveProgress();
                int lastChapter = playSession.getChapterIndex();
                int lastVideo = playSession.getItemIndex();
                // 切换失败时回到原来的视频
                if (playSession.jumpTo(chapter, video) && !playChapterItem(playSession.getCurrentItem(), 0)) {
                    playSession.jumpTo(lastChapter, lastVideo);
                }
            }
            setPaperVisible(false);
        } else {
            // Paper-only item: study data is flushed and the player is stopped with prepared
            // cleared before the session moves. updateProgress then shows zero times because
            // nothing is playing.
            toggleOrientation();
            if (player != null) {
                flushStudyData();
                player.prepared = false;
                player.stop();
            }
            playSession.jumpTo(chapter, video);
            isLocalPlayback = false;
            activity.setPlayState(playSession);
            if (paperUI != null) {
                paperUI.load();
            }
            updateProgress();
            setPaperVisible(true);
            ((TextView) activity.findViewById(R.id.player_titleTextView))
                    .setText(playSession.getCurrentItem().getTitle());
            showLoginTip("该知识点较简单，无视频课件，请查看讲义。");
        }
    }

    /**
     * Progress is saved before pausing, and only when a video is actually playing.
     */
    public void onPause() {
        LogUtils.info("TAG", "onPause");
        if (player != null && player.playing) {
            saveProgress();
            pausePlayback();
        }
    }

    /**
     * Skipped completely when offline, so pending study time is neither recorded nor uploaded
     * then. Otherwise the time since lastStudySecond is recorded first, then the paper's
     * studyRecords table is handed to the uploader.
     */
    private void uploadStudyData() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            StudyActionUploader uploader = new StudyActionUploader(activity);
            paperUI.recordStudyAction(lastStudySecond, PageExtra.getUid());
            Hashtable studyActions = paperUI.studyRecords;
            if (studyActions != null) {
                uploader.saveAll(studyActions);
                LogUtils.info(logTag, "生成学习行为数据" + studyActions.toString());
            }
        }
    }

    /**
     * The player is released first. The sync service starts only when online. Both receivers are
     * unregistered, and study data is flushed last.
     */
    public void onDestroy() {
        LogUtils.info("TAG", "onDestroy");
        if (player != null) {
            player.release();
        }
        if (NetworkUtil.isNetworkAvailable(activity)) {
            Intent playServiceIntent = new Intent(activity, SyncService.class);
            activity.startService(playServiceIntent);
        }
        unregisterNetReceiver();
        if (addonReceiver != null && receiverRegistered) {
            activity.unregisterReceiver(addonReceiver);
        }
        flushStudyData();
    }

    /**
     * Resumes only a player that is not playing and has completed.
     */
    public void onStart() {
        LogUtils.info("TAG", "onStart");
        // 重新取得焦点
        if (player != null && !player.playing && player.completed) {
            this.resumePlayback();
        }
    }

    /**
     * Maps the current playback second to a paper node id. When the id differs from the shown
     * paper, the time since lastStudySecond is recorded and the paper is synced to that node.
     * Otherwise pendingStudyTime grows by one per call. It runs only when timeNodes exist and is
     * called from updateProgress, which has already checked the player.
     */
    final void syncNotes() {
        // 自动翻页的进度
        if (activity.paperController != null && activity.paperController.getTimeNodes() != null
                && activity.paperController.getTimeNodes().size() > 0) {
            int currentSecond = player.getCurrentPosition() / 1000;
            String currentPaperID = activity.paperController.getNodeIdAt(currentSecond);
            if (StringUtil.isNotEmpty(currentPaperID)
                    && !currentPaperID.equals(paperUI.currentPaperId)) {
                paperUI.recordStudyAction(lastStudySecond, PageExtra.getUid());
                // 播放的时候，开始同步试卷
                paperUI.syncPaper(currentPaperID);
            } else {
                paperUI.pendingStudyTime++;
            }
            lastStudySecond = currentSecond;
        }
    }

    /**
     * Requests the opposite of the current orientation and applies that orientation's controls
     * right away. A landscape-to-portrait switch clears the surface for paper-only items. A
     * portrait-to-landscape switch saves progress, queues message 1 and re-shows a surface that
     * was cleared earlier.
     */
    public void toggleOrientation() {
        boolean forcePreviousMode = false;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 设置竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            trackSeekBar.setVisibility(View.GONE);
            activity.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.bt_player_full).setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.bt_note).setVisibility(View.GONE);
            changeButton.setVisibility(View.GONE);
            playerControllerLayout.setVisibility(View.GONE);
            hidePaperViews();
            activity.setFullScreen(false);
            setInForeground(false);
            if (!isLocalPlayback) {
                clearSurface();
            }
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 设置横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            trackSeekBar.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.title_layout).setVisibility(View.GONE);
            activity.findViewById(R.id.bt_player_full).setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            activity.findViewById(R.id.bt_note).setVisibility(View.GONE);
            changeButton.setVisibility(View.VISIBLE);
            playerControllerLayout.setVisibility(View.VISIBLE);
            hidePaperViews();
            activity.setFullScreen(true);
            setInForeground(false);
            handler.sendEmptyMessageDelayed(1, 6000);
            saveProgress();

            if (surfaceNeedsRedraw) {
                videoSurface.setVisibility(View.GONE);
                videoSurface.setVisibility(View.VISIBLE);
                surfaceNeedsRedraw = false;
            }
            // Set only in the portrait-to-landscape branch and passed to the player's sizing
            // calls.
            forcePreviousMode = true;
        }

        // 更改播放器容器大小
        if (player != null && player.prepared) {
            if (AppSettings.getInstance().isUseSysMediaPlayer()) {
                player.setVideoSize(player.videoWidth, player.videoHeight, forcePreviousMode);
            } else {
                if (vitamioSupported && Vitamio.hasLibPlayer(activity)) {
                    // Width and height are taken crosswise here, unlike onConfigurationChanged,
                    // because the metrics were read before the requested rotation.
                    int h = dm.widthPixels;
                    int w = dm.heightPixels;
                    player.setVideoLayoutMode(1, w, h, forcePreviousMode);
                } else {
                    player.setVideoSize(player.videoWidth, player.videoHeight, forcePreviousMode);
                }
            }
        } else {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            SurfaceView sv = ((SurfaceView) activity.findViewById(R.id.sf_videoView));
            sv.setLayoutParams(lp);

            RelativeLayout tool = ((RelativeLayout) activity.findViewById(R.id.player_tool_re));
            tool.setLayoutParams(lp);
        }

        // A paused player keeps its controls and the play icon. While playing or with no player,
        // the pause image and bottom bar are hidden.
        if (player != null && !player.playing) {// 如果处在暂停状态，不隐藏
            playImage.setImageResource(R.drawable.player_play_button);
        } else {
            pauseImage.setVisibility(View.INVISIBLE);
            bottomToolLayout.setVisibility(View.INVISIBLE);
            playImage.setImageResource(R.drawable.player_pause_button);
        }
    }

    /**
     * Does nothing for paper-only items. For video it reads player fields without a null check, so
     * a player must exist. Each orientation branch refreshes progress, and forcePreviousMode is
     * true only for landscape.
     */
    public void onConfigurationChanged() {
        if (isLocalPlayback) {
            boolean forcePreviousMode = false;
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();

            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏
                trackSeekBar.setVisibility(View.GONE);
                activity.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.bt_player_full).setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                downloadButton.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.bt_note).setVisibility(View.GONE);
                changeButton.setVisibility(View.GONE);
                playerControllerLayout.setVisibility(View.GONE);
                hidePaperViews();
                activity.setFullScreen(false);
                setInForeground(false);
                updateProgress();
            } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                trackSeekBar.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.title_layout).setVisibility(View.GONE);
                activity.findViewById(R.id.bt_player_full).setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                downloadButton.setVisibility(View.GONE);
                activity.findViewById(R.id.bt_note).setVisibility(View.GONE);
                changeButton.setVisibility(View.VISIBLE);
                playerControllerLayout.setVisibility(View.VISIBLE);
                hidePaperViews();
                activity.setFullScreen(true);
                setInForeground(false);
                updateProgress();
                forcePreviousMode = true;
            }

            // 更改播放器容器大小
            if (AppSettings.getInstance().isUseSysMediaPlayer()) {
                player.setVideoSize(player.videoWidth, player.videoHeight, forcePreviousMode);
            } else {
                if (vitamioSupported && Vitamio.hasLibPlayer(activity)) {
                    // Metrics are read after the rotation, so width and height are used directly.
                    int h = dm.heightPixels;
                    int w = dm.widthPixels;
                    player.setVideoLayoutMode(1, w, h, forcePreviousMode);
                } else {
                    player.setVideoSize(player.videoWidth, player.videoHeight, forcePreviousMode);
                }
            }

            if (!player.playing) {// 如果处在暂停状态，不隐藏
                playImage.setImageResource(R.drawable.player_play_button);
            } else {
                pauseImage.setVisibility(View.INVISIBLE);
                bottomToolLayout.setVisibility(View.INVISIBLE);
                playImage.setImageResource(R.drawable.player_pause_button);
            }
        }
    }

    /** 隐藏试卷页面 */
    final void hidePaperViews() {
        // Hides the note and paper areas and detaches paperUI. Callers that show the paper again
        // must re-add it.
        noteLayout.setVisibility(View.GONE);
        paperFrameLayout.removeView(paperUI);
        paperFrameLayout.setVisibility(View.GONE);
        showToolButton.setVisibility(View.GONE);
    }

    /** 记录上传数据 */
    final void flushStudyData() {
        uploadStudyData();
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Static, so the flag is shared by all instances. This class only ever sets it to false.
     */
    public static boolean isInForeground() {
        return sInForeground;
    }

    public static void setInForeground(boolean inForeground) {
        sInForeground = inForeground;
    }

    /**
     * The action string must match the addon download broadcasts. receiverRegistered lets
     * onDestroy unregister this receiver.
     */
    final void registerAddonReceiver() {
        addonReceiver = new AddonDownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obdera.libarm.downlaod");
        activity.registerReceiver(addonReceiver, intentFilter);
        receiverRegistered = true;
    }

    /** 在vitamio不被支持时提供，用于支持视频播放的插件下载安装 */
    private void installVitamioPlugin() {
        if (!Vitamio.hasLibPlayer(activity) && Vitamio.hasLibARM(activity)
                && AppConfig.getInstance().getProperties().getProperty("hasVitamio").equals("true")
                && CPUUtils.isVitamioSupport()) {
            new PluginInstallTask(activity).start();
            AppSettings.getInstance().setUseSysMediaPlayer(false);
        }
    }

    /**
     * The listener is attached after registration. A connectivity broadcast arriving in between
     * reaches the receiver before it has a listener.
     */
    private void registerNetReceiver() {
        netReceiver = new ConnectNetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(netReceiver, filter);
        netReceiver.setOnNetChangeListener(netListener);
    }

    /**
     * Must be paired with registerNetReceiver from the constructor; onDestroy calls it.
     */
    private void unregisterNetReceiver() {
        activity.unregisterReceiver(netReceiver);
    }

    /** 把视频画面刷成黑色 */
    private void clearSurface() {
        // Sets surfaceNeedsRedraw even when no canvas can be locked, so the next landscape switch
        // still re-shows the surface.
        if (videoSurface != null) {
            surfaceNeedsRedraw = true;
            SurfaceHolder holder = videoSurface.getHolder();
            Canvas canvas = holder.lockCanvas();
            if (holder != null && canvas != null) {
                canvas.drawColor(Color.BLACK);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /** 变速插件下载广播监听 */
    public class AddonDownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // cmd defaults to -1 when absent, so a broadcast without it is handled as a failure.
            int cmd = intent.getIntExtra("cmd", -1);
            String message = intent.getStringExtra("msg");
            switch (cmd) {
                // Failure: the downloading flag is reset and the addon is marked unavailable. The
                // broadcast's own message is shown when present, otherwise a default failure text.
                case -1:
                    addonDownloading.set(false);
                    addonAvailable = false;
                    if (StringUtil.isNotEmpty(message)) {
                        ToastUtil.show(context, message);
                        break;
                    }
                    Toast.makeText(context, "变速插件下载失败", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    intent.getStringExtra("percent");
                    break;
                // Installed: the system-player setting is cleared and installVitamioPlugin runs
                // its own checks before installing.
                case 8:
                    addonAvailable = false;
                    Toast.makeText(context, "变速插件已安装,请返回并重新打开该视频.", Toast.LENGTH_SHORT).show();
                    AppSettings.getInstance().setUseSysMediaPlayer(false);
                    installVitamioPlugin();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stored by setCallback in a package-visible field.
     */
    public interface PlaybackCallback {
        void onPlaybackEvent();
    }
}
