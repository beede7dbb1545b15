/*
 * Subject page that lists its courseware followed by its practice sections, opened with subjectId
 * and subjectName extras. fillViews builds the list from the local DAO and shows it, falling back
 * to the network or refreshing from it through a network adapter. Five tab layouts open sub pages,
 * which need a login and a bought subject, as practice sections do. Courseware items open only
 * when their status is "1". A background load thread starts on every resume.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.adapter.CwareAdapter;
import com.obdera.chinalawedu.mobileClass.phone.app.util.CourseDialogHelper;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader;
import com.obdera.chinalawedu.mobileClass.phone.app.util.TabController;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.CwareGridWidget;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.TitleBar;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.SectionInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.ChapterAndDownloadActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.CourseClassNewActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.PaperListAcitvity;
import com.obdera.frame.cache.ApiCache;
import com.obdera.lib.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CwareActivity extends BaseUiActivity {

	private CwareAdapter cwareAdapter;
	TabController tabController;
	CwareGridWidget cwareWidget;
	TitleBar titleBar;
	String subjectId = "";
	private String subjectName = "";
	CwareInfo currentCware = null;
	/**
	 * Holds the list last given to the local adapter, with courseware entries first and practice
	 * sections after.
	 */
	List<Object> dataList = new ArrayList<Object>();
	/**
	 * Reset to false by openSubPage.
	 */
	boolean loading = false;
	@SuppressLint("HandlerLeak")
	Handler handler = new CwareHandler(this);

	@Override
	protected void initLayout() {
		cwareWidget = new CwareGridWidget(this);
		this.setContentView(cwareWidget);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startLoadThread();
	}

	private void startLoadThread() {
		Thread thread = new CwareLoadThread(this);
		thread.start();
	}

	@Override
	protected void initData() {
		// Extras set by CourseActivity.openSubject.
		subjectId = this.getIntent().getStringExtra("subjectId");
		subjectName = this.getIntent().getStringExtra("subjectName");
		tabController = new TabController();
		tabController.setViews(cwareWidget.getAnimLayout(1), cwareWidget.getAnimLayout(2),
				cwareWidget.getAnimLayout(3), cwareWidget.getAnimLayout(4),
				cwareWidget.getAnimLayout(5));
		titleBar = cwareWidget.getTitleBar();
		CwareActivity.activityStack.add(this);
		// The buy button shows only when the current uid has not bought this subject.
		titleBar.setBuyButtonVisible(!StudyDao.isSubjectBought(subjectId, PageExtra.getUid()));
		titleBar.setSlidButtonBackground();
		titleBar.setTitle(subjectName);
	}

	@Override
	protected void initListeners() {
		cwareWidget.setMenuButtonOnClickListener(new CwareMenuClickListener(this));
		cwareWidget.getAnimLayout(1).setOnClickListener(new CwareTab1ClickListener(this));
		cwareWidget.getAnimLayout(2).setOnClickListener(new CwareTab2ClickListener(this));
		cwareWidget.getAnimLayout(3).setOnClickListener(new CwareTab3ClickListener(this));
		cwareWidget.getAnimLayout(4).setOnClickListener(new CwareTab4ClickListener(this));
		cwareWidget.getAnimLayout(5).setOnClickListener(new CwareTab5ClickListener(this));
		titleBar.setOnSlidClickListener(new CwareSlidClickListener(this));
		titleBar.setBuyButtonListener(new CwareBuyButtonListener(this));
		cwareWidget.getListView().setOnItemClickListener(new CwareItemClickListener(this));
		titleBar.setOnStudyButtonListener(new CwareStudyButtonListener(this));
	}

	void openSubPage(Class<?> cls) {
		openPageWithPurchaseCheck(cls);
		// The menu button image, tab animations and loading flag are reset even when the purchase
		// check fails and nothing opens.
		cwareWidget.setMenuButtonResource(R.drawable.cware_menu_btn);
		tabController.reset();
		loading = false;
	}

	void onItemClicked(Object item) {
		if (item == null)
			return;
		if (item instanceof CwareInfo) {
			CwareInfo cwareVO = (CwareInfo) item;
			// Only status "1" opens the chapter page. Other statuses show a toast, with a separate
			// message when the chapter id contains 串讲.
			if (cwareVO.getStatus().equals("1")) {
				Intent intent = new Intent(context, ChapterAndDownloadActivity.class);
				intent.putExtra("cware", cwareVO);
				startActivity(intent);
			} else {
				if (cwareVO.getChapterId().contains("串讲")) {
					showToast("该班次为考前冲刺,考前一个月开通");
				} else {
					showToast("该班次课程即将开通，敬请期待");
				}
			}
		} else if (item instanceof SectionInfo) {
			SectionInfo centerVO = (SectionInfo) item;
			// 如果未登录，提示登录
			if (!PageExtra.isHistorySynced()) {
				CourseDialogHelper.showLoginRequiredDialog(this);
				return;
			}
			// 已购买才可进入
			if (StudyDao.isSubjectBought(subjectId, PageExtra.getUid())) {
				Intent intent = new Intent(this, PaperListAcitvity.class);
				intent.putExtra("center", centerVO);
				startActivity(intent);
			} else {
				showToast("请先购买");
			}
		}
	}

	final void openCurrentCware() {
		// With no current courseware, the first local courseware for the subject opens its chapter
		// page; otherwise the course-class page opens for the current one.
		if (currentCware == null) {
			openChapterPage();
		} else {
			openCourseClassPage();
		}
	}

	public void openCourseClassPage() {
		Intent intent = new Intent(context, CourseClassNewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("cwID", currentCware.getTitle());
		bundle.putString("cwareID", currentCware.getTeacher());
		bundle.putString("cwareName", currentCware.getDuration());
		bundle.putString("cwareUrl", currentCware.getProgress());
		bundle.putString("videoChapterID", currentCware.getVideoId());
		bundle.putString("videoID", currentCware.getBeginTime());
		bundle.putString("from", "CwareActivity");
		bundle.putSerializable("videoChapters", (Serializable) dataRepository
				.loadChaptersWithVideos(currentCware.getTeacher()));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private List<CwareInfo> loadCwares() {
		return dataRepository.loadCwaresBySubject(subjectId);
	}

	private void openChapterPage() {
		Intent it = new Intent(context, ChapterAndDownloadActivity.class);
		List<CwareInfo> list = loadCwares();
		// Uses only the first entry of the local list; a null or empty list shows a no-courseware
		// toast.
		if (list != null && !list.isEmpty()) {
			CwareInfo cware = list.get(0);
			it.putExtra("cware", cware);
			startActivity(it);
		} else
			showToast("没有课件播放");
	}

	void openPageWithPurchaseCheck(Class<?> cls) {
		if (PageExtra.isHistorySynced()) {
			boolean result = StudyDao.isSubjectBought(subjectId, PageExtra.getUid());
			if (result) {
				Intent intent = new Intent(this, cls);
				// The keys passed on are lowercase subjectid and subjectname, unlike the extras
				// this page reads.
				intent.putExtra("subjectid", subjectId);
				intent.putExtra("subjectname", subjectName);
				startActivity(intent);
			} else {
				showToast("请先购买");
			}
		} else
			CourseDialogHelper.showLoginRequiredDialog(this);
	}

	@Override
	protected void fillViews() {
		showList(buildDataList());
	}

	private void showList(List<Object> list) {
		// Empty local data loads from the network with the loading view. Non-empty data is shown
		// first, then refreshed without the loading view when the device is online and ApiCache
		// reports the subject's hash as stale.
		if (list == null || list.isEmpty()) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				loadRemoteList(true);
			} else {
				showToast("请连接网络");
			}
		} else {
			setupAdapter(list);
			if (NetworkUtil.isNetworkAvailable(this)
					&& ApiCache.needsRefresh(1, dataLoader.buildHash(RemoteDataLoader.CourseType.Cware, subjectId))) {
				loadRemoteList(false);
			}
		}
	}

	private void loadRemoteList(boolean isEmpty) {
		if (isEmpty) {
			cwareWidget.showLoading();
		}
		// The network adapter replaces the local one; the loading view appears only when there was
		// nothing local.
		cwareAdapter = new CwareNetworkAdapter(this, this);
		cwareAdapter.setLocalMode(false);
		cwareAdapter.refresh();
	}

	private void setupAdapter(List<Object> list) {
		cwareAdapter = new CwareAdapter(this, list);
		dataList = list;
		cwareAdapter.setLocalMode(true);
		cwareWidget.setAdapter(cwareAdapter);
	}

	private List<Object> buildDataList() {
		List<Object> list = new ArrayList<Object>();
		List<CwareInfo> cwareList = loadCwares();
		ArrayList<SectionInfo> centerList = dataRepository.loadQzCenters(subjectId, PageExtra.getUid());
		// A null DAO result is skipped, so the list is empty only when both give nothing, and then
		// showList turns to the network.
		if (cwareList != null)
			list.addAll(cwareList);
		if (centerList != null)
			list.addAll(centerList);
		return list;
	}

}
