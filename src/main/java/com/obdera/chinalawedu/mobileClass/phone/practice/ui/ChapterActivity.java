/*
 * Lists the chapters of a course ware for after-class practice. Chapters come from the local
 * database if the last chapter update was within 12 hours; otherwise a signed PaperVolleyRequest
 * fetches them, and its listeners receive this activity and the getType used. Tapping a chapter
 * opens PointActivity with that chapter's list. Row 0 is free, and the other rows require
 * checkPurchased.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.course.request.PaperVolleyRequest;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.ChapterAdapter;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.DialogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChapterActivity extends BaseActivity {
	private ListView listView;
	private ProgressDialog loadingDialog;
	/**
	 * 12 * 60 * 60 * 1000 = 43,200,000 ms, or 12 hours.
	 */
	private long cacheTimeout = 12 * 60 * 60 * 1000;
	String courseId;
	private String cwareId;
	ArrayList<CourseDetail> chapters;
	Handler handler = new ChapterHandler(this);

	@Override
	protected void initParams() {
		setContentView(R.layout.activity_chapter);
		showTitle("课后练习");
		// The "cwareID" extra becomes cwareId, and "cwID" becomes courseId.
		cwareId = getIntent().getStringExtra("cwareID");
		courseId = getIntent().getStringExtra("cwID");
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.lv_chapter);
	}

	@Override
	protected void bindListeners() {
		listView.setOnItemClickListener(new ChapterItemClickListener());
	}

	@Override
	protected void loadData() {
		loadChapters();
	}
	
	private void loadChapters() {
		long uT = AppSettings.getInstance().getChapterUpdateTime();
		// An update 5 hours ago gives 18,000,000 < 43,200,000, so the database is used.
		if (System.currentTimeMillis() - uT < cacheTimeout) {
			loadChaptersFromDb();
		} else {
			requestChapters();
		}
	}
	
	/**
	 * 请求课程章节数据
	 */
	private void requestChapters() {
		showLoadingDialog();
		Map<String, String> map = new HashMap<String, String>();
		String pTime = DateUtil.formatDateTime(new Date());
		// pkey is the MD5 hex of a fixed prefix plus ptime, and ptime is sent as well.
		String signCode = Md5Util.md5Hex("PKEY_SALT_PLACEHOLDER" + pTime);
		map.put("pkey", signCode);
		map.put("ptime", pTime);
		map.put("classid", courseId);
		map.put("sid", PageExtra.getUserName());
		map.put("platformSource", "1");
		String getType = "";
		String host = AppConfig.getInstance().getProperties().getProperty("cwareapi");
		String path = AppConfig.getInstance().getProperties().getProperty("COURSE_MYVIDEO_INTERFACE");
		String url = host + path;
		// Owners request GetType 2 and send the cached token as UserName; others request GetType
		// 1. The same value goes to the response listener.
		if (StudyDao.isSubjectBought(PageExtra.getCourseId(),
					PageExtra.getUid())) {
			getType = "2";
			map.put("GetType", "2");
			map.put("UserName",PageExtra.loadCachedToken());
		} else {
			getType = "1";
			map.put("GetType", "1");
		}
		String realUrl = StringUtil.buildUrl(url, map);
		PaperVolleyRequest request = new PaperVolleyRequest(
				this,
				realUrl, new ChapterErrorListener(this),
				new ChapterResponseListener(this, getType));
		request.setParams(new String[] { cwareId, PageExtra.getUid(), "1" });
		// Queued on the application's shared request queue, so the response arrives later on the
		// listeners.
		com.obdera.frame.activity.BaseApplication.getInstance().addToRequestQueue(request);
	}
	
	/**
	 * 从数据库中加载章节试卷数据
	 */
	private void loadChaptersFromDb() {
		// A null cwareId leaves the list empty and sends no request.
		if (cwareId != null) {
			StudyDao studyDao = new StudyDao(this);
			chapters = (ArrayList<CourseDetail>) studyDao
					.loadChaptersWithVideos(cwareId);
			// An empty database result falls back to the network even within the cache window.
			if (chapters == null || chapters.size() == 0) {
				requestChapters();
			} else {
				showChapterList();
			}
		}
	}

	/**
	 * 显示章节列表
	 */
	final void showChapterList() {
		ArrayList<String> chapterList = new ArrayList<String>();
		for (CourseDetail chapter : chapters) {
			// Each row is labelled with getTeacher, and the same value is passed on as
			// chapterName.
			chapterList.add(chapter.getTeacher());
		}
		ChapterAdapter chapterAdapter = new ChapterAdapter(this, chapterList);
		listView.setAdapter(chapterAdapter);
	}

	private void showLoadingDialog() {
		// Reuses an existing dialog and shows it only if it is not already showing.
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			if (loadingDialog == null) {
				loadingDialog = DialogUtil.createProgressDialog(this, "正在加载...");
			}
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		}
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
			// Cleared so that the next showLoadingDialog builds a new dialog.
			loadingDialog = null;
		}
	}

	class ChapterItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> adapterView, View arg1,
				int position, long arg3) {
			//免费试听
			if (position == 0 || checkPurchased()){
				CourseDetail selected = chapters.get(position);
				// Only a chapter with a non-empty getChapters list opens PointActivity.
				if (selected != null && selected.getChapters()!= null && selected.getChapters().size() != 0) {
					// Reuses the launching intent, so its extras also reach PointActivity.
					Intent intent = getIntent();
					intent.setClass(getApplicationContext(),
							PointActivity.class);
					intent.putExtra("videos", selected.getChapters());
					intent.putExtra("chapterName", selected.getTeacher());
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "该章节下暂无知识点", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
