/*
 * Shows the signed-in user's notes in a list with two tabs, and lets the user select notes and
 * delete them. fillViews calls loadNotes, which either queues a signed network request whose
 * results reach the listener fields, or reads the notes straight from NoteDao when there is no
 * network. Selection is kept twice, in each Note's checked flag and in the static
 * NoteAdapter.visibilities map keyed by list position, and every path that changes one also
 * rewrites the other. A delete collects the checked notes into selectedVideoIds and sends a signed
 * request; saveDeletedNotes later removes those same ids from the local store.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;
import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinalawedu.mobileClass.phone.faq.view.RefreshableView;
import com.obdera.chinalawedu.mobileClass.phone.note.adapter.NoteAdapter;
import com.obdera.chinalawedu.mobileClass.phone.note.dao.NoteDao;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.VideoIDs;
import com.obdera.chinalawedu.mobileClass.phone.note.popup.SubjectPopupWindow;
import com.obdera.chinalawedu.mobileClass.phone.note.request.NoteGroupTask;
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
 * Serves as the click listener for every button and tab, and as the item listener for the list;
 * onClick picks the action by view id.
 */
public class NoteListActivity extends BaseUiActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{
	private RelativeLayout headLayout;
	private ModelApplication modelApplication;
	Button managerButton;
	private Button deleteButton;
	// 1 表示已全选，2 表示未全选
	public int editMode = 2;
	private TextView allNoteText;
	private TextView bysjNoteText;
	private LinearLayout allNoteTab;
	private LinearLayout bysjNoteTab;
	private LinearLayout topBackground;
	private LinearLayout allCheckLayout;
	private ImageView slideMenuSwitch;
	RelativeLayout bottomActionBar;
	TextView checkDescText;
	RefreshableView refreshableView;
	ListView noteListView;
	private ProgressDialog progressDialog3;
	/**
	 * Backs the list; a note's index here is the same key used in NoteAdapter.visibilities, so the
	 * two stay in step only while the list is not reordered.
	 */
	ArrayList<Note> noteItems;
	SubjectPopupWindow sortPopup;
	/**
	 * Rebuilt on every tap of the delete button and read again by saveDeletedNotes, so it holds
	 * the ids of the most recent delete.
	 */
	private ArrayList<VideoIDs> selectedVideoIds;
	ArrayList<StudyCourse> courseItems;
	NoteDao noteDbManager ;
	Context context8;
	NoteAdapter noteAdapter;
    String pageKey;
	/**
	 * Set to 1 by the all-notes tab and 2 by the other tab in onClick.
	 */
	int tabIndex = 1;

	@SuppressLint("HandlerLeak")
	Handler handler = new NoteListHandler(this);
	private ContentObserver noteObserver = new NoteChangeObserver(this,handler);

	/**
	 * The four listener fields are built once with the activity and reused by every request it
	 * sends.
	 */
	private Listener<List<Note>> listSuccessListener = new NoteListLoadListener(this);

	private ErrorListener listErrorListener = new NoteListErrorListener(this);

	private Listener<String> deleteSuccessListener = new NoteDeleteListener(this);

	private ErrorListener deleteErrorListener = new NoteDeleteErrorListener(this);

	@Override
	protected void initLayout() {

		slideMenu.attachLayoutToActivity(R.layout.note_list_activity, this);
	}

	@Override
	protected void initData() {
		// Must be set first, because NoteDao and every adapter and toast here are built from
		// context8.
		context8 = this;
		modelApplication = (ModelApplication) getApplication();
		courseItems = new ArrayList<StudyCourse>();
		noteDbManager = new NoteDao(context8);
		noteItems = new ArrayList<Note>();

		// Registered here and unregistered in onDestroy, so the observer lives exactly as long as
		// the activity.
		activityStack.add(this);
		registerNoteObserver();
	}

	@Override
	protected void initExtras() {
		// Binds the views; initListeners and fillViews dereference these fields, so this must run
		// before them.
		managerButton = (Button) findViewById(R.id.manager_button);
		allCheckLayout = (LinearLayout) findViewById(R.id.all_check_btn);
		deleteButton = (Button) findViewById(R.id.delete_btn);
		bottomActionBar = (RelativeLayout) findViewById(R.id.buttom_action_bar);
		checkDescText = (TextView) findViewById(R.id.check_desc_text);
		slideMenuSwitch = (ImageView) findViewById(R.id.slidmenu_switch);
		allNoteText = (TextView) findViewById(R.id.all_note_text);
		bysjNoteText = (TextView) findViewById(R.id.bysj_note_text);
		allNoteTab = (LinearLayout) findViewById(R.id.all_note_text1);
		bysjNoteTab = (LinearLayout) findViewById(R.id.bysj_note_text1);
		noteListView = (ListView) findViewById(R.id.note_all_list);
		topBackground = (LinearLayout) findViewById(R.id.note_top_bg);

		headLayout = (RelativeLayout) findViewById(R.id.head_layout);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_View);

		focusViewInParent(slideMenuSwitch);

	}

	@Override
	protected void initListeners() {
		noteListView.setOnItemClickListener(this);
		managerButton.setOnClickListener(this);
		slideMenuSwitch.setOnClickListener(this);
		allCheckLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		allNoteTab.setOnClickListener(this);
		bysjNoteTab.setOnClickListener(this);

		refreshableView.setOnRefreshListener(new NoteListRefreshListener(this), 125);

	}

	@Override
	protected void fillViews() {
		super.fillViews();
		// Resets the select-all label before the first load, since edit mode starts as 2 (not all
		// selected).
		checkDescText.setText("全选");
		loadNotes();
	}

	private void loadNotes() {
		// With a connection the list comes from the server; otherwise it comes from the local
		// NoteDao copy, and no progress dialog is shown.
		if (NetworkUtil.isNetworkAvailable(context8)) {
			fetchNotesFromNetwork();
			showProgress3("正在获取笔记，请稍候...");
		} else {
			loadNotesLocal();
		}
	}

	/**
	 * 刷新列表
	 */
	private void updateAdapter() {
		// Reuses the list's current adapter when it has one, and only refreshes it; a new
		// NoteAdapter is made only the first time.
		noteAdapter = (NoteAdapter) noteListView.getAdapter();
		if (noteAdapter == null) {
			noteAdapter = new NoteAdapter(context8, noteItems);
			noteListView.setAdapter(noteAdapter);
		} else {
			noteAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 启动笔记加载线程
	 */
	final void startNoteLoader() {
		new NoteListLoaderThread(this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in initData.
		getContentResolver().unregisterContentObserver(noteObserver);
	}

	private void registerNoteObserver() {
		// Passing false means only a change reported on noteChangeUri itself wakes the observer,
		// not changes on child URIs.
		getContentResolver().registerContentObserver(
				NoteDetailActivity.noteChangeUri, false, noteObserver);
	}

	@Override
	public void onClick(View view) {
		// Set by the delete case once at least one checked note is found.
		boolean hasChecked = false;
		switch (view.getId()) {
		case R.id.manager_button:
			// A visible bottom bar means manage mode is on, so this tap leaves it: the label goes
			// back to select-all and every check is cleared.
			if (bottomActionBar.getVisibility() == View.VISIBLE) {
				editMode = 2;
				updateAdapter();
				checkDescText.setText("全选");
				managerButton.setText("管理");
				clearSelection();
				hideActionBar();
			} else {
				managerButton.setText("完成");
				showActionBar();
			}
			break;

		case R.id.slidmenu_switch:

			slideMenu.toggleSlide();

			break;

		case R.id.all_note_text1:
			// Switching to the all-notes tab reloads the list on the background loader thread.
			tabIndex = 1;
			allNoteText.setTextColor(getResources().getColor(R.color.white));
			bysjNoteText.setTextColor(Color.parseColor("#ed5322"));
			topBackground
					.setBackgroundResource(R.drawable.btn_mycourse_tabtitle01);
			checkDescText.setText("全选");
			startNoteLoader();
			break;
		case R.id.bysj_note_text1:
			tabIndex = 2;
			allNoteText.setTextColor(Color.parseColor("#ed5322"));
			bysjNoteText.setTextColor(getResources().getColor(R.color.white));
			topBackground
					.setBackgroundResource(R.drawable.btn_mycourse_tabtitle02);
			// The subject ids are read from NoteDao on the UI thread; only the grouping work runs
			// on the new thread, which reports back through handler.
			new Thread(new NoteGroupTask(context8, handler,
					noteDbManager.getSubjectIds(PageExtra.getUid()))).start();
			break;

		case R.id.delete_btn:
			// Example: with three notes where only the second is checked, the loop yields one
			// VideoIDs and the request is sent; with none checked, only the toast is shown.
			if (noteItems.size() != 0) {
				selectedVideoIds = new ArrayList<VideoIDs>();
				for (Note note : noteItems) {
					if (note.isChecked()) {
						hasChecked = true;

						VideoIDs videoIDs = new VideoIDs();
						videoIDs.setCwareID(note.getCwareId());
						// The video id goes through StringUtil.normalize before it is sent or
						// matched against the local store.
						videoIDs.setVideoID(StringUtil.normalize(note.getVideoId()));
						selectedVideoIds.add(videoIDs);
					}
				}
				if (!hasChecked) {
					ToastUtil.show(context8, "请选择要删除的笔记");
				} else {
					if (NetworkUtil.isNetworkAvailable(context8)) {
						deleteNotes(selectedVideoIds);
						showProgress3("正在删除笔记...");
					} else {
						ToastUtil.show(context8, "网络未连接");
					}
				}
			} else {
				ToastUtil.show(context8, "没有笔记");
			}
			break;

		case R.id.all_check_btn:
			// Select-all only acts in manage mode, but updateAdapter below runs either way.
			if (bottomActionBar.getVisibility() == View.VISIBLE) {
				if (editMode == 2) {
					editMode = 1;
					checkDescText.setText("取消");
					for (int i = 0; i < noteItems.size(); i++) {
						noteItems.get(i).setChecked(true);

						// Writes VISIBLE for every position, because each note was just checked.
						NoteAdapter.visibilities.put(i, noteItems.get(i).isChecked() ? AdapterView.VISIBLE
								: AdapterView.GONE);
					}

				} else {
					editMode = 2;
					checkDescText.setText("全选");
					clearSelection();
				}
			}
			updateAdapter();
			break;

		default:
			break;
		}

	}

	// item 监听
	@Override
	public void onItemClick(AdapterView<?> adapterView, View item, int position, long id) {
		// In manage mode a tap toggles the tapped row's check mark; outside it the tap opens the
		// note.
		if (bottomActionBar.getVisibility() == View.VISIBLE) {
			View checkItemView = item.findViewById(R.id.checked_item_btn);
			// The row's own check view is flipped right away, so the row changes without an
			// adapter refresh.
			if (checkItemView.getVisibility() == View.VISIBLE) {
				checkItemView.setVisibility(View.GONE);
				noteItems.get(position).setChecked(false);
			} else {
				checkItemView.setVisibility(View.VISIBLE);
				noteItems.get(position).setChecked(true);
			}
			ArrayList<Note> checkedNotes = new ArrayList<Note>();
			for (int m = 0; m < noteItems.size(); m++) {
				Note note = noteItems.get(m);
				if (note.isChecked()) {
					checkedNotes.add(note);
				}
				NoteAdapter.visibilities.put(m, note.isChecked() ? AdapterView.VISIBLE
						: AdapterView.GONE);
			}
			// Recounts after each toggle; if every note is checked the label becomes cancel and
			// editMode is 1. For example, 4 of 4 checked gives 1, and 3 of 4 gives 2.
			if (checkedNotes.size() == noteItems.size()) {
				editMode = 1;
				checkDescText.setText("取消");
			} else {
				editMode = 2;
				checkDescText.setText("全选");
			}

		} else {
			// Outside manage mode the tap opens that note's detail screen.
			openNoteDetail(noteItems.get(position));
		}
	}

	/**
	 * Unchecks every note and sets each position to GONE in the shared visibility map.
	 */
	private void clearSelection() {
		for (int m = 0; m < noteItems.size(); m++) {
			noteItems.get(m).setChecked(false);

			NoteAdapter.visibilities.put(m, noteItems.get(m).isChecked() ? AdapterView.VISIBLE
					: AdapterView.GONE);
		}
	}

	/**
	 * Hides the manage button and closes manage mode when there is nothing to manage.
	 */
	final void showEmptyState() {
		managerButton.setText("管理");
		managerButton.setVisibility(View.GONE);
		hideActionBar();
	}

	final void fetchNotesFromNetwork() {

		// The endpoint is the courseapi property followed by NOTE_GET_URL.
		Properties properties = AppConfig.getInstance().getProperties();
		NoteListRequest noteRequest = new NoteListRequest(
				context8,
				PageExtra.getUid(),
				properties.getProperty("courseapi")
						+ properties.getProperty("NOTE_GET_URL"),
				this.listErrorListener, this.listSuccessListener);
		// The same timestamp string is hashed into pkey and also sent as time, so both come from
		// one call.
		String timestamp = DateUtil.formatDateTime(new Date());
		String uid = PageExtra.getUid();
		// pkey is the MD5 hex of uid, timestamp and userId joined in that order.
		String pkey = Md5Util.md5Hex(uid + timestamp + userId);
		Map<String, String> params = noteRequest.getParams();
		params.put("pkey", pkey);
		params.put("time", timestamp);
		params.put("uid", uid);
		params.put("platformSource", "1");
		BaseApplication.getInstance().addToRequestQueue(noteRequest);

	}

	final void loadNotesLocal() {
		// Replaces noteItems with a new list, so the adapter is rebuilt below rather than
		// refreshed.
		noteItems = noteDbManager.getNotes(PageExtra.getUid());
		// Shows the manage button only when at least one note is stored.
		if (noteItems != null && noteItems.size() > 0) {
			if (bottomActionBar.getVisibility() == View.GONE) {
				managerButton.setText("管理");
				managerButton.setVisibility(View.VISIBLE);
			}
			managerButton.setVisibility(View.VISIBLE);

			noteAdapter = new NoteAdapter(context8, noteItems);
			noteListView.setAdapter(noteAdapter);

		} else {
			ToastUtil.show(context, "没有笔记");
			showEmptyState();
		}

	}

	/**
	 * 删除笔记
	 */
	private void deleteNotes(ArrayList<VideoIDs> noteList) {
		String deletNoteURL = null;
		Properties properties = AppConfig.getInstance().getProperties();

		// A single timestamp is used for both the signature and the time parameter.
		String timestamp = DateUtil.formatDateTime(new Date());
		String uid = PageExtra.getUid();
		// The video ids are joined into one string by NoteUtils.buildSyncParams, and that string
		// is also part of the signature.
		String videoIDs = NoteUtils.buildSyncParams(noteList, uid);
		// The order matters: uid, then videoIDs, then timestamp, then userId.
		String pkey = Md5Util.md5Hex(uid + videoIDs + timestamp + userId);

		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("time", timestamp);
		params.put("uid", uid);
		params.put("videoIDs", videoIDs);
		// Unlike the list request, platformSource here comes from the platformsource property.
		params.put("platformSource", properties.getProperty("platformsource"));
		// The parameters are put into the URL as a query string, so the request sends no body.
		deletNoteURL = StringUtil.buildUrl(
				properties.getProperty("courseapi")
						+ properties.getProperty("NOTE_DELETE_URL"), params);
		LogUtils.info("deletNoteURL", deletNoteURL);

		StringRequest deleteNoteRequest = new StringRequest(
				deletNoteURL, deleteSuccessListener,
				deleteErrorListener);
		BaseApplication.getInstance().addToRequestQueue(deleteNoteRequest);
	}

	final void saveDeletedNotes() {
		// Uses the ids collected by the most recent delete tap.
		noteDbManager.deleteNotes(PageExtra.getUid(), selectedVideoIds);
	}

	/**
	 * 打开笔记详情界面
	 */
	private void openNoteDetail(Note note) {
		Intent intent = new Intent(context8, NoteDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("videoID", note.getVideoId());
		bundle.putString("cwareID", note.getCwareId());
		bundle.putString("subjectID", note.getCourseId());
		bundle.putString("videoName", note.getVideoName());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 显示下拉弹出窗口
	 */
	final void showSortPopup() {
		// Any popup from before is thrown away, so the popup is always rebuilt from the current
		// courseItems.
		if (sortPopup != null) {
			if (sortPopup.isShowing()) {
				sortPopup.dismiss();
				sortPopup = null;
			}
			sortPopup = null;
		}
		if (sortPopup == null) {
			sortPopup = new SubjectPopupWindow(courseItems, this,
					new NoteChildClickListener(this));
		}
		// The popup opens as a drop-down anchored under headLayout.
		if (!sortPopup.isShowing())
			sortPopup.showAsDropDown(headLayout);
	}

	/**
	 * 显示ActionBar
	 */
	private void showActionBar() {

		// The visibility check stops a repeat call from replaying the slide-in.
		if (bottomActionBar.getVisibility() == View.GONE) {
			bottomActionBar.setVisibility(View.VISIBLE);
			// The bar slides up from 100 pixels below its place to its resting spot over 300 ms.
			TranslateAnimation move = new TranslateAnimation(0, 0, 100, 0);
			move.setDuration(300);
			bottomActionBar.startAnimation(move);
		}

	}

	/**
	 * 隐藏ActionBar
	 */
	private void hideActionBar() {

		// The bar is set to GONE first and then slides 100 pixels down over 300 ms.
		if (bottomActionBar.getVisibility() == View.VISIBLE) {
			bottomActionBar.setVisibility(View.GONE);
			TranslateAnimation move = new TranslateAnimation(0, 0, 0, 100);
			move.setDuration(300);
			bottomActionBar.startAnimation(move);
		}

	}

	/**
	 * 显示进度条
	 */
	private void showProgress3(String showMsg) {

		// An earlier dialog that is still showing is closed first, so only one progress dialog is
		// on screen at a time.
		if (progressDialog3 != null && progressDialog3.isShowing()) {
			progressDialog3.dismiss();
			progressDialog3 = null;
		}
		progressDialog3 = DialogUtil.createProgressDialog(context8, showMsg);
		// Neither the back key nor a touch outside can close it; only dismissProgress does.
		progressDialog3.setCancelable(false);
		progressDialog3.setCanceledOnTouchOutside(false);
		progressDialog3.show();
	}

	/**
	 * 取消进度条
	 */
	final void dismissProgress() {

		if (progressDialog3 != null && progressDialog3.isShowing()) {
			// cancel is used here rather than dismiss, and the field is cleared so the next
			// showProgress3 call builds a fresh dialog.
			progressDialog3.cancel();
			progressDialog3 = null;
		}


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press is passed to handleBackKey, and its result is returned as is.
		return handleBackKey(keyCode, event);
	}

}
