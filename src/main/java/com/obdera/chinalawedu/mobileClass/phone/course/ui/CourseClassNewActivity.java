/*
 * Runs a course lesson screen with a video or handout player on top and a lower panel that
 * switches between the paper, the catalog, notes and a Q&A board for the item being played.
 * onCreate reads the chapter list and start position from the intent, builds a PlaybackCursor and
 * loads the paper view. If the item is downloaded or the network rules allow, checkNetworkAndPlay
 * and playItem then create a PlayController. The videoMode flag and the paperDirty, noteDirty and
 * faqDirty flags are shared state: playVideo sets them after switching items, so the next panel
 * switch rebuilds that panel for the new item. One PaperUINew at a time moves between a small
 * container and a full-screen overlay, and both the back button and the back key close that
 * overlay before they offer to exit.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.ExitDialog;
import com.obdera.chinalawedu.mobileClass.phone.course.db.DownloadDao;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamRecord;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.PlaybackCursor;
import com.obdera.chinalawedu.mobileClass.phone.course.view.MyRollLine;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqQuestionListView;
import com.obdera.chinalawedu.mobileClass.phone.player.listener.PaperFaultListener;
import com.obdera.chinalawedu.mobileClass.phone.player.listener.TimelistLocalListener;
import com.obdera.chinalawedu.mobileClass.phone.player.listener.TimelistSuccessListener;
import com.obdera.chinalawedu.mobileClass.phone.player.ui.NoteContainer;
import com.obdera.chinalawedu.mobileClass.phone.player.ui.PaperUINew;
import com.obdera.chinalawedu.mobileClass.phone.player.ui.PlayController;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.PracticeActivity;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.listener.HeadPhonePlugReceiver;
import com.obdera.frame.player.listener.PauseListener;
import com.obdera.frame.player.listener.ResumeListener;
import com.obdera.frame.player.paper.TimeListManager;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CourseClassNewActivity extends Activity {
    /**
     * Courseware id from the "cwareID" extra; it keys the history lookup, the paper view, notes,
     * the board id and the download state check.
     */
    String cwareId;
    private String cwId, cwareName, cwareUrl;
    /**
     * Chapters with their items from the "videoChapters" extra; chapterIndex and videoIndex index
     * into it. When it is null or empty, initPlayState returns early and playState stays null, so
     * every show method then does nothing.
     */
    private ArrayList<CourseDetail> videoChapters;

    /** 目录加载器 */
    CatalogLoader catalogLoader;
    /** 播放控制器 */
    PlayController playController;

    /**
     * False until playVideo runs. While false, initPlayState keeps the intent position instead of
     * the history position, and the show methods build each panel once (text mode) instead of
     * using the dirty flags.
     */
    boolean videoMode = false;
    boolean autoPlay = true;
    /** 选中或正在播放视频的节下标 */
    private int chapterIndex = 0;
    /** 选中或正在播放视频的小节下标 */
    private int videoIndex = 0;
    /** 状态记录 */
    PlaybackCursor playState;
    /**
     * Read once in initData. Together with an item whose getCoverUrl() is "1", it decides whether
     * playback, practice, notes and Q&A are allowed.
     */
    public boolean purchased;
    /**
     * Set after the first Q&A build in text mode, so later switches keep the board unless it
     * reports that it is not loaded.
     */
    private boolean faqShown = false;
    /**
     * Set by playVideo so that the next showNote or showFaq in video mode rebuilds for the new
     * item; paperDirty is cleared there because showPaper always reloads in video mode.
     */
    boolean paperDirty = false, noteDirty = false, faqDirty = false;
    /** 当前Activity对象 */
    CourseClassNewActivity context;
    /** 学习记录Dao */
    DownloadDao studyRecordDao;
    /**
     * Used for the purchase check, history lookups and the Q&A board id of this courseware.
     */
    private StudyDao courseStore;

    /** 当前页面的布局对象 */
    LinearLayout loadingProgressBar;
    private LinearLayout courseClassLayout;
    private TextView titleTextView;
    TextView titleTextViewNew;
    /**
     * Full-screen host for paperUI, inside paperLayoutAllScreen.
     */
    private LinearLayout paperViewAllScreen;
    /**
     * Small-screen host for paperUI. At most one container may hold it, since a view has one
     * parent and addView throws if the child already has one.
     */
    private LinearLayout paperViewNew;
    private RelativeLayout paperLayout;
    private RelativeLayout catalogLayout;
    private RelativeLayout noteLayout;
    private RelativeLayout faqLayout;
    TextView playerTitleTextView;

    MyRollLine rollLine;

    /**
     * Its visibility is the full-screen paper flag read by the back button, the back key and
     * toggleFullScreen.
     */
    private RelativeLayout paperLayoutAllScreen;
    private Button afterClassButton;
    private ImageView backButton;
    private RelativeLayout contentLayout;

    /** 提示对话框 */
    private ExitDialog exitDialog;

    /**
     * loadPaper replaces it with a new instance each time, so the containers and playController
     * must be handed the new object.
     */
    public PaperUINew paperUI;
    private FaqQuestionListView faqDialog;

    /** 试卷加载成功监听 */
    private TimelistSuccessListener timelistSuccessListener;

    public TimeListManager paperController;

    /** 耳机插拔监听 */
    private HeadPhonePlugReceiver headPhoneReceiver;

    public void setPlayState(PlaybackCursor playState) {
        this.playState = playState;
    }

    public PlaybackCursor getPlayState() {
        return playState;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation, the saved bundle holds the original extras (see onSaveInstanceState),
        // so copying them back lets readIntentExtras read the same arguments.
        if (savedInstanceState != null) {
            getIntent().putExtras(savedInstanceState);
        }
        setContentView(R.layout.course_class_layout_new);
        PlayController.setInForeground(false);
        // Order matters: initData sets context, which bindViews needs for sizing; readIntentExtras
        // fills videoChapters and the indices that initPlayState needs; initPlayState may create
        // the controller that the back handling checks.
        initData();
        bindViews();
        readIntentExtras();
        bindListeners();
        initPlayState();
        // Registered here and unregistered in onDestroy.
        registerHeadPhoneReceiver();
        // Forces portrait when the screen starts in landscape; onStart repeats the same check.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        context = this;
        courseStore = new StudyDao(context);
        studyRecordDao = new DownloadDao(context);
        paperController = new TimeListManager(this);
        purchased = StudyDao.isSubjectBought(PageExtra.getCourseId(), PageExtra.getUid());
        // 获取屏幕高度，动态设置试卷显示时的播放器模块的高度
        getPaperHeight(context);
        getScreenWidth(context);
        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // 获取屏幕高度，动态设置试卷显示时的播放器模块的高度
    public int getPaperHeight(CourseClassNewActivity context) {
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Integer arithmetic gives about 40% of the screen height in two steps. For 1920 pixels:
        // 1920*2/10 = 384, then 2*384 = 768. For 1000 pixels: 200, then 400.
        int height = dm.heightPixels * 2 / 10;
        int paperHeight = 2 * height;
        Log.d("width", String.valueOf(width));
        return paperHeight;
    }

    // 获取屏幕宽度
    public int getScreenWidth(CourseClassNewActivity context) {
        // Returns the display width in pixels and logs both width and height.
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        Log.d("width", String.valueOf(width));
        Log.d("width", String.valueOf(height));

        return width;
    }

    /**
     * 绑定所有View，并初始化其中的文本属性
     * 
     */
    private void bindViews() {
        courseClassLayout = (LinearLayout) findViewById(R.id.ll_course_class);
        paperViewNew = (LinearLayout) findViewById(R.id.paperView_new);
        paperViewAllScreen = (LinearLayout) findViewById(R.id.paperView_new_all_screen);
        paperLayout = (RelativeLayout) findViewById(R.id.paperLayout);
        catalogLayout = (RelativeLayout) findViewById(R.id.catalogLayout);
        noteLayout = (RelativeLayout) findViewById(R.id.noteLayout);
        faqLayout = (RelativeLayout) findViewById(R.id.faqLayout);
        playerTitleTextView = (TextView) findViewById(R.id.player_titleTextView);
        contentLayout = (RelativeLayout) findViewById(R.id.content_re);
        paperLayoutAllScreen = (RelativeLayout) findViewById(R.id.paperLayout_new_all_screen);
        loadingProgressBar = (LinearLayout) findViewById(R.id.loading_progressbar_cata);

        // The player block gets the same 40% height that setFullScreen(false) restores later.
        LayoutParams pramx = new LayoutParams(LayoutParams.MATCH_PARENT, getPaperHeight(context));
        // 把播放模块的布局设置为跟试卷布局的一样多
        LinearLayout vpLayout = (LinearLayout) findViewById(R.id.player);
        vpLayout.setLayoutParams(pramx);

        backButton = (ImageView) findViewById(R.id.backButton);
        // The enlargement happens after layout, because fitViewToParent posts it to the parent.
        fitViewToParent(backButton);
        titleTextView = (TextView) findViewById(R.id.titlebarTextView);
        titleTextView.setVisibility(View.GONE);
        titleTextViewNew = (TextView) findViewById(R.id.titlebarTextView_new);
        titleTextViewNew.setVisibility(View.VISIBLE);
        afterClassButton = (Button) findViewById(R.id.afterclassButton);
        afterClassButton.setVisibility(View.VISIBLE);

        rollLine = (MyRollLine) findViewById(R.id.myrollline);
    }

    /**
     * 读取前一Activity传递的参数
     * 
     */
    private void readIntentExtras() {
        // These extras come from the starting intent or, after recreation, from the saved state
        // copied back in onCreate.
        Bundle bundle = getIntent().getExtras();
        cwId = bundle.getString("cwID");
        cwareId = bundle.getString("cwareID");
        cwareName = bundle.getString("cwareName");
        cwareUrl = bundle.getString("cwareUrl");
        String fromActivity = bundle.getString("from");
        videoChapters = (ArrayList<CourseDetail>) bundle.getSerializable("videoChapters");

        // 从学习记录界面进入
        if ((fromActivity != null && "HistoryActivity".equals(fromActivity))
                || "CwareActivity".equals(fromActivity)
                || "CourseStoreActivity".equals(fromActivity)
                || "CourseActivity".equals(fromActivity)) {
            String chapterTitle = bundle.getString("videoChapterID");
            String videoId = bundle.getString("videoID");

            locateVideo(chapterTitle, videoId);

        } else {
            chapterIndex = bundle.getInt("videoChapterIndex");
            videoIndex = bundle.getInt("videoIndex");
        }
    }

    /**
     * 从视频列表中定位到播放或者选中的视频
     * 
     * @param videoChapterName
     * @param videoId
     */
    private void locateVideo(String videoChapterName, String videoId) {

        // With no chapters, both indices keep their current values, which is 0 unless set before.
        if (videoChapters == null || videoChapters.size() <= 0) {
            return;
        }
        // Every chapter and item is checked without breaking, so when names or ids repeat, the
        // last match wins. A chapter that matches with no matching video sets chapterIndex but
        // leaves videoIndex as it was. indexOf returns the first equal element, so equal
        // duplicates resolve to the earlier index.
        for (CourseDetail courseDetail : videoChapters) { // 1.找到视频章节定位章节下标
            if (courseDetail.getCourseName().equals(videoChapterName)) { // 章节相同
                chapterIndex = videoChapters.indexOf(courseDetail); // 章节下标
                ArrayList<ChapterItem> chapters = courseDetail.getChapters();
                for (ChapterItem video : chapters) { // 2.找到视频小节定位视频小节下标
                    if (video.getVideoId().equals(videoId)) {
                        videoIndex = chapters.indexOf(video);
                    }
                }
            }
        }
    }

    /**
     * 初始化播放状态，同时加载目录和试卷数据，注意：播放数据加载{@link #playItem(ChapterItem)}
     * 
     */
    private void initPlayState() {
        // Returning here leaves playState null, which turns showPaper, showNote, showFaq and
        // showCatalog into no-ops.
        if (videoChapters == null || videoChapters.size() <= 0) {
            return;
        }
        videoChapters.get(chapterIndex).getChapters();
        // 学习记录逻辑---【start】
        if (courseStore.hasHistory(cwareId, PageExtra.getUid())) { // 如果有学习记录

            ExamRecord lastRecord = courseStore.getLatestHistory(cwareId, PageExtra.getUid());
            int chapter = videoChapters.size();
            for (int i = 0; i < chapter; i++) {
                if (videoChapters.get(i).getCourseName().equals(lastRecord.getAnswerSheetUrl())) {
                    if (videoMode) {
                        chapterIndex = i;
                    }
                    ArrayList<ChapterItem> videos = videoChapters.get(chapterIndex).getChapters();
                    int videoSize = videos.size();
                    for (int j = 0; j < videoSize; j++) {
                        if (videos.get(j).getVideoId().equals(lastRecord.getPaperCode())) {
                            if (videoMode) {
                                videoIndex = j;
                            }
                        }
                    }
                }
            }
        }
        // This cursor is the shared position read by the paper, notes, Q&A and the download check.
        playState = new PlaybackCursor(chapterIndex, videoIndex, videoChapters);
        titleTextViewNew.setText(playState.getCurrentItem().getDisplayName());
        playerTitleTextView.setText(playState.getCurrentItem().getDisplayName()); // 设置播放标题
        // 学习记录逻辑---【end】
        showPaper(); // 显示试卷
        loadPaper();
        // 创建播放器，播放当前节第一小节的视频。
        if (playState != null) {
            // This is the first place a PlayController can be created, and only if the item is
            // downloaded or the network checks pass. Otherwise playController stays null, and back
            // finishes at once.
            checkNetworkAndPlay(playState);
        }
    }

    /**
     * 监听各项视图的事件
     * 
     */
    private void bindListeners() {
        rollLine.setCurrentItem(new RollLineTabListener(this));
        backButton.setOnClickListener(new View.OnClickListener() { // 按 返回按钮
            @Override
            public void onClick(View v) {
                // With the full-screen paper open, back returns it to the small container: both
                // containers are emptied first because paperUI may still be a child of either.
                // With a controller present, playback pauses and the exit dialog asks for
                // confirmation; with none, the activity finishes.
                if (paperLayoutAllScreen.getVisibility() == View.VISIBLE) {
                    paperLayoutAllScreen.setVisibility(View.GONE);
                    paperViewNew.removeAllViews();
                    paperViewAllScreen.removeAllViews();
                    paperViewNew.addView(paperUI);
                } else {
                    if (playController != null) {
                        pausePlayer();
                        showExitDialog();
                    } else {
                        finish();
                    }
                }
            }
        });
        afterClassButton.setOnClickListener(new PurchaseCheckClickListener(this));
    }

    /**
     * 显示互动题库
     * 
     */
    final void showFaq() {
        // If not purchased, isHistorySynced chooses between the not-bought and the not-logged-in
        // toast. In video mode the board is rebuilt only after playVideo marks it dirty. In text
        // mode it is built once and rebuilt only while the previous board reports that it is not
        // loaded.
        if (playState != null) {
            if (purchased) {
                showFaqOnly();
                if (videoMode) {
                    if (faqDirty) {
                        initFaq();
                        faqDirty = false;
                    }
                } else { // 文本模式
                    if (!faqShown) {
                        initFaq();
                        faqShown = true;
                    } else {
                        if (faqDialog != null && !faqDialog.isLoaded()) {
                            initFaq();
                        }
                    }
                }
            } else if (PageExtra.isHistorySynced()) {
                ToastUtil.showToast(context, "您还没有购买");
            } else {
                ToastUtil.showToast(context, "您还没有登录");
            }
        }
    }

    /**
     * 显示笔记
     * 
     */
    final void showNote() {
        // Notes follow the Q&A rule. In video mode the old container is cleared and rebuilt after
        // a new item plays; in text mode notes are built only when the container is empty.
        if (playState != null) {
            if (purchased) {
                showNoteOnly();
                if (videoMode) {
                    if (noteDirty) {
                        noteLayout.removeAllViews();
                        showNoteView();
                        noteDirty = false;
                    }
                } else { // 文本模式
                    if (noteLayout != null && noteLayout.getChildCount() == 0) {
                        showNoteView();
                    }
                }
            } else if (PageExtra.isHistorySynced()) {
                ToastUtil.showToast(context, "您还没有购买");
            } else {
                ToastUtil.showToast(context, "您还没有登录");
            }
        }
    }

    /**
     * 显示试卷
     * 
     */
    final void showPaper() {
        // In video mode the paper reloads on every call, and the dirty flag only decides whether
        // the old view is removed first. In text mode it loads only when the small container is
        // empty, so switching tabs keeps the existing paper.
        if (playState != null) {
            showPaperOnly();
            if (videoMode) {
                // 之前在视频模式下
                if (paperDirty) {
                    paperViewNew.removeAllViews();
                    paperDirty = false;
                }
                loadPaper();
            } else if (paperViewNew != null && paperViewNew.getChildCount() == 0) {
                loadPaper();
            }
        }
    }

    /**
     * Makes only the first showCatalog call show the progress bar and schedule the delayed
     * message.
     */
    private boolean firstLoad = true;
    /**
     * Set by setFullScreen; while true, loadPaper builds the paper without attaching it to the
     * small container.
     */
    private boolean fullScreen = false;

    /**
     * 显示目录
     * 
     */
    final void showCatalog() {
        if (playState != null) {
            showCatalogOnly();
            // The what=0 message reaches the handler 500 ms later, after the catalog panel has had
            // time to show. Later calls only switch panels.
            if (firstLoad) {
                loadingProgressBar.setVisibility(View.VISIBLE);
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessageDelayed(msg, 500); // 多睡眠0.5秒，避免页面未显示完成
                firstLoad = false;
            }

        }
    }

    /**
     * 加载课程目录数据
     * 
     */
    final void loadCatalog() {
        // catalogLoader must be assigned before this runs, or the call fails on null.
        catalogLoader.setOnChapterClickListener(new ChapterClickListener(this));
    }

    /**
     * 点击小节播放视频或者更新讲义，分两种情况。 1.判断播放讲义; 2.判断播放视频。
     * 
     * @param chapterIdx
     * @param videoIdx
     */
    void playVideo(int chapterIdx, int videoIdx) {
        // Access is judged on the cursor's current item, not on the passed indices; an item whose
        // getCoverUrl() is "1" plays without purchase. playController must already exist, because
        // both branches call it directly.
        if (playState.getCurrentItem() == null) {
            return;
        }

        if ("1".equals(playState.getCurrentItem().getCoverUrl()) || purchased) {
            // 判断播放视频或讲义
            ChapterItem ci = playState.getCurrentItem();
            String url = ci.getVideoUrl();
            String path = ci.getVideoPath();
            LogUtils.log("", "videoUrl============" + url);
            // An item missing either the video URL or the local path counts as a handout. This
            // branch does not call showPaper, so the paper is not reloaded here.
            if (!StringUtil.isNotEmpty(url) || !StringUtil.isNotEmpty(path)) { // 播放讲义
                playController.playVideo(chapterIdx, videoIdx);
                videoMode = true;
                // Both branches set the same flags. The paper is either reloaded directly or left
                // as is, so it is not marked dirty; notes and Q&A are rebuilt on their next show.
                paperDirty = false;
                noteDirty = true;
                faqDirty = true;
                titleTextViewNew.setText(playState.getCurrentItem().getDisplayName());
                playerTitleTextView.setText(playState.getCurrentItem().getDisplayName()); // 设置播放标题
                showToast("该知识点较简单，无视频课件，请查看讲义。");
            } else { // 播放视频
                playController.playVideo(chapterIdx, videoIdx);
                videoMode = true;
                paperDirty = false;
                noteDirty = true;
                faqDirty = true;
                showPaper(); // 视频模式下加载新视频的讲义
                titleTextViewNew.setText(playState.getCurrentItem().getDisplayName());
                playerTitleTextView.setText(playState.getCurrentItem().getDisplayName()); // 设置播放标题
            }
        } else {
            showToast("抱歉，该课件不提供试听，请购买后使用");
        }

    }

    // 切换全屏显示试卷
    public void toggleFullScreen() {
        // Each direction empties both containers before adding, because paperUI can have only one
        // parent at a time.
        if (paperLayoutAllScreen.getVisibility() == View.VISIBLE) {
            paperLayoutAllScreen.setVisibility(View.GONE);
            paperViewNew.removeAllViews();
            paperViewAllScreen.removeAllViews();
            paperViewNew.addView(paperUI);
        } else {
            paperLayoutAllScreen.setVisibility(View.VISIBLE);
            paperViewNew.removeAllViews();
            paperViewAllScreen.removeAllViews();
            paperViewAllScreen.addView(paperUI);
        }
    }

    /**
     * 加载试卷数据
     * 
     */
    protected void loadPaper() {
        // 1.创建试卷视图
        paperUI = new PaperUINew(context, playState, cwareId);
        // The new paper view replaces whatever the small container or paper_framelayout held
        // before.
        RelativeLayout fl = (RelativeLayout) findViewById(R.id.paper_framelayout);

        paperViewNew.removeAllViews();
        fl.removeAllViews();

        // In full-screen mode the view stays detached until setFullScreen(false) adds it back.
        if (!fullScreen) {
            paperViewNew.addView(paperUI);
        }
        // 播放器用新讲义高亮、点击跳转和记录学习时间
        if (playController != null) {
            // Skipped before the first playItem; an existing controller is handed the new view so
            // that it stops using the previous one.
            playController.setPaperUI(paperUI);
        }
        // 2.设置试卷错误监听和试卷加载成功监听
        paperUI.setOnPaperFaultListener(paperFaultListener);
        paperUI.setOnTimelistSuccessListener(timelistSuccessListener);
        paperUI.setOnTimelistLocalListener(timelistLocalListener);
        paperUI.load(); // 3.加载试卷数据
        // 查看解析和答案，通过界面消失和出现（fullscreen--true或false）,样式改变，通知视频播放界面的改变
        paperUI.setOnQuestionBtnClickListener(new QuestionBtnListener(this));
    }

    /**
     * Rebuilds the paper from the current playState and cwareId.
     */
    public void reloadPaper() {
        loadPaper();
    }

    // paper组件全屏
    public void setFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
        // 清除所有数据的显示
        RelativeLayout rayout = (RelativeLayout) findViewById(R.id.paper_framelayout);
        // All three paper hosts are emptied so that paperUI has no parent when it is re-added
        // below.
        rayout.removeAllViews();
        paperViewNew.removeAllViews(); // 清除小屏试卷
        paperViewAllScreen.removeAllViews(); // 清除大屏试卷

        if (isFullScreen) { // 全屏
            // Full screen gives the player block the whole height and hides the divider. The tab
            // strip becomes INVISIBLE rather than GONE, so it keeps its space.
            LayoutParams pramx =
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            LinearLayout vpLayout = (LinearLayout) findViewById(R.id.player);
            vpLayout.setLayoutParams(pramx);
            vpLayout.postInvalidate();
            context.findViewById(R.id.dividing_line).setVisibility(View.GONE);
            rollLine.setVisibility(View.INVISIBLE); // 试卷题目切换器设置为不可见

        } else { // 非全屏
            // Restores the 40% height set in bindViews. A non-null playState means initPlayState
            // has already run loadPaper, so paperUI exists to re-attach.
            LayoutParams pramx =
                    new LayoutParams(LayoutParams.MATCH_PARENT, getPaperHeight(context));
            LinearLayout vpLayout = (LinearLayout) findViewById(R.id.player);
            vpLayout.setLayoutParams(pramx);
            vpLayout.postInvalidate();
            rollLine.setVisibility(View.VISIBLE);// 试卷题目切换器设置为可见
            context.findViewById(R.id.dividing_line).setVisibility(View.VISIBLE);

            if (playState != null) {
                paperViewNew.addView(paperUI);
            }
        }
    }

    /**
     * 初始化答疑版
     */
    private void initFaq() {
        // Builds the board from the courseware's board id, the current item's subtitle and author,
        // the cursor's formatted time and the display name. startPractice uses the same subtitle
        // and author as the point id and point name.
        faqDialog = new FaqQuestionListView(context, courseStore.getCwareBoardId(cwareId),
                playState.getCurrentItem().getSubtitle(), playState.getCurrentItem().getAuthor(),
                playState.getFormattedTime(), playState.getCurrentItem().getDisplayName());
    }

    /**
     * 初始化笔记
     */
    private void showNoteView() {
        // Callers clear noteLayout or confirm it is empty first, so only one note container is
        // attached.
        String time = playState.getFormattedTime();
        NoteContainer noteContainer =
                new NoteContainer(context, time, cwareId, playState.getCurrentItem()
                        .getDisplayName());
        noteContainer.setCallback(new NoteContainerCallback(this));
        noteLayout.addView(noteContainer);
    }

    /**
     * 开始练习当前知识点的习题
     * 
     * @param explorer
     */
    final void startPractice(PlaybackCursor explorer) {
        // Same access rule as playback. The subtitle is the point id; when it is empty there is
        // nothing to practise. The display name is used when author is empty: author "" with name
        // "Lesson 3" sends "Lesson 3".
        if ("1".equals(explorer.getCurrentItem().getCoverUrl()) || purchased) {
            ChapterItem item = explorer.getCurrentItem();

            String pointId = item.getSubtitle();
            if (TextUtils.isEmpty(pointId)) {
                Toast.makeText(context, "抱歉，该知识点未提供练习题", Toast.LENGTH_SHORT).show();
            } else {

                String pointName = "";
                if (TextUtils.isEmpty(item.getAuthor())) {
                    pointName = item.getDisplayName(); // 知识点标题
                } else {
                    pointName = item.getAuthor();
                }
                Intent intent = new Intent(context, PracticeActivity.class);
                intent.putExtra("boardID", courseStore.getCwareBoardId(cwareId));
                intent.putExtra("pointId", pointId);
                intent.putExtra("pointName", pointName);
                startActivity(intent);

            }
        } else {
            showToast("课程开通后才可使用");
        }

    }

    /**
     * 检查网络并播放视频
     * 
     * @param explorer
     */
    public void checkNetworkAndPlay(PlaybackCursor explorer) {
        // Any download type other than -1 marks the item as downloaded, so it plays with no
        // network check. Otherwise a connection is required. Wi-Fi, or the play-check setting
        // turned off, allows playback; mobile data with the setting on only shows a toast.
        int downState =
                studyRecordDao.getDownloadType(cwareId, explorer.getCurrentChapter()
                        .getCourseName(), StringUtil.convert(explorer.getFormattedTime()));
        if (downState != -1) { // 已下载播放本地视频
            playItem(explorer.getCurrentItem());
        } else { // 未下载获取网络类型判断是否可以播放视频
            boolean connected = NetworkUtil.isNetworkAvailable(context);
            if (connected) { // 已连接
                boolean wifiConnected = NetworkUtil.isWifiConnected(context); // 网络连接类型为Wifi
                AppSettings appSettings = AppSettings.getInstance();
                if (wifiConnected || !appSettings.isPlayCheck()) {
                    playItem(explorer.getCurrentItem()); // 符合网络设置时播放网络视频
                } else {
                    ToastUtil.showMessage(context, "请修改网络环境");
                }
            } else {
                ToastUtil.showMessage(context, "请连接网络");
            }
        }
    }

    /**
     * 单独拿出来，防止以后有其它显示视图在播放前做的事情
     * 
     * @param chapterItem
     */
    private void playItem(ChapterItem chapterItem) {
        // Both branches build a bundle with the same keys readIntentExtras reads, using the item's
        // title as "videoChapterID". initPlayback gets true in the video branch and false in the
        // handout branch.
        if (videoChapters == null || videoChapters.size() == 0 || chapterItem == null)
            return;
        if ("1".equals(chapterItem.getCoverUrl()) || purchased) { // 判断是否购买该课件
            // 判断播放视频或讲义
            String url = chapterItem.getVideoUrl();
            String path = chapterItem.getVideoPath();
            if (StringUtil.isNotEmpty(url) && StringUtil.isNotEmpty(path)) { // 播放视频
                Bundle bundle = new Bundle();
                bundle.putString("cwID", cwId);
                bundle.putString("cwareID", cwareId);
                bundle.putString("cwareName", cwareName);
                bundle.putString("cwareUrl", cwareUrl);

                bundle.putString("videoChapterID", chapterItem.getTitle()); // 章节标题,
                bundle.putString("videoID", chapterItem.getVideoId()); // 播放视频Id
                bundle.putSerializable("videoChapters", videoChapters);
                playController = new PlayController(this, bundle);

                playController.initPlayback(true);
            } else { // 播放讲义
                Bundle bundle = new Bundle();
                bundle.putString("cwID", cwId);
                bundle.putString("cwareID", cwareId);
                bundle.putString("cwareName", cwareName);
                bundle.putString("cwareUrl", cwareUrl);

                bundle.putString("videoChapterID", chapterItem.getTitle()); // 章节标题,
                bundle.putString("videoID", chapterItem.getVideoId()); // 播放视频Id
                bundle.putSerializable("videoChapters", videoChapters);
                // 释放之前就播放器，创建新播放器，把播放器传递给控制器
                if (playController != null) {
                    if (playController.player != null) {
                        playController.player.release(); // 销毁原来播放器
                        playController.player = null;
                    }
                }
                playController = new PlayController(this, bundle);

                playController.initPlayback(false);
                showToast("该知识点较简单，无视频课件，请查看讲义。");
            }

        } else {
            showToast("抱歉，该课件不提供试听，请购买后使用");
        }
    }

    /**
     * 显示登录或购买Toast提示
     * 
     * @param msgEnd
     */
    private void showToast(String msgEnd) {
        // The given message is shown only when history is synced, which is treated here as logged
        // in; otherwise every message becomes the login prompt.
        if (PageExtra.isHistorySynced()) { // Toast显示信息
            ToastUtil.showMessage(context, msgEnd);
        } else {
            ToastUtil.showToast(context, "你还没有登录");
        }
    }

    /**
     * 扩大所属父控件大小 TouchDelegate <br />
     * <strong>注意：</strong>需要在当前视图显示出来以后使用当前方法
     * 
     * @param btn 需要扩大的按钮
     */
    protected void fitViewToParent(final View btn) {
        // The parent must be a View. Posting to its queue delays the expander until after layout.
        final View parent = (View) btn.getParent();
        parent.post(new TouchAreaExpander(this, btn, parent));
    }

    /**
     * {@link #showPaper()}{@link #showCatalog()}{@link #showNote()}{@link #showFaq()}
     * 四个方法中的显示逻辑
     * 
     */
    private void showPaperOnly() {
        // After each of these four helpers, exactly one panel is visible.
        paperLayout.setVisibility(View.VISIBLE);
        catalogLayout.setVisibility(View.GONE);
        noteLayout.setVisibility(View.GONE);
        faqLayout.setVisibility(View.GONE);
    }

    private void showCatalogOnly() {
        paperLayout.setVisibility(View.GONE);
        catalogLayout.setVisibility(View.VISIBLE);
        noteLayout.setVisibility(View.GONE);
        faqLayout.setVisibility(View.GONE);
    }

    private void showNoteOnly() {
        paperLayout.setVisibility(View.GONE);
        catalogLayout.setVisibility(View.GONE);
        noteLayout.setVisibility(View.VISIBLE);
        faqLayout.setVisibility(View.GONE);
    }

    private void showFaqOnly() {
        paperLayout.setVisibility(View.GONE);
        catalogLayout.setVisibility(View.GONE);
        noteLayout.setVisibility(View.GONE);
        faqLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Before playItem runs, playController is null. The catch ignores the resulting exception
        // along with any other exception from either call.
        try {
            super.onConfigurationChanged(newConfig);
            playController.onConfigurationChanged();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The intent's extras are saved so that onCreate or onRestoreInstanceState can put them
        // back and recreation starts from the same arguments. The position reached after launch is
        // not among them.
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            getIntent().putExtras(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(this);
        // 设置暂停播放按钮为播放状态
        ImageView pauseButton = (ImageView) context.findViewById(R.id.iv_pause);
        if (pauseButton.getVisibility() == View.VISIBLE) {
            pauseButton.setImageResource(R.drawable.mycourse_btn_play_highlight);
        } else {
            pauseButton.setImageResource(R.drawable.mycourse_btn_pause_highlight);
        }

        // A fresh callback object is given to the controller on every resume.
        if (playController != null) {
            // 为播放器设置回调方法
            playController.setCallback(new PlayControllerCallback(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playController != null) {
            // Playback pauses whenever the activity leaves the foreground.
            playController.onPause();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate. The controller's own cleanup runs before the
        // superclass teardown.
        unregisterReceiver(headPhoneReceiver);
        if (playController != null) {
            playController.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 监听耳机插拔：拔出时暂停播放，插入时继续播放
     */
    private void registerHeadPhoneReceiver() {
        headPhoneReceiver = new HeadPhonePlugReceiver();
        headPhoneReceiver.setPauseListener(new PauseListener() {
            @Override
            public void onPause() {
                // Plug events arrive for every ACTION_HEADSET_PLUG broadcast; the tips are shown
                // only when a player exists.
                if (playController != null && playController.player != null) {
                    playController.showPullOutTip();
                }
            }
        });
        headPhoneReceiver.setResumeListener(new ResumeListener() {
            @Override
            public void onResume() {
                if (playController != null && playController.player != null) {
                    playController.showPushInTip();
                }
            }
        });
        registerReceiver(headPhoneReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    /**
     * 暂停播放器
     */
    final void pausePlayer() {
        if (playController != null) {
            playController.onPause();
        }
    }

    /**
     * 显示退出对话框
     */
    public void showExitDialog() {
        // The dialog is created once and reused. exitClickListener is already set, because field
        // initializers run at construction, before onCreate.
        if (exitDialog == null) {
            exitDialog = new ExitDialog(context, exitClickListener, "您确定关闭吗？", "确定", "取消");
        }
        // Skipped while the dialog is already showing, so repeated back presses do not open it
        // again.
        if (!exitDialog.isShowing()) {
            exitDialog.showAtLocation(courseClassLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 取消退出对话框
     */
    final void dismissExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * 退出当前Activity
     */
    final void exit() {
        finish();

    }

    /**
     * 重新初始化播放控制器
     */
    final void releasePlayer() {
        // Calls the controller's onStart(); does nothing while no controller exists.
        if (playController != null) {
            playController.onStart();
        }
    }

    /**
     * 监听屏幕点击事件，如果是点击了物理后退键则退出当前{@link CourseClassNewActivity}
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the system does not finish the activity itself.
        // The steps match those of the title bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (paperLayoutAllScreen.getVisibility() == View.VISIBLE) {
                paperLayoutAllScreen.setVisibility(View.GONE);
                paperViewNew.removeAllViews();
                paperViewAllScreen.removeAllViews();
                paperViewNew.addView(paperUI);

            } else {
                if (playController != null) {
                    pausePlayer();
                    showExitDialog();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 with result data reloads the Q&A board. faqDialog must have been built
        // by initFaq before that request was made.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 200:
                faqDialog.loadData();
                break;

            default:
                break;
        }
    }

    /** 处理耗时操作 */
    private Handler handler = new CourseHandler(this);

    /** 试卷加载错误监听器 */
    private PaperFaultListener paperFaultListener = new TimePointErrorListener(this);

    /** 播放本地数据时调用的监听 */
    private TimelistLocalListener timelistLocalListener = new PlayStartListener(this);

    /** 试卷数据加载成功监听器 */
    {
        // This instance initializer runs at construction with the listener fields around it, so
        // loadPaper finds timelistSuccessListener already set.
        timelistSuccessListener = new DataLoadListener(this);
    }

    /**
     * Handed to ExitDialog when showExitDialog first creates it.
     */
    private View.OnClickListener exitClickListener = new ExitButtonClickListener(this);
}
