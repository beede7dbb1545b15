/*
 * Course home page that lists the user's subjects inside the slide menu. On each resume, a
 * logged-in user gets the local list reloaded when the id read from PageExtra has changed or a
 * refresh was flagged, and a background load thread is started. A logged-out user sees the empty
 * state. Local data is shown first and replaced from the network when it is empty or the cached
 * response is stale. A content observer on the login URI switches the widget to its empty state on
 * any change, and it is unregistered on destroy.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.obdera.chinalawedu.mobileClass.phone.app.adapter.CourseAdapter;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.CourseWidget;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.TitleBar;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.CourseClassNewActivity;
import com.obdera.frame.cache.ApiCache;
import com.obdera.lib.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程主页，显示科目列表
 */
public class CourseActivity extends BaseUiActivity {

	private String currentSubjectId;
	CourseWidget courseWidget;
	TitleBar titleBar;
	private CourseAdapter adapter;
	CwareInfo currentCware = null;
	private boolean needRefresh = false;
	/**
	 * Starts at a placeholder so the first logged-in resume sees a change and reloads; onNewIntent
	 * resets it when offline to force the next reload.
	 */
	private String lastSubjectId = "tempSid";
	private CourseContentObserver contentObserver;
	@SuppressLint("HandlerLeak")
	Handler handler = new CourseHandler(this);
	List<StudyCourse> courseList = new ArrayList<StudyCourse>();

	@Override
	protected void initLayout() {
		courseWidget = new CourseWidget(this);
		slideMenu.addContentView(courseWidget, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (PageExtra.isHistorySynced()) {
			// Reloads only when the id differs from the last loaded one or needRefresh is set; the
			// load thread starts on every logged-in resume either way.
			if (!lastSubjectId.equals(currentSubjectId) || needRefresh) {
				lastSubjectId = currentSubjectId;
				showCourses(loadCourseList());
			}
			startLoadThread();
		} else {
			courseWidget.setEmptyState(true, false);
			titleBar.setStudyButtonVisible(false);
		}
	}
	private void registerObserver() {
		this.getContentResolver().registerContentObserver(loginUri, true,
				contentObserver);
	}
	private void startLoadThread() {
		Thread thread = new CourseLoadThread(this);
		thread.start();
	}

	private void showCourses(List<StudyCourse> list) {
		// Null or empty local data falls back to the network, or to a toast when offline.
		// Non-empty data is shown at once, then refreshed online only if the network is up and
		// ApiCache reports the subject URL as needing a refresh.
		if (list == null || list.isEmpty()) {
			if (NetworkUtil.isNetworkAvailable(this)) {
				loadOnlineCourses();
			} else {
				showToast("请连接网络");
			}
		} else {
			courseWidget.setEmptyState(false, false);
			setupAdapter(list);
			if (NetworkUtil.isNetworkAvailable(this)
					&& ApiCache.needsRefresh(1, dataLoader.buildUrl(RemoteDataLoader.CourseType.Subject)))
				loadOnlineCourses();
		}
	}

	private void setupAdapter(List<StudyCourse> list) {
		courseList = list;
		adapter = new CourseAdapter(this, list);
		adapter.setLocalMode(true);
		courseWidget.setAdapter(adapter);
	}

	final void loadOnlineCourses() {
		courseWidget.getListView().startRefreshing();
		// The list view's refreshing indicator starts first, then a network adapter replaces the
		// local one and starts its refresh.
		adapter = new CourseNetworkAdapter(this, this);
		adapter.setLocalMode(false);
		adapter.refresh();
	}

	final List<StudyCourse> loadCourseList() {
		return dataRepository.loadUserMajors(PageExtra.getUid());
	}



	@Override
	protected void initData() {
		// Registers this page in the shared stack and observes loginUri, including descendant
		// URIs.
		CourseActivity.activityStack.add(this);
		contentObserver = new CourseContentObserver(new Handler());
		registerObserver();
		titleBar = courseWidget.getTitleBar();
		titleBar.setStudyButtonVisible(false);
		// The id compared in onResume is taken from PageExtra.getUserName().
		currentSubjectId = PageExtra.getUserName();
	}

	@Override
	protected void initListeners() {
		courseWidget.setOnSlidClickListener(new CourseSlidClickListener(this));
		courseWidget.setListenClickListener(new CourseListenClickListener(this));
		courseWidget.setBuyClickListener(new CourseBuyClickListener(this));
		courseWidget.getListView().setOnChildClickListener(
				new CourseChildClickListener(this));
		if (titleBar.getButton() != null)
			titleBar.setOnStudyButtonListener(new CourseStudyButtonListener(this));

		courseWidget.setGuideOnTouchListener(new CourseGuideTouchListener(this));
		courseWidget.getListView().setScrollListener(
				new CourseListScrollListener(this), 9528);
	}

	void openSubject(StudyRecord record) {
		// The record's getNextBeginTime value is sent as subjectId and its getUpdateTime value as
		// subjectName; the id is also stored in PageExtra as the course id. CwareActivity reads
		// both extras in initData.
		String subjectId = record.getNextBeginTime();
		Intent intent = new Intent(context, CwareActivity.class);
		intent.putExtra("subjectId", subjectId);
		intent.putExtra("subjectName", record.getUpdateTime());
		PageExtra.setCourseId(subjectId);
		startActivity(intent);
	}

	final void openCourseClass() {
		Intent intent = new Intent(context, CourseClassNewActivity.class);
		Bundle bundle = new Bundle();
		// Requires currentCware to be set; the chapter list passed along is loaded by the same
		// value that is sent as cwareID.
		bundle.putString("cwID", currentCware.getTitle());
		bundle.putString("cwareID", currentCware.getTeacher());
		bundle.putString("cwareName", currentCware.getDuration());
		bundle.putString("cwareUrl", currentCware.getProgress());
		bundle.putString("videoChapterID", currentCware.getVideoId());
		bundle.putString("videoID", currentCware.getBeginTime());
		bundle.putString("from", "CourseActivity");
		bundle.putSerializable("videoChapters", (Serializable) dataRepository
				.loadChaptersWithVideos(currentCware.getTeacher()));
		intent.putExtras(bundle);
		PageExtra.setCourseId(currentCware.getCwareId());
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return handleBackKey(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterObserver();
		if (adapter != null) {
			adapter.invalidate();
		}
	}
	public void unregisterObserver() {
		if (contentObserver != null)
			this.getContentResolver().unregisterContentObserver(contentObserver);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Whether the next resume refreshes follows PageExtra.isBehaviorSynced, and the compared
		// id is read again.
		needRefresh = PageExtra.isBehaviorSynced();
		if (!NetworkUtil.isNetworkAvailable(this))
			lastSubjectId = "tempSid";
		currentSubjectId = PageExtra.getUserName();
	}
	private class CourseContentObserver extends ContentObserver {
		public CourseContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			courseWidget.setEmptyState(true, false);
		}
	}
}
