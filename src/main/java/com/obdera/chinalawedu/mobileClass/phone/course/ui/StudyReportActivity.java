/*
 * Shows one subject's study report across three pager pages: overall, listening and exercises.
 * onCreate wires the views and listeners, and takes the title and subject from the intent. It then
 * starts a CompositeScoreTask with signed request parameters that reports to StudyReportHandler,
 * and shows a non-cancelable loading dialog. The pager adapter builds each page's fragment from
 * reportData, so that map must be filled before the pages are created.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.widget.DialogUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StudyReportActivity extends FragmentActivity implements
		View.OnClickListener {

	ViewPager viewPager;
	TextView allReportTab;
	TextView listenReportTab;
	TextView doExamReportTab;
	private View shareButton;//分享按钮
	protected ProgressDialog progressDialog;
	/**
	 * Holds the report objects under the keys the pager adapter reads: AllReportInfo,
	 * QuestionProgressInfo, CwareProgress, ListenReport and ExamReportBean.
	 */
	protected Map<String, Serializable> reportData;
	PopupWindow sharePopup;

	/**
	 * Created during construction and passed to the report task, which reports its results through
	 * it.
	 */
	private Handler handler = new StudyReportHandler(this);
	private Map<String, String> shareParams;
	String subjectId;
	String subjectName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_report);
		Button backButton = (Button) findViewById(R.id.asr_back);
		setBackButtonTouchArea(backButton);
		TextView tvTitle = (TextView) findViewById(R.id.asr_title);
		allReportTab = (TextView) findViewById(R.id.all_report);
		listenReportTab = (TextView) findViewById(R.id.listen_report);
		doExamReportTab = (TextView) findViewById(R.id.do_exam_report);
		viewPager = (ViewPager) findViewById(R.id.study_report_vp);
		shareButton = findViewById(R.id.shareButton);
		// A limit of 5 exceeds the three pages, so once created every page stays alive while the
		// user swipes.
		viewPager.setOffscreenPageLimit(5);
		
		backButton.setOnClickListener(new StudyReportCloseListener(this));
		shareButton.setOnClickListener(new StudyReportSharePopupListener(this));
		viewPager.setOnPageChangeListener(new StudyReportPageChangeListener(this));
		allReportTab.setOnClickListener(this);
		listenReportTab.setOnClickListener(this);
		doExamReportTab.setOnClickListener(this);

		tvTitle.setText(getTitleText());
		subjectId = getSubjectId();
		subjectName = getIntent().getStringExtra("subjectname");

		loadReport();
		showLoading("正在获取数据,请稍等..."); // 加载下数据
	}



	@Override
	public void onClick(View v) {
		// Each tab maps to a page index 0, 1 or 2 and only switches when that page is not already
		// current.
		switch (v.getId()) {
		case R.id.all_report:
			if (viewPager.getCurrentItem() != 0) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.listen_report:
			if (viewPager.getCurrentItem() != 1) {
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.do_exam_report:
			if (viewPager.getCurrentItem() != 2) {
				viewPager.setCurrentItem(2);
			}
			break;
		}
	}

	/**
	 * 加载学习报告
	 */
	private void loadReport() {
		// The parameters are built once and reused, so a second load sends the same time and pkey.
		if (shareParams == null) {
			shareParams = buildReportParams();
		}
		com.obdera.chinalawedu.mobileClass.phone.course.request.CompositeScoreTask reportManager = new com.obdera.chinalawedu.mobileClass.phone.course.request.CompositeScoreTask(
				getApplicationContext(), handler, shareParams);
		reportManager.start();// 加载学习报告
	}

	/**
	 * 构造获取学习报告的参数
	 * 
	 * @return params
	 */
	private Map<String, String> buildReportParams() {
		String uuid = getUid();
		String uName = getUserName();
		String cwID = getSubjectId();
		String time = getCurrentTime();
		String amp = getUserKey();
		// The signature is the MD5 hex of uid, course id, time and user key, concatenated in that
		// order. The same time string is then sent as "time", so it must be read only once.
		// Because each getter maps null to "", the text "null" never enters the hash.
		String pkey = Md5Util.md5Hex(uuid + cwID + time + amp);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("uid", uuid); // uid
		params.put("userName", uName);
		params.put("courseID", cwID);
		return params;
	}

	private String getUserName() {
		String userName = PageExtra.getUserName();
		// Maps null to "" so the parameter map and the signature never contain null.
		return userName == null ? "" : userName;
	}

	private String getUserKey() {
		AppSettings appSettings = AppSettings.getInstance();
		String key = appSettings.getPrivateKey();
		return key == null ? "" : key;
	}

	private String getCurrentTime() {
		Date today = new Date();
		String dateString = DateUtil.formatDate(today);
		return dateString;
	}

	private String getSubjectId() {
		String subjectid = getIntent().getStringExtra("subjectid");
		return subjectid == null ? "" : subjectid;
	}

	private String getUid() {
		String uuid = PageExtra.getUid();
		return uuid == null ? "" : uuid;
	}

	private String getTitleText() {
		String titleText = "学习报告";
		try {
			String name = getIntent().getStringExtra("subjectname");
			if (name != null) {
				// The subject name is prefixed to "学习报告"; without a name the plain title is used.
				titleText = name + "学习报告";
			}

		} catch (Exception e) {
		}
		return titleText == null ? "学习报告" : titleText;
	}

	protected void dismissLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	protected void showLoading(String message) {
		// Any existing dialog is cancelled first, so only one is held. The new dialog cannot be
		// dismissed with back and stays until dismissLoading.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		progressDialog = DialogUtil.createProgressDialog(this, message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	protected void setBackButtonTouchArea(View backButton) {

		View parentView = (View) backButton.getParent();
		// Posted so the touch-area expansion runs after layout, when the back button has real
		// bounds.
		parentView.post(new TabTouchDelegateRunnable(this, backButton,
				parentView));
	}

	/**
	 * 适配器
	 */
	class ReportPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public ReportPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The array length fixes the page count at 3 through getCount, and getItem records each
		 * fragment it creates here.
		 */
		Fragment[] fragments = new Fragment[3];

		@Override
		public Fragment getItem(int position) {
			LogUtils.info("StudyReportActivity", "getItem:" + position);
			Fragment fragment = null;
			Bundle data = new Bundle();
			// Page 0 gets the three objects AllReportFragment unpacks, page 1 the listen objects,
			// and page 2 the exam object; every key is read from reportData.
			switch (position) {
			case 0:
				fragment = new AllReportFragment();
				data.putSerializable("AllReportInfo",
						reportData.get("AllReportInfo"));
				data.putSerializable("QuestionProgressInfo",
						reportData.get("QuestionProgressInfo"));
				data.putSerializable("CwareProgress",
						reportData.get("CwareProgress"));
				fragment.setArguments(data);
				break;
			case 1:
				fragment = new ListenReportFragment();
				data.putSerializable("AllReportInfo",
						reportData.get("AllReportInfo"));
				data.putSerializable("CwareProgress",
						reportData.get("CwareProgress"));
				data.putSerializable("ListenReport",
						reportData.get("ListenReport"));
				fragment.setArguments(data);
				break;
			case 2:
				fragment = new ExamReportFragment();
				data.putSerializable("ExamReportBean",
						reportData.get("ExamReportBean"));
				fragment.setArguments(data);
				break;
			}
			fragments[position] = fragment;
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The popup and the loading dialog are closed so they do not outlive the destroyed
		// activity's window.
		if (sharePopup != null) {
			sharePopup.dismiss();
		}
		dismissLoading();
	}
}
