/*
 * Shows one video's note fetched from the server and lets the user edit and resubmit it. initData
 * builds the note's identity from the intent extras plus the current uid, and fillViews starts the
 * fetch and a blocking progress dialog; responses reach the listener objects built from this
 * activity. A mode field switches the manager button between viewing (1) and editing (2), and both
 * the switch into editing and the save require network access. The fetch and the submit are each
 * signed with an MD5 pkey built from uid, videoID, cwareID, a timestamp and userId, in that order.
 * The package-visible helpers show the add-note state, read a local copy, notify observers and
 * close the dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;
import com.obdera.chinalawedu.mobileClass.phone.note.dao.NoteDao;
import com.obdera.chinalawedu.mobileClass.phone.note.request.NoteRequest;
import com.obdera.chinalawedu.mobileClass.phone.note.request.NoteUpdateRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 笔记详情页面
 * 
 */
public class NoteDetailActivity extends BaseUiActivity implements
		View.OnClickListener {
	private Context context;
	private ProgressDialog progressDialog;

	/**
	 * Observers registered on this Uri are told by registerMediaReceiver that a note changed.
	 */
	public static Uri noteChangeUri = Uri.parse("content://observer/change");

	private TextView titleText; // 头部
	private Button managerButton; // 管理按钮
	private ImageView backButton; // 返回
	TextView noteContentText;
	EditText noteContentEdit;
	TextView pointNameText; // 章节
	LinearLayout noteContentLayout;
	/**
	 * Drives what the manager button does next: 1 enters editing, 2 saves.
	 */
	private int mode = 1; // 1 显示笔记，2 编辑笔记
	Note note; // 笔记
	String noteText = "";

	/*
	 * 获取课程笔记监听
	 */
	private Response.Listener<Note> noteLoadListener = new NoteDetailLoadListener(this);
	/*
	 * 获取课程笔记具体出错
	 */
	private Response.ErrorListener noteLoadErrorListener = new NoteDetailErrorListener(this);
	/*
	 * 更新服务端监听
	 */
	private Response.Listener<Note> noteSaveListener = new NoteSaveListener(this);
	/*
	 * 更新服务端错误
	 */
	private Response.ErrorListener noteSaveErrorListener = new NoteSaveErrorListener(this);

	@Override
	protected void initLayout() {
		// 设置布局
		setContentView(R.layout.note_detail_activity);
	}

	@Override
	protected void initData() {
		context = this;
		// getStringExtra returns null for an absent extra, so missing extras leave those note
		// fields null.
		note = new Note();

		Intent intent = getIntent();
		note.setCwareId(intent.getStringExtra("cwareID"));
		note.setVideoId(intent.getStringExtra("videoID"));
		// "subjectID"科目ID
		note.setCourseId(intent.getStringExtra("subjectID"));
		note.setVideoName(intent.getStringExtra("videoName"));
		note.setUid(PageExtra.getUid());
	}

	@Override
	protected void initExtras() {
		titleText = (TextView) findViewById(R.id.titlebarTextView);
		backButton = (ImageView) findViewById(R.id.backButton);
		managerButton = (Button) findViewById(R.id.manager_button);

		pointNameText = (TextView) findViewById(R.id.point_name_text);

		noteContentText = (TextView) findViewById(R.id.note_content_text);
		noteContentEdit = (EditText) findViewById(R.id.note_content_edit);

		noteContentLayout = (LinearLayout) findViewById(R.id.note_content_layout);
		focusViewInParent(backButton);

		titleText.setText("查看笔记");
		managerButton.setText("编辑");
	}

	@Override
	protected void initListeners() {
		// 返回和编辑
		backButton.setOnClickListener(this);
		managerButton.setOnClickListener(this);
	}

	@Override
	protected void fillViews() {
		// 获取笔记并显示进度
		initComponents();
		// The request is queued before the dialog appears; because the dialog cannot be cancelled,
		// it stays until dismissProgress or showProgress2 replaces it.
		showProgress2("正在获取笔记详情，请稍候...");
	}

	public void onClick(View v) {
		// 管理，返回
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.manager_button:
			// Entering edit mode copies the shown text into the editor, hides the read-only view,
			// focuses the editor and opens the keyboard.
			if (mode == 1) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					mode = 2;
					titleText.setText("编辑笔记");
					managerButton.setText("保存");
					// 切换成可编辑效果
					noteContentText.setVisibility(View.GONE);
					noteContentEdit.setText(noteContentText.getText());
					noteContentEdit.setVisibility(View.VISIBLE);

					noteContentEdit.setFocusable(true);
					noteContentEdit.setFocusableInTouchMode(true);
					noteContentEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager) noteContentEdit
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(noteContentEdit, 0);
				} else {
					showToast("请连接网络");
				}
			} else if (mode == 2) {

				// Saving needs network and text that StringUtil.isValid accepts; mode returns to 1
				// right away, before the submit request finishes.
				if (NetworkUtil.isNetworkAvailable(context)) {
					if (StringUtil.isValid(noteContentEdit.getText().toString())) {
						mode = 1;
						titleText.setText("查看笔记");
						managerButton.setText("编辑");
						// 提交,需要 显示加载框
						showProgress2("正在提交笔记...");
						// 提交笔记
						initSlideMenu();
						// 键盘消失
						InputMethodManager imm = (InputMethodManager) noteContentEdit
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(noteContentText.getWindowToken(), 0);
					} else {
						showToast("请输入笔记");
					}
				} else {
					showToast("请连接网络");
				}
			}
			break;
		default:
			break;
		}
	}

	// 从服务端获取笔记
	private void initComponents() {
		// One timestamp string is used both inside the signature and as the time parameter, so the
		// two always match.
		String time = DateUtil.formatDateTime(new Date());
		String uid = PageExtra.getUid();
		// The normalized video id is used in both the signature and the query, keeping them
		// consistent.
		String videoID = StringUtil.normalize(note.getVideoId());
		String cwareID = note.getCwareId();

		// The hash covers the concatenation in exactly this order; reordering or changing any part
		// yields a different pkey.
		String pkey = Md5Util.md5Hex(uid + videoID + cwareID + time + userId);

		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("pkey", pkey);
		map.put("time", time);
		map.put("videoID", videoID);
		map.put("cwareID", cwareID);
		// The address is the configured courseapi base joined with the NOTE_GET_URL path, and
		// buildUrl then adds the parameter map.
		String url = AppConfig.getInstance().getProperties()
				.getProperty("courseapi")
				+ AppConfig.getInstance().getProperties()
						.getProperty("NOTE_GET_URL");
		url = StringUtil.buildUrl(url, map);
		LogUtils.debug("noteDetialActivity", StringUtil.buildUrl(AppConfig
				.getInstance().getProperties().getProperty("courseapi")
				+ AppConfig.getInstance().getProperties()
						.getProperty("NOTE_GET_URL"), map));

		// The request goes on the application-wide queue; success and failure are handled by the
		// two load listeners.
		NoteRequest noteRequest = new NoteRequest(context, url, noteLoadErrorListener, noteLoadListener);
		BaseApplication.getInstance().addToRequestQueue(
				noteRequest);
	}

	/*
	 * 更新服务端
	 */
	private void initSlideMenu() {
		String url = AppConfig.getInstance().getProperties()
				.getProperty("courseapi")
				+ AppConfig.getInstance().getProperties()
						.getProperty("NOTE_SUBMIT_URL");

		// The submit request is built first because its own parameter map is filled below.
		NoteUpdateRequest noteUpdateRequest = new NoteUpdateRequest(this, url,
				noteSaveErrorListener, noteSaveListener);

		String time = DateUtil.formatDateTime(new Date());
		String uid = PageExtra.getUid();
		String videoID = StringUtil.normalize(note.getVideoId());
		String cwareID = note.getCwareId();
		String videoName = note.getVideoName();
		String content = noteContentEdit.getText().toString();
		String courseID = note.getCourseId();

		// Same signature layout as the fetch, over a freshly formatted timestamp.
		String pkey = Md5Util.md5Hex(uid + videoID + cwareID + time + userId);

		// Parameters are written into the request's own map after construction and before queuing,
		// so the queued request carries them.
		Map<String, String> params = noteUpdateRequest.getParams();
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("uid", uid);
		params.put("cwareID", cwareID);
		params.put("videoID", videoID);
		params.put("videoName", videoName);
		params.put("content", content);
		params.put("courseID", courseID);

		BaseApplication.getInstance().addToRequestQueue(
				noteUpdateRequest);
	}

	/*
	 * 显示添加笔记状态
	 */
	final void gotoLogin() {
		// Switches the screen to add-note form: mode 2 makes the next manager press save, and the
		// progress dialog is closed.
		titleText.setText("添加笔记");
		managerButton.setText("保存");
		dismissProgress();
		mode = 2;
		noteContentLayout.setVisibility(View.VISIBLE);
		showToast("没有笔记");
		pointNameText.setText(note.getVideoName());
		noteContentEdit.setVisibility(View.VISIBLE);
		noteContentText.setVisibility(View.GONE);
		noteContentEdit.setHint("请输入笔记");
	}

	/**
	 * 从本地数据库读取笔记
	 */
	final Note initReceivers() {
		// Looks up the stored note by uid, course, cware and video id and returns whatever the DAO
		// gives back.
		NoteDao dao = new NoteDao(context);
		Note localNote = dao.getNote(note.getUid(), note.getCourseId(), note.getCwareId(),
				note.getVideoId());
		return localNote;
	}

	/**
	 * 通知笔记内容已变化
	 */
	final void registerMediaReceiver() {
		// 通知观察者笔记已更新

		getContentResolver().notifyChange(noteChangeUri, null);
	}

	/*
	 * 显示进度
	 */
	private void showProgress2(String msg) {
		// Any dialog still showing is dismissed first, so at most one progress dialog is open.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = DialogUtil.createProgressDialog(context, msg);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/*
	 * 取消进度框
	 */
	final void dismissProgress() {
		// Cancels and forgets the dialog; when none is showing nothing changes.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
}
