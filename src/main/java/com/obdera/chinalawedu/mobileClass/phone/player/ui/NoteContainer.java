/*
 * Shows and edits the viewer's note for one video beneath the player. The Activity constructor
 * inflates the layout, wires the button and focus listeners, then loads the note: from the server
 * when a network is up, otherwise from the local NoteDao store. Server fetch and submit are queued
 * as requests whose success and error listener objects are built with a reference to this
 * container. The text view and edit box alternate through showEditMode and showViewMode, which
 * both flip saveMode, so they must be called in turn to keep the button label in step.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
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
import com.obdera.lib.widget.ToastUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * PlayerUI —— 视频播放页视频下的笔记显示
 */
public class NoteContainer extends LinearLayout {

	private View rootView;
	Context context;
	private String cwareId;
	private String videoId;
	private String videoName;
	private EditText contentEdit;
	private Button manageButton;
	TextView contentText;
	private View loadingProgress;

	/**
	 * Starts true; showEditMode and showViewMode each read it for the button label and then invert
	 * it, so true means the next switch enters edit mode.
	 */
	boolean saveMode = true;

	/**
	 * Set only when a stored note is found while offline; otherwise it stays null.
	 */
	Note localNote;

	// button clicked
	private OnClickListener buttonClickListener = new NoteClickListener(this);

	// notify parent view
	NoteStateListener noteListener;

	// loaded note from netword
	private com.android.volley.Response.Listener<Note> noteGetListener = new NoteLoadListener(this);

	// load note failed
	private com.android.volley.Response.ErrorListener noteGetErrorListener = new NoteLoadErrorListener(
			this);

	// submit note success
	private com.android.volley.Response.Listener<Note> noteSubmitListener = new NoteSaveListener(
			this);

	// submit note failed
	private com.android.volley.Response.ErrorListener noteSubmitErrorListener = new NoteSaveErrorListener(
			this);

	public NoteContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * @param context
	 * @param videoId
	 * @param cwareId
	 * @param videoName
	 */
	public NoteContainer(Activity context, String videoId, String cwareId,
			String videoName) {
		super(context);
		this.context = context;
		this.cwareId = cwareId;
		this.videoId = videoId;
		this.videoName = videoName;
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// Inflated without a parent and then added as the single child of this container.
		rootView = View.inflate(this.context, R.layout.note_layout, null);
		this.addView(rootView);

		// findViews must run before bindListeners and loadNote, because both use the widgets it
		// looks up.
		this.findViews();
		this.bindListeners();
		this.loadNote();
	}

	/**
	 * 获取各控件的引用
	 */
	private void findViews() {
		manageButton = (Button) rootView.findViewById(R.id.manager_button);
		contentText = (TextView) rootView.findViewById(R.id.note_content_text);
		contentEdit = (EditText) rootView.findViewById(R.id.note_content_edit);
		// Looked up from this container rather than rootView; this resolves because rootView was
		// already added as a child.
		loadingProgress = findViewById(R.id.loading_progressbar);
	}

	/**
	 * 为各控件绑定监听器
	 */
	private void bindListeners() {
		manageButton.setOnClickListener(buttonClickListener);
		contentEdit.setOnFocusChangeListener(new NoteFocusListener(this));
	}

	/**
	 * 加载视频笔记
	 */
	private void loadNote() {
		if (NetworkUtil.isNetworkAvailable(context)) {
			// 连接网络时，向服务器获取笔记
			requestNote();
		} else {
			// Offline, the stored note is shown, or edit mode opens if none exists.
			getLocalNote();
		}
	}

	/**
	 * 保存视频笔记
	 */
	final void saveNote() {
		// The network is checked before the content, so offline users get the connection prompt
		// even when the box is empty.
		if (NetworkUtil.isNetworkAvailable(context)) {
			LogUtils.info("NoteUI", "doSaveing note");
			// 非空时，提交笔记
			String text = contentEdit.getText().toString().trim();
			// Emptiness is judged on trimmed text, so whitespace-only input is rejected, but
			// submitNote sends the untrimmed text.
			if (text.length() > 0) {
				submitNote();
			} else {
				ToastUtil.showToast(context, R.string.input_you_note);
			}
		} else {
			// 网络不可用时，提示用户
			ToastUtil.showToast(context, R.string.check_your_net_connect);
		}
	}

	/**
	 * 向服务器请求笔记
	 */
	private void requestNote() {
		// keyTime is formatted once and reused for pkey and the time parameter, so both carry the
		// same instant.
		String keyTime = DateUtil.formatDate(new Date());
		String video_id = StringUtil.formatId(videoId);
		String uid = PageExtra.getUid();
		String private_key = AppSettings.getInstance().getPrivateKey();
		// pkey is the MD5 of uid, formatted video id, cwareId, time and private key joined in that
		// order; submitNote builds it the same way.
		String pkey = Md5Util.md5(uid + video_id + cwareId + keyTime
				+ private_key);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("uid", uid);
		paramsMap.put("pkey", pkey);
		paramsMap.put("time", keyTime);
		paramsMap.put("videoID", video_id);
		paramsMap.put("cwareID", cwareId);
		// 给获取笔记接口地址根据参数拼接url
		Properties prop = AppConfig.getInstance().getProperties();
		String NOTE_GET_URL = prop.getProperty("courseapi")
				+ prop.getProperty("NOTE_GET_URL");
		// The parameters are appended to the URL itself; the same buildUrl call is repeated for
		// the log line.
		String urlStr = StringUtil.buildUrl(NOTE_GET_URL, paramsMap);
		NoteRequest getNoteRequest = new NoteRequest(context, urlStr,
				noteGetErrorListener, noteGetListener);
		LogUtils.info("noteDetialActivity",
				StringUtil.buildUrl(NOTE_GET_URL, paramsMap));
		// showLoading disables the manage button until hideLoading re-enables it, so a second tap
		// cannot start another request while this one is queued.
		showLoading(context.getResources().getString(R.string.loading_wait_please));
		// 向服务器请求获取笔记
		BaseApplication.getInstance().addToRequestQueue(getNoteRequest);
	}

	/**
	 * 获取本地保存的笔记
	 */
	private void getLocalNote() {
		NoteDao noteDao = new NoteDao(context);
		String uid = PageExtra.getUid();
		String courseID = PageExtra.getCourseId();
		String videoID = StringUtil.formatId(videoId);
		// Looked up by uid, course id, cwareId and formatted video id.
		Note note = noteDao.getNote(uid, courseID, cwareId, videoID);
		if (note != null) {
			contentText.setText(note.getContent());
			localNote = note;
		} else {
			// With no stored note, the container switches straight to edit mode so the user can
			// start writing.
			showEditMode();
		}
	}

	/**
	 * 将本地笔记提交到服务器
	 */
	private void submitNote() {
		// 提交笔记的请求地址
		Properties props = AppConfig.getInstance().getProperties();
		String NOTE_SUBMIT_URL = props.getProperty("courseapi")
				+ props.getProperty("NOTE_SUBMIT_URL");
		// 提交笔记的Request
		NoteUpdateRequest updateRequest = new NoteUpdateRequest(context,
				NOTE_SUBMIT_URL, noteSubmitErrorListener,
				noteSubmitListener);
		// 提交笔记所需的参数
		String keyTime = DateUtil.formatDate(new Date());
		String uid = PageExtra.getUid();
		String video_id = StringUtil.formatId(videoId);
		String noteContent = contentEdit.getText().toString();
		String courseID = PageExtra.getCourseId();
		String private_key = AppSettings.getInstance().getPrivateKey();
		String pkey = Md5Util.md5(uid + video_id + cwareId + keyTime
				+ private_key);
		// Parameters are written into the map returned by the request's getParams, unlike
		// requestNote, which puts them in the URL.
		Map<String, String> paramsMap = updateRequest.getParams();
		paramsMap.put("pkey", pkey);
		paramsMap.put("time", keyTime);
		paramsMap.put("uid", uid);
		paramsMap.put("cwareID", cwareId);
		paramsMap.put("videoID", video_id);
		paramsMap.put("videoName", videoName);
		paramsMap.put("content", noteContent);
		paramsMap.put("courseID", courseID);
		// 请求显示加载进度条
		showLoading(context.getResources().getString(R.string.submiting_wait_please));
		// 将提交笔记的请求放入队列
		BaseApplication.getInstance().addToRequestQueue(updateRequest);
	}

	/**
	 * 转入编辑模式
	 */
	final void showEditMode() {
		contentText.setVisibility(View.GONE);
		contentEdit.setVisibility(View.VISIBLE);
		// 设置可编辑
		contentEdit.setFocusable(true);
		// 设置点击后可获取焦点
		contentEdit.setFocusableInTouchMode(true);
		// 请求编辑文本的焦点
		contentEdit.requestFocus();
		// Copies the displayed text into the editor so editing starts from the current note;
		// moveCursorToEnd then places the caret after it.
		contentEdit.setText(contentText.getText());
		moveCursorToEnd();
		// Example: with saveMode true the label becomes 保存 and saveMode turns false; the next
		// showViewMode then shows 编辑 and restores true.
		manageButton.setText(saveMode ? "保存" : "编辑");
		saveMode = !saveMode;
	}

	/**
	 * 转入查看模式
	 */
	final void showViewMode() {
		contentText.setVisibility(View.VISIBLE);
		contentEdit.setVisibility(View.GONE);
		// The edited text is copied back for display only; nothing is saved here.
		contentText.setText(contentEdit.getText());
		manageButton.setText(saveMode ? "保存" : "编辑");
		saveMode = !saveMode;
	}

	private void moveCursorToEnd() {
		CharSequence text = contentEdit.getText();
		// Only Spannable text can carry a selection; an EditText's Editable is one.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * 弹出键盘
	 */
	final void showKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) contentEdit
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// Flag 0 asks for the keyboard without the SHOW_IMPLICIT or SHOW_FORCED options.
		inputManager.showSoftInput(contentEdit, 0);
	}

	/**
	 * 隐藏键盘
	 */
	final void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) contentEdit
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// Uses contentText's window token; any view attached to the same window gives the same
		// token.
		inputMethodManager.hideSoftInputFromWindow(contentText.getWindowToken(), 0);
	}

	/**
	 * 本地向服务器提交数据及服务器返回数据时，页面显示加载进度条
	 * 
	 * @param text
	 *            进度条提示文本
	 */
	private void showLoading(String text) {
		// Blocks the manage button while a load or submit is pending.
		manageButton.setClickable(false);
		loadingProgress.setVisibility(View.VISIBLE);
		((TextView) loadingProgress.findViewById(R.id.show_text)).setText(text);
	}

	/**
	 * 隐藏加载进度条
	 */
	final void hideLoading() {
		// Undoes both effects of showLoading.
		manageButton.setClickable(true);
		loadingProgress.setVisibility(View.GONE);
	}

	public void setCallback(NoteStateListener listener) {
		this.noteListener = listener;
	}

	/**
	 * Lets the parent react when the note switches between viewing and editing.
	 */
	public interface NoteStateListener {
		public void onNoteHidden();

		public void onNoteShown();
	}
}
