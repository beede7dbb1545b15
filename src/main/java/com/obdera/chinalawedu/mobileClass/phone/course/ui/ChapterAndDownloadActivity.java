/*
 * Shows a courseware's chapters and videos in an expandable list, opens a tapped video, and in
 * manage mode lets the user select videos for batch download, pause or delete. Start-up checks the
 * purchase state, shows the loading view and starts a local-load thread. For a course that is
 * bought but not yet allowed locally, it also asks the server for download permission.
 * loadVideoList fetches the chapter list through a Volley request handled by listener classes that
 * receive this activity. While the screen is resumed, a broadcast receiver applies download
 * progress, failure, completion and stop-all events to the matching ChapterItem and refreshes the
 * adapter.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.util.CourseDialogHelper;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.LoadingLayout;
import com.obdera.chinalawedu.mobileClass.phone.course.db.DownloadDao;
import com.obdera.chinalawedu.mobileClass.phone.course.request.PaperVolleyRequest;
import com.obdera.chinalawedu.mobileClass.phone.download.adapter.ChapterDownloadAdapter;
import com.obdera.chinalawedu.mobileClass.phone.download.service.CwareDownloader;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.EListView;
import com.obdera.lib.widget.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class ChapterAndDownloadActivity extends BaseActivity  {
	private ImageView backButton;
	private TextView allText;
	private TextView titleView;
	EListView videoList;
	private String cwareName;
	Button downloadAllButton;
	CwareDownloader downloadManager;
	ArrayList<CourseDetail> chapters;
	ChapterDownloadAdapter chapterAdapter;
	DownloadDao storageManager;
	private Button allButton;
	RelativeLayout manageLayout;
	LoadingLayout loadingLayout;
	StudyDao purchaseChecker;
	ChapterAndDownloadActivity activity;
	Handler uiHandler;
	/**
	 * Whether the current user has bought the course. It is set in checkPurchaseAndLoad and again
	 * in onActivityResult, picks GetType in loadVideoList, and gates opening videos that are not
	 * free previews.
	 */
	boolean purchased;
	private Button manageDownloadButton, pauseButton, deleteButton;
	boolean manageMode = false;
	/**
	 * Keys of selected videos in the form "group-child", e.g. "1-3" for the fourth video of the
	 * second chapter. This list instance is passed to each new adapter.
	 */
	ArrayList<String> selectedItems = new ArrayList<String>();
	boolean allSelected = false;
	/**
	 * When false, progress broadcasts (cmd 5) are dropped without touching the item.
	 */
	boolean downloadEnabled = true;
	String cwId, statusText;
	/**
	 * Local download permission for this course and user; 1 means already allowed, so
	 * loadDownloadUrl sends no request.
	 */
	int purchaseState;
	/**
	 * "1" when not purchased and "2" when purchased. Sent as GetType and also given to the request
	 * as its third param.
	 */
	private String getType="1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved state holds the intent extras stored by onSaveInstanceState; putting them back
		// lets later reads of the intent find the "cware" extra again.
		if (savedInstanceState != null) {
		getIntent().putExtras(savedInstanceState);
		}
		checkPurchaseAndLoad();
		loadDownloadUrl();
	}

	String cwareId;
	String cwareUrl;

	private void loadDownloadUrl() {
		// 从本地读取下载权限
		purchaseState = storageManager.isAllowDownload(PageExtra.getCourseId(),
				PageExtra.getUid());
		// The server is only asked when the course is bought and the local flag is not already 1.
		if (purchased && purchaseState != 1) {
			// 获取参数
			Properties prop = AppConfig.getInstance().getProperties();
			String userId = PageExtra.getUid();
			String time = DateUtil.formatDateTime(new Date());
			StringBuilder sb = new StringBuilder();
			// pkey is the MD5 hex of userId + "1" + time + courseId + PERSONAL_KEY. The same time
			// and the platformSource "1" are sent in plain form so the values can be matched.
			sb.append(userId).append("1").append(time).append(PageExtra.getCourseId())
					.append(prop.getProperty("PERSONAL_KEY"));
			String pkey = Md5Util.md5Hex(sb.toString());
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("time", time);
			paramsMap.put("userID", userId);
			paramsMap.put("courseID", PageExtra.getCourseId());
			paramsMap.put("pkey", pkey);
			paramsMap.put("platformSource", "1");
			paramsMap.put("random", String.valueOf(new Random().nextLong()));
			String apiString = prop.getProperty("courseapi");
			String inter = prop.getProperty("COURSE_DOWNLOAD_URL");
			String downloaded_url = StringUtil.appendParams(apiString + inter,
					paramsMap);
			// Method 0 is Volley's GET; all parameters travel in the URL built above.
			StringRequest request = new StringRequest(0,
					downloaded_url, new ChapterInfoResponseListener(this),
					new ChapterInfoErrorListener(this));
			LogUtils.info(logTag, "downloaded_url = " + downloaded_url);
			BaseApplication.getInstance().addToRequestQueue(request, logTag);
			
		}

	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.course_classlist_layout);
	}

	@Override
	protected void onInitComplete() {
	}

	@Override
	protected void initData() {
		// Must run first, because the downloader below is built from cwId, cwareId and cwareUrl
		// read here.
		readIntentExtras();
		this.activity = this;
		this.purchaseChecker = new StudyDao(activity);
		this.storageManager = new DownloadDao(activity);
		this.downloadManager = new CwareDownloader(activity,
				PageExtra.getUid(), cwId, cwareId, 
						cwareUrl, PageExtra.getUserName(), storageManager);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Each return from another screen reloads the chapter data on a new ChapterDataLoadThread.
		new ChapterDataLoadThread(this).start();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 登录对话框登录返回：重新检查购买，显示返回的章节
		purchased = StudyDao.isSubjectBought(PageExtra.getCourseId(), PageExtra.getUid());
		// Only a result carrying a videoChapters list replaces the shown chapters; without one,
		// only purchased is refreshed.
		if (data != null && data.getSerializableExtra("videoChapters") != null) {
			chapters = (ArrayList<CourseDetail>) data.getSerializableExtra("videoChapters");
			showChapters();
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Copies every intent extra into the saved state so onCreate or onRestoreInstanceState can
		// put them back.
		if (this.getIntent().getExtras() != null) {
			outState.putAll(this.getIntent().getExtras());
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
		MobclickAgent.onResume(this);	
		// Paired with unregisterReceiver in onPause, so the list only reacts to download
		// broadcasts while this screen is in front.
		registerDownloadReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		unregisterReceiver(downloadReceiver);
	}

	private DownloadReceiver downloadReceiver;
	private IntentFilter downloadFilter;

	private void registerDownloadReceiver() {
		// The receiver and filter are created once and reused across resume cycles; only the
		// downloadUpdate action is listened to.
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
			downloadFilter = new IntentFilter();
			downloadFilter.addAction("com.obdera.frame.downloadUpdate");
		}
		registerReceiver(downloadReceiver, downloadFilter);
	}

	/**
	 * Needs a CwareInfo under the "cware" extra. The four fields it fills are used by the
	 * downloader, both requests, the receiver's filtering and the video screen.
	 */
	private void readIntentExtras() {
		CwareInfo intentInfo = (CwareInfo) this.getIntent()
				.getSerializableExtra("cware");
		cwId = intentInfo.getTitle();
		cwareId = intentInfo.getTeacher();
		cwareName = intentInfo.getDuration();
		cwareUrl = intentInfo.getProgress();
	}

	@Override
	protected void initViews() {
		downloadAllButton = (Button) findViewById(R.id.afterclassButton);
		downloadAllButton.setVisibility(View.VISIBLE);
		downloadAllButton.setText("下载");
		backButton = (ImageView) findViewById(R.id.backButton);
		titleView = (TextView) findViewById(R.id.titlebarTextView);
		titleView.setText(cwareName);
		videoList = (EListView) findViewById(R.id.video_list);
		// Pull-to-refresh is on and load-more is off; the refresh callback is the
		// ChapterLoadMoreListener set in initListeners.
		videoList.setPullRefreshEnable(true);
		videoList.setPullLoadEnable(false);
		manageLayout = (RelativeLayout) findViewById(R.id.manageLayout);
		allButton = (Button) findViewById(R.id.all_button);
		allText = (TextView) findViewById(R.id.all_text);
		manageDownloadButton = (Button) findViewById(R.id.manage_download_button);
		pauseButton = (Button) findViewById(R.id.pause_button);
		deleteButton = (Button) findViewById(R.id.delete_button);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading);

	}

	@Override
	protected void initListeners() {
		downloadAllButton.setOnClickListener(downloadClickListener);
		backButton.setOnClickListener(backClickListener);
		videoList.setOnChildClickListener(childClickListener);
		videoList.setOnGroupClickListener(groupClickListener);
		videoList.setOnScrollListener(scrollListener);
		allButton.setOnClickListener(allButtonClickListener);
		manageDownloadButton.setOnClickListener(manageDownloadClickListener);
		pauseButton.setOnClickListener(pauseClickListener);
		deleteButton.setOnClickListener(deleteClickListener);
		videoList.setListViewListener(new ChapterLoadMoreListener(this), 2587);
	}

	@Override
	protected void initHandler() {
		uiHandler = new ChapterMessageHandler(this);
	}

	/**
	 * Needs loadingLayout from initViews. The local chapter load then continues on a
	 * ChapterLocalLoadThread.
	 */
	private void checkPurchaseAndLoad() {
		purchased = StudyDao.isSubjectBought(PageExtra.getCourseId(),
				PageExtra.getUid());
		loadingLayout.show();
		new ChapterLocalLoadThread(this).start();
	}

	/**
	 * stopRefresh first ends any pull-refresh indicator. pkey is an MD5 digest of a constant
	 * string plus ptime, and ptime is sent alongside it. A bought course adds the cached token as
	 * UserName. The PaperVolleyRequest also gets cwareId, uid and getType, and reports to
	 * responseListener or errorListener.
	 */
	final void loadVideoList() {
		videoList.stopRefresh();
		// 拼接课件列表请求参数
		Properties prop = AppConfig.getInstance().getProperties();
		String apiString = prop.getProperty("cwareapi");
		String inter = prop.getProperty("COURSE_MYVIDEO_INTERFACE");
		Map<String, String> paramsMap = new HashMap<String, String>();
		String ptime = DateUtil.formatDateTime(new Date());
		String pkey = Md5Util.md5Digest("PKEY_SALT_PLACEHOLDER" + ptime);
		paramsMap.put("pkey", pkey);
		paramsMap.put("ptime", ptime);
		paramsMap.put("classid", cwId);
		paramsMap.put("sid", PageExtra.getUserName());
		paramsMap.put("platformSource", "1");
		if(purchased){
			getType="2";
			paramsMap.put("UserName", PageExtra.loadCachedToken());
		}else{
			getType="1";
		}
		paramsMap.put("GetType", getType);
		paramsMap.put("random", String.valueOf(new Random().nextLong()));
		String url = appendParams(apiString + inter, paramsMap);
		PaperVolleyRequest request = new PaperVolleyRequest(
				activity, url, errorListener,
				responseListener);
		request.setParams(new String[] { cwareId, PageExtra.getUid(),
			getType });
		BaseApplication.getInstance().addToRequestQueue(request, logTag);
	}

	private String appendParams(String url, Map<String, String> params) {
		if (params != null) {
			Uri.Builder builder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			url = builder.toString();
		}
		return url;
	}

	/**
	 * The listeners are built at field initialisation with this activity, so they already exist
	 * when initListeners attaches them.
	 */
	private Response.ErrorListener errorListener = new ChapterDownloadErrorListener(
			this);

	private Response.Listener<ArrayList<CourseDetail>> responseListener = new ChapterListResponseListener(
			this);

	private ExpandableListView.OnGroupClickListener groupClickListener = new ChapterGroupClickListener(
			this);

	private ExpandableListView.OnChildClickListener childClickListener = new ChapterChildClickListener(
			this);

	private View.OnClickListener downloadClickListener = new ChapterEditClickListener(
			this);

	private View.OnClickListener allButtonClickListener = new SelectAllClickListener(
			this);

	private View.OnClickListener deleteClickListener = new BatchDeleteClickListener(
			this);

	private View.OnClickListener manageDownloadClickListener = new BatchDownloadClickListener(
			this);

	private View.OnClickListener pauseClickListener = new BatchPauseClickListener(
			this);

	private View.OnClickListener backClickListener = new ChapterButtonClickListener(
			this);
	private AbsListView.OnScrollListener scrollListener = new ChapterScrollListener(this);
	/**
	 * Number of videos across all chapters, recounted in showChapters. Manage mode compares it
	 * with the selection size to decide the select-all state.
	 */
	int totalCount;

	/**
	 * A null or empty list returns early and leaves the current adapter in place. Otherwise it
	 * builds a fresh adapter with the current manageMode and selection, recounts totalCount and
	 * expands every group. E.g. chapters of 3 and 2 videos give totalCount 5.
	 */
	final void showChapters() {
		if (chapters == null || chapters.size() <= 0) {
			return;
		}
		chapterAdapter = new ChapterDownloadAdapter(
				ChapterAndDownloadActivity.this, chapters, manageMode,
				selectedItems, downloadManager);
		videoList.setAdapter(chapterAdapter);
		// 统计所有章节下的视频总数
		totalCount = 0;
		int chaptersSize = chapters.size();
		for (int i = 0; i < chaptersSize; i++) {
			int videoSize = chapters.get(i).getChapters().size();
			for (int j = 0; j < videoSize; j++) {
				totalCount++;
			}
		}
		int groupCount = chapters.size();
		for (int i = 0; i < groupCount; i++) {
			videoList.expandGroup(i);
		}
	}

	/**
	 * A video whose getCoverUrl is "1" can be opened without buying. In manage mode the tap
	 * toggles that video's "group-child" key. Otherwise it opens CourseClassNewActivity with the
	 * whole chapter list and the tapped indexes.
	 */
	public void onChapterItemClick(int groupPosition, int childPosition) {
		// 该课件不可试听且用户未购买时，给出提示
		if (!"1".equals(chapters.get(groupPosition).getChapters()
				.get(childPosition).getCoverUrl()) && !purchased) {
			showTip("抱歉，该课件不提供试听，请购买后使用", "您选择的是付费内容，请登录后观看");
			return;
		}
		// 如果是管理模式
		if (manageMode) {
			if (selectedItems == null) {
				selectedItems = new ArrayList<String>();
			}
			if (selectedItems.contains(groupPosition + "-" + childPosition)) {
				selectedItems.remove(groupPosition + "-" + childPosition);
				allButton
						.setBackgroundResource(R.drawable.download_btn_allselect_highlight);
			} else {
				// 未勾选的则加入勾选
				selectedItems.add(groupPosition + "-" + childPosition);
			}
			// 全选处理
			if (totalCount == selectedItems.size()) {
				// Keys stay unique because a present key is removed instead of being added again.
				// So equal counts mean every video is selected, e.g. 5 of 5.
				setAllSelected();
			} else {
				setAllUnselected();
			}
			chapterAdapter.notifyDataSetChanged();
			updateSelectionLabels();
		} else {
			// 跳转到课件列表
			Intent intent = new Intent();
			intent.setClass(activity, CourseClassNewActivity.class);
			Bundle b = new Bundle();
			b.putString("cwareName", cwareName);
			b.putString("cwareID", cwareId);
			b.putString("cwID", cwId);
			b.putString("cwareUrl", cwareUrl);
			b.putInt("videoChapterIndex", groupPosition);
			b.putInt("videoIndex", childPosition);
			b.putSerializable("videoChapters", chapters);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	/**
	 * tip1 is toasted when PageExtra.isHistorySynced() is true. Otherwise a login dialog shows
	 * tip2 with the courseware ids.
	 */
	void showTip(String tip1, String tip2) {
		if (PageExtra.isHistorySynced()) {
			ToastUtil.show(activity, tip1);
		} else {
			CourseDialogHelper.showLoginDialog(activity, cwareId, cwId, tip2);
		}
	}

	/**
	 * cmd 0 (stop all) is handled for every courseware. Any other cmd is ignored unless cwareID
	 * equals this screen's cwareId and the index resolves to an item; index (1,2) means the third
	 * video of the second chapter. An out-of-range index throws, which is caught, so the call
	 * ends.
	 */
	public class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("cmd", -1);
			LogUtils.debug("ChapterDownloadActivity", "----------cmd:" + cmd);
			String cwareID = intent.getStringExtra("cwareID");
			ChapterItem item = null;
			DownloadIndex index = (DownloadIndex) intent
					.getSerializableExtra("index");
			if (cmd != 0) {
				if (StringUtil.isEmpty(cwareID) || !cwareID.equals(cwareId)) {
					return;
				}
				if (index == null || chapters == null || chapters.isEmpty()) {
					return;
				}
				try {
					item = chapters.get(index.getChapterIndex()).getChapters()
							.get(index.getVideoIndex());
				} catch (Exception e) {
					e.printStackTrace();
					item = null;
				}
				if (item == null) {
					return;
				}
			}
			// The cases are 5 progress, -1 download failure, 7 unpack failure, 8 finished and 0
			// stop all. Failures set status 4 and a finished download sets status 1.
			switch (cmd) {
			case 5:
				if (!downloadEnabled) {
					break;
				}
				try {
					// 获取当前下载进度
					int downloadSize = intent.getIntExtra("downloadSize", 0);
					// 获取课件总大小
					int totalSize = intent.getIntExtra("size", 0);
					int percent = intent.getIntExtra("percent", 0);
					// 设置下载进度
					item.setDownloadedSize(downloadSize);
					item.setTotalSize(totalSize);
					// The percent value is stored on the item through setParentId.
					item.setParentId(percent);
					// 刷新进度UI
					if (chapterAdapter != null) {
						chapterAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case -1:
				// 如果下载出错则从下载队列中移除
				ToastUtil.show(context, "下载失败");
				item.setDownloadStatus(4);
				try {
					downloadManager.getItems().remove(index);
					if (chapterAdapter != null) {
						chapterAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				// 如果解压出错则从下载队列中移除
				item.setDownloadStatus(4);
				// If the file is still at its storage path, the unpacking itself failed; if it is
				// missing, the failure is reported as a lack of storage space.
				boolean storege = StorageUtil.exists(storageManager
						.getStoragePath(cwareId, item.getFileName()));
				if (storege) {
					ToastUtil.show(context, "解压失败，请重新下载或联系客服");
				} else {
					ToastUtil.show(context, "解压失败，存储卡空间不足");
				}

				try {
					downloadManager.getItems().remove(index);
					if (chapterAdapter != null) {
						chapterAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 8:
				try {
					// 当下载完成后则从指定列表中移除
					downloadManager.getItems().remove(index);
					// 设置进度和状态
					item.setDownloadedSize(item.getDownloadedSize());
					item.setDownloadStatus(1);
					// The finished item records its local path under this cwareId.
					item.setLocalPath(storageManager.getStoragePath(cwareId,
							item.getFileName()));
					// refresh UI
					if (chapterAdapter != null) {
						chapterAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 0:
				// The toast only explains the cause; downloads are paused whether or not the
				// network is down.
				if (!NetworkUtil.isNetworkAvailable(context)) {
					ToastUtil.show(context, "网络异常，取消全部下载");
				}
				pauseAllDownloads();
				// 刷新UI
				if (chapterAdapter != null) {
					chapterAdapter.notifyDataSetChanged();
					LogUtils.debug("ChapterDownloadActivity", "刷新列表");
				}
				LogUtils.debug("ChapterDownloadActivity", "接收广播取消和暂停所有课件下载队列");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shows the selection count on each batch button, e.g. 3 selected gives "下载(3)".
	 */
	final void updateSelectionLabels() {
		manageDownloadButton.setText("下载(" + selectedItems.size() + ")");
		pauseButton.setText("暂停(" + selectedItems.size() + ")");
		deleteButton.setText("删除(" + selectedItems.size() + ")");
	}

	final void resetButtonLabels() {
		manageDownloadButton.setText("下载");
		pauseButton.setText("暂停");
		deleteButton.setText("删除");
	}

	/**
	 * Shows the all-selected look with the "取消" label and sets allSelected; setAllUnselected below
	 * is its counterpart.
	 */
	final void setAllSelected() {
		allButton
				.setBackgroundResource(R.drawable.download_btn_allselect_normal);
		allText.setText("取消");
		allText.setTextColor(getResources().getColor(R.color.all));
		allSelected = true;
	}

	final void setAllUnselected() {
		allButton
				.setBackgroundResource(R.drawable.download_btn_allselect_highlight);
		allText.setText("全选");
		allText.setTextColor(getResources().getColor(R.color.notall));
		allSelected = false;
	}

	/**
	 * 暂停所有下载
	 */
	private void pauseAllDownloads() {
		// With no chapters loaded it returns before the downloader queue is cleared.
		if (chapters == null || chapters.isEmpty()) {
			return;
		}
		int chaptersSize = chapters.size();
		for (int i = 0; i < chaptersSize; i++) {
			ArrayList<ChapterItem> videos = chapters.get(i).getChapters();
			if (videos == null || videos.isEmpty()) {
				continue;
			}
			int videosSize = videos.size();
			for (int j = 0; j < videosSize; j++) {
				ChapterItem item = videos.get(j);
				DownloadIndex index = new DownloadIndex(i, j);
				LogUtils.debug("ChapterDownloadActivity", "课件index" + index.getChapterIndex()
						+ index.getVideoIndex() + "---DownloadStatus:"
						+ item.getDownloadStatus());
				// Statuses 0 and 1 are left as they are; every higher status becomes 4.
				if (item.getDownloadStatus() > 1) {
					// 状态大于1的课件改为暂停
					item.setDownloadStatus(4);
					LogUtils.debug("ChapterDownloadActivity", "暂停课件index" + index.getChapterIndex()
							+ index.getVideoIndex());
				}
			}
		}
		// Once the statuses are updated, the downloader's whole queue is emptied.
		downloadManager.getItems().clear();
	}

	/**
	 * Leaving manage mode rebuilds the adapter through showChapters so it receives manageMode
	 * false. Outside manage mode, back finishes the screen.
	 */
	final void handleBack() {
		if (manageMode) {
			manageMode = false;
			manageLayout.setVisibility(View.GONE);
			downloadAllButton.setText("下载");
			showChapters();
		} else {
			finish();
		}
	}

	/**
	 * Back is always consumed (returns true) and routed to handleBack; other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

}
