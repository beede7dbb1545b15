/*
 * Shows the notes of one subject, named by the subjectname and subjectid intent extras, with a
 * manage mode for multi-select deletion. At start it requests the user's notes from the server
 * when a network is available, and otherwise runs loadRunnable on a new thread. Selection is kept
 * in two places that must stay in step: each Note's checked flag, and the static
 * NoteAdapter.visibilities map keyed by list position. selectionMode (1 all checked, 2 not) drives
 * the 全选/取消 label. A content observer on NoteDetailActivity.noteChangeUri is registered in
 * initData and removed in onDestroy.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.RefreshableView;
import com.obdera.chinalawedu.mobileClass.phone.note.adapter.NoteAdapter;
import com.obdera.chinalawedu.mobileClass.phone.note.dao.NoteDao;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.VideoIDs;
import com.obdera.chinalawedu.mobileClass.phone.note.request.NoteListRequest;
import com.obdera.chinalawedu.mobileClass.phone.note.util.NoteUtils;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 笔记列表页
 */
public class SubjectNoteActivity extends BaseUiActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Package-visible, like several fields below, so helper classes in this package can reach it.
     */
    RefreshableView refreshableView;
    /**
     * Set to this in initData. Dialogs, toasts, the DAO and requests all use it, so none of them
     * may run before initData.
     */
    Context context;
    /**
     * At most one dialog is held. showProgress replaces a showing one, and dismissProgress sets
     * the field back to null.
     */
    private ProgressDialog progressDialog;
    // 侧拉菜单控件
    private ImageView slideMenuSwitch;
    // 笔记管理按钮
    private Button manageButton;
    // 底部管理条
    private RelativeLayout bottomActionBar;
    private LinearLayout allCheckButton;
    private Button deleteButton;
    // 全选状态描述文本
    private TextView checkDescText;
    // 当前显示的课程名称
    private TextView allNoteText;
    // 全部笔记顶部背景条
    private LinearLayout noteTopBg;
    private RelativeLayout headLayout;
    // 列表对象
    ListView noteListView;
    // 本地笔记管理器
    NoteDao noteDao;
    // 本地笔记列表对象
    ArrayList<Note> notes;
    NoteAdapter noteAdapter;
    // 多选模式，1为当前全选状态，2为当前多不选择状态
    public int selectionMode = 2;
    /**
     * Rebuilt from the checked notes on each delete press and kept after the request, so
     * removeSelectedFromDb deletes the same entries that were sent. It stays null until delete is
     * pressed while notes exist.
     */
    private ArrayList<VideoIDs> selectedVideos;
    private String subjectName = "";
    /**
     * Used by loadLocalNotes to pick the subject. requestNotes does not send it.
     */
    String subjectId;

    @Override
    protected void initLayout() {
        setContentView(R.layout.note_list_activity);
    }

    @Override
    protected void initData() {
        context = this;
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        subjectName = getIntent().getStringExtra("subjectname");
        subjectId = getIntent().getStringExtra("subjectid");
        noteDao = new NoteDao(context);
        notes = new ArrayList<Note>();
        // Registers the note-change observer. onDestroy unregisters it.
        gotoLogin();
    }

    @Override
    protected void initExtras() {
        manageButton = (Button) findViewById(R.id.manager_button);
        allCheckButton = (LinearLayout) findViewById(R.id.all_check_btn);
        deleteButton = (Button) findViewById(R.id.delete_btn);
        bottomActionBar = (RelativeLayout) findViewById(R.id.buttom_action_bar);
        checkDescText = (TextView) findViewById(R.id.check_desc_text);
        slideMenuSwitch = (ImageView) findViewById(R.id.slidmenu_switch);
        noteListView = (ListView) findViewById(R.id.note_all_list);
        allNoteText = (TextView) findViewById(R.id.all_note_text);
        noteTopBg = (LinearLayout) findViewById(R.id.note_top_bg);
        headLayout = (RelativeLayout) findViewById(R.id.head_layout);
        refreshableView = (RefreshableView) findViewById(R.id.refreshable_View);
        // Runs after every findViewById above, because it uses those views.
        initComponents();
    }

    private void initComponents() {
        focusViewInParent(slideMenuSwitch);
        allNoteText.setText(subjectName);
        checkDescText.setText("全选");
        // The layout's top background bar is hidden, and a centred white 18sp title with the
        // subject name is added to the header instead.
        noteTopBg.setVisibility(View.GONE);
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(18);
        textView.setText(subjectName);
        headLayout.addView(textView);
        // The menu switch is reused as a back control; onClick finishes the activity for it.
        slideMenuSwitch.setImageResource(R.drawable.course_class_back);
        slideMenuSwitch.setPadding(8, 5, 20, 5);
    }

    @Override
    protected void initListeners() {
        // 列表条目点击事件
        noteListView.setOnItemClickListener(this);
        manageButton.setOnClickListener(this);
        slideMenuSwitch.setOnClickListener(this);
        allCheckButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        refreshableView.setOnRefreshListener(new NoteRefreshListener(this), 33);
    }


    @Override
    protected void fillViews() {
        initSlideMenu();
        // The request or thread starts before the blocking dialog appears. Results reach the main
        // thread only after this method returns, so the dialog is already showing when they
        // arrive.
        showProgress("正在获取笔记，请稍候...");
    }

    /**
     * 有网络时从网络获取笔记，否则在后台线程加载本地笔记
     */
    final void initSlideMenu() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            requestNotes();
        } else {
            new Thread(loadRunnable).start();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new NoteMessageHandler(this);
    private ContentObserver observer = new SubjectNoteChangeObserver(this, handler);

    private void gotoLogin() {
        // notifyForDescendants is false, so only changes reported for exactly noteChangeUri
        // trigger the observer.
        getContentResolver().registerContentObserver(
                NoteDetailActivity.noteChangeUri, false, observer);
    }


    final void initReceivers() {
        // Binds notes to a new adapter the first time. After that it only asks the current adapter
        // to redraw, which picks up changed checked flags and visibilities.
        noteAdapter = (NoteAdapter) noteListView.getAdapter();
        if (noteAdapter == null) {
            noteAdapter = new NoteAdapter(context, notes);
            noteListView.setAdapter(noteAdapter);
        } else {
            noteAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manager_button:// 笔记管理按钮
                // Leaving manage mode resets selectionMode to 2, clears every check, restores both
                // labels and hides the bar.
                if (bottomActionBar.getVisibility() == View.VISIBLE) {
                    selectionMode = 2;
                    initReceivers();
                    checkDescText.setText("全选");
                    manageButton.setText("管理");
                    registerMediaReceiver();
                    hideBottomBar();
                } else {
                    manageButton.setText("完成");
                    showBottomBar();
                }
                break;
            case R.id.slidmenu_switch:
                finish();
                break;
            case R.id.delete_btn:
                // Each checked note becomes a VideoIDs holding its cware ID and its video ID
                // passed through StringUtil.encodeId.
                if (notes.size() != 0) {
                    boolean hasVideosSelected = false;
                    selectedVideos = new ArrayList<VideoIDs>();
                    for (Note note : notes) {
                        if (note.isChecked()) {
                            hasVideosSelected = true;
                            VideoIDs videoIDs = new VideoIDs();
                            videoIDs.setCwareID(note.getCwareId());
                            videoIDs.setVideoID(StringUtil
                                    .encodeId(note.getVideoId()));
                            selectedVideos.add(videoIDs);
                        }
                    }
                    // No request is made without a network. The dialog is shown after queueing,
                    // which is before Volley posts a reply to the main thread.
                    if (hasVideosSelected) {
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            deleteNotes(selectedVideos);
                            showProgress("正在删除笔记...");
                        } else {
                            ToastUtil.show(context, "网络未连接");
                        }
                    } else {
                        ToastUtil.show(context, "请选择要删除的笔记");
                    }
                } else {
                    ToastUtil.show(context, "没有笔记");
                }
                break;
            case R.id.all_check_btn:
                if (bottomActionBar.getVisibility() == View.VISIBLE) {
                    // Select-all checks every note and records VISIBLE for each position. Deselect
                    // clears them all through registerMediaReceiver.
                    if (selectionMode == 2) {
                        // 此操作为全选，并改变文本值
                        selectionMode = 1;
                        checkDescText.setText("取消");
                        for (int i = 0; i < notes.size(); i++) {
                            notes.get(i).setChecked(true);
                            NoteAdapter.visibilities
                                    .put(i,
                                            notes.get(i).isChecked() ? View.VISIBLE
                                                    : View.GONE);
                        }
                    } else {
                        // 此操作为反选，并改变文本值
                        selectionMode = 2;
                        checkDescText.setText("全选");
                        registerMediaReceiver();
                    }
                }
                // The list is redrawn even when the bar is hidden, where the press changes nothing
                // else.
                initReceivers();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in initData, so changes no longer call into the
        // destroyed activity.
        getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In manage mode a tap toggles both the row's check mark and that note's flag, then
        // rescans all notes to rebuild visibilities.
        if (bottomActionBar.getVisibility() == View.VISIBLE) {
            View noteLayout = view
                    .findViewById(R.id.checked_item_btn);
            if (noteLayout.getVisibility() == View.VISIBLE) {
                noteLayout.setVisibility(View.GONE);
                notes.get(position).setChecked(false);
            } else {
                noteLayout.setVisibility(View.VISIBLE);
                notes.get(position).setChecked(true);
            }
            ArrayList<Note> chekedNotes = new ArrayList<Note>();
            for (int i = 0; i < notes.size(); i++) {
                Note pointItem = notes.get(i);
                if (pointItem.isChecked()) {
                    chekedNotes.add(pointItem);
                }
                NoteAdapter.visibilities
                        .put(i, notes.get(i).isChecked() ? View.VISIBLE
                                : View.GONE);
            }
            // For example, with 3 notes and 2 checked, 2 != 3 gives mode 2 and 全选. Checking the
            // third gives 3 == 3, so mode 1 and 取消.
            if (chekedNotes.size() == notes.size()) {
                selectionMode = 1;
                checkDescText.setText("取消");
            } else {
                selectionMode = 2;
                checkDescText.setText("全选");
            }
        } else {
            // Outside manage mode the tap opens that note's detail screen.
            openNoteDetail(notes.get(position));
        }
    }

    /**
     * 取消所有笔记的选中状态
     */
    private void registerMediaReceiver() {

        // Every position is written as GONE, because isChecked is now false for each note.
        for (int i = 0; i < notes.size(); i++) {
            notes.get(i).setChecked(false);
            NoteAdapter.visibilities.put(i,
                    notes.get(i).isChecked() ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 从网络获取笔记列表
     */
    private void requestNotes() {
        Properties prop = AppConfig.getInstance().getProperties();
        String time = DateUtil.formatDateTime(new Date());
        String uid = PageExtra.getUid();
        // pkey is the MD5 hex of uid, time and userId joined in that order. For uid "7", time T
        // and userId K the hashed string is "7"+T+K. String.valueOf turns a null uid into "null".
        String pkey = Md5Util.md5Hex(new StringBuilder(String.valueOf(uid))
                .append(time).append(userId).toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("uid", uid);
        params.put("platformSource", prop.getProperty("platformsource"));
        String urlName = StringUtil.buildUrl(
                prop.getProperty("courseapi") + prop.getProperty("NOTE_GET_URL"), params);
        LogUtils.info("getSubjectNotes", urlName);
        // Replies go to listListener and failures to listErrorListener.
        NoteListRequest noteListRequest = new NoteListRequest(context, PageExtra.getUid(), urlName, listErrorListener, listListener);
        BaseApplication.getInstance().addToRequestQueue(noteListRequest);
    }

    /**
     * 根据当前用户选择的笔记进入详情页
     **/
    private void openNoteDetail(Note noteBean) {
        Intent intent = new Intent(context, NoteDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoID", noteBean.getVideoId());
        bundle.putString("cwareID", noteBean.getCwareId());
        // The note's course ID is passed under the subjectID key.
        bundle.putString("subjectID", noteBean.getCourseId());
        bundle.putString("videoName", noteBean.getVideoName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 在网络上删除选中的笔记
     */
    private void deleteNotes(ArrayList<VideoIDs> videoList) {
        Properties prop = AppConfig.getInstance().getProperties();
        String time = DateUtil.formatDateTime(new Date());
        String uid = PageExtra.getUid();
        // One string built from the selected IDs and the uid is both hashed and sent as videoIDs.
        String videoIDs = NoteUtils.buildSyncParams(videoList, uid);
        // For delete, pkey hashes uid, videoIDs, time and userId in that order, so videoIDs sits
        // between uid and time.
        String pkey = Md5Util.md5Hex(new StringBuilder(String.valueOf(uid))
                .append(videoIDs).append(time).append(userId).toString());
        Map<String, String> params = new HashMap<String, String>();
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("uid", uid);
        params.put("videoIDs", videoIDs);
        params.put("platformSource", prop.getProperty("platformsource"));

        String urlName = StringUtil.buildUrl(
                prop.getProperty("courseapi") + prop.getProperty("NOTE_DELETE_URL"), params);
        LogUtils.info("deleteNOteURL", urlName);
        // This constructor, which takes no method argument, makes Volley send a GET request. The
        // two listener fields receive the result.
        StringRequest deleteRequest = new StringRequest(urlName, deleteListener, deleteErrorListener);
        BaseApplication.getInstance().addToRequestQueue(deleteRequest);
    }


    /**
     * initSlideMenu runs this on a new thread when no network is available.
     */
    Runnable loadRunnable = new NoteLoadRunnable(this);

    /**
     * 网络不佳的情况加载本地笔记
     */
    final void loadLocalNotes() {
        // Replaces notes with a new list, so select, delete and click handling then act on these
        // rows. The adapter is rebuilt to match. It touches views, so it must run on the main
        // thread.
        notes = noteDao.getNotesBySubject(PageExtra.getUid(), subjectId);
        noteAdapter = new NoteAdapter(context, notes);
        noteListView.setAdapter(noteAdapter);
        // With no notes, the manage button and bottom bar are hidden, so select-all and delete
        // cannot be reached.
        if (notes.size() == 0) {
            hideManageButton();
            ToastUtil.show(context, "没有笔记");
        } else {
            manageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏管理按钮
     */
    final void hideManageButton() {
        manageButton.setText("管理");
        manageButton.setVisibility(View.GONE);
        hideBottomBar();
    }

    /**
     * 显示进度对话框
     */
    protected void showProgress(final String message) {
        // A dialog that is still showing is dismissed first, so only one is held at a time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = DialogUtil.createProgressDialog(context, message);
        // Back presses and outside touches cannot close it; only dismissProgress or a later
        // showProgress does.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 显示底部按钮条
     */
    private void showBottomBar() {
        bottomActionBar.setVisibility(View.VISIBLE);
        // Slides the bar up from 100 px below its place over 350 ms. hideBottomBar plays the
        // reverse movement.
        TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
        mHiddenAction.setDuration(350);
        bottomActionBar.startAnimation(mHiddenAction);
    }

    /**
     * 隐藏底部操作条
     */
    private void hideBottomBar() {
        bottomActionBar.setVisibility(View.GONE);
        TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f, 0.0f, 0.0f, 100.0f);
        mHiddenAction.setDuration(350);
        bottomActionBar.startAnimation(mHiddenAction);
    }

    /**
     * 关闭进度对话框
     */
    final void dismissProgress() {
        // Does nothing when no dialog is showing, so listeners may call it more than once.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * 从本地数据库删除选中的笔记
     */
    final void removeSelectedFromDb() {
        // Deletes, for the current uid, the entries from the last delete press.
        noteDao.deleteNotes(PageExtra.getUid(), selectedVideos);
    }

    /**
     * These are created when the activity is constructed, before any lifecycle method, so
     * requestNotes and deleteNotes find them set.
     */
    private Response.Listener<List<Note>> listListener = new NotesLoadedListener(this);
    private Response.ErrorListener listErrorListener = new NotesErrorListener(this);
    private Response.Listener<String> deleteListener = new DeleteNoteListener(this);
    private Response.ErrorListener deleteErrorListener = new DeleteNoteErrorListener(this);

}
