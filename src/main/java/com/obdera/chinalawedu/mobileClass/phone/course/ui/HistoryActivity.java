/*
 * Shows the user's listening history and exercise history in two lists that are switched by tab
 * clicks. Setup happens through the BaseUiActivity hooks initLayout, initData and initListeners.
 * onResume refreshes the active tab: tab 0 starts a HistoryCourseLoader thread, and tab 1 replays
 * a click on the exercise tab. The package-visible fields and methods are shared with the handler,
 * loader and listener classes this activity creates. initSlideMenu and gotoLogin bind the item
 * lists to adapters, and openCourse loads a course's chapters from StudyDao and launches
 * CourseClassNewActivity.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.ModelApplication;
import com.obdera.chinalawedu.mobileClass.phone.course.adapter.CourseListenHistoryAdapter;
import com.obdera.chinalawedu.mobileClass.phone.course.adapter.ExamHistoryAdapter;
import com.obdera.chinalawedu.mobileClass.phone.course.db.DownloadDao;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamRecord;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseUiActivity {
	private Button leftButton;
	TextView listenHistoryTab;
	TextView doHistoryTab;
	Context context;
	private ModelApplication app;
	StudyDao courseDao;
	DownloadDao chapterDao;
	LinearLayout mainLayout;
	/**
	 * doItems and listenItems must be filled before gotoLogin and initSlideMenu hand them to
	 * adapters.
	 */
	List<ExamRecord> doItems;
	ArrayList<ExamRecord> listenItems;
	ListView listenHistoryList;
	ListView doHistoryList;
	private CourseListenHistoryAdapter listenAdapter;
	private ExamHistoryAdapter doAdapter;

	@Override
	protected void initLayout() {
		setContentView(R.layout.course_history_layout);

		initReceivers();
	}

	/**
	 * Builds a new listen adapter over the current listenItems on every call, replacing any
	 * earlier one. context must already be set.
	 */
	final void initSlideMenu() {
		listenAdapter = new CourseListenHistoryAdapter(context,
				listenItems);
		listenHistoryList.setAdapter(listenAdapter);
	}

	/**
	 * The cware is looked up under the current course id from PageExtra. When the chapter list is
	 * null or empty, a toast asks the user to enter through the full class and chapter list, and
	 * nothing is opened.
	 */
	protected void openCourse(String cwareId, String videoChapterId,
			String videoId) {
		CwareInfo cware = courseDao.loadCware(PageExtra.getCourseId(),
				cwareId);
		ArrayList<CourseDetail> chapters = (ArrayList<CourseDetail>) courseDao
				.loadChaptersWithVideos(cwareId);
		if (chapters != null&&chapters.size()>0) {
			startCourseClass(cware, chapters, videoChapterId, videoId);
		} else {
			ToastUtil.showMessage(context, "请从全部班次和章节进入听课");
		}
	}

	/**
	 * Created during construction, so it exists before any of the setup hooks run.
	 */
	Handler handler = new HistoryMessageHandler(this);

	private void startCourseClass(CwareInfo cware,
			ArrayList<CourseDetail> chaptures, String videoChapterId,
			String videoId) {
		Intent intent = new Intent(context, CourseClassNewActivity.class);
		Bundle bundle = new Bundle();
		// The extras carry the cware fields under these keys, the chosen chapter and video ids,
		// the whole chapter list as a serializable, and "from" set to HistoryActivity.
		bundle.putString("cwID", cware.getTitle());

		bundle.putString("cwareID", cware.getTeacher());
		bundle.putString("cwareName", cware.getDuration());
		bundle.putString("cwareUrl", cware.getProgress());
		bundle.putString("videoChapterID", videoChapterId);
		bundle.putString("videoID", videoId);
		bundle.putString("from", "HistoryActivity");

		bundle.putSerializable("videoChapters", chaptures);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	final void gotoLogin() {

		// Builds a fresh exercise adapter over doItems each call. The item click listener is
		// attached before the adapter is set.
		doAdapter = new ExamHistoryAdapter(
				context, doItems);
		doHistoryList.setOnItemClickListener(new HistoryPaperItemClickListener(this));
		doHistoryList.setAdapter(doAdapter);

	}

	private void initReceivers() {
		leftButton = (Button) findViewById(R.id.head_left);
		listenHistoryTab = (TextView) findViewById(R.id.tv_Listen_history);
		doHistoryTab = (TextView) findViewById(R.id.tv_Do_history);
		mainLayout = (LinearLayout) findViewById(R.id.ll_histroy_main);
		listenHistoryList = (ListView) findViewById(R.id.lvListen_history);
		doHistoryList = (ListView) findViewById(R.id.lvDo_history);
	}

	@Override
	protected void initData() {
		// context is assigned here, and the DAOs, adapters and toasts all depend on it.
		context = this;
		app = (ModelApplication) getApplicationContext();
		courseDao = new StudyDao(context);
		chapterDao = new DownloadDao(context);

	}

	@Override
	protected void initListeners() {
		focusViewInParent(leftButton);
		leftButton.setOnClickListener(new HistoryBackClickListener(this));
		listenHistoryTab.setOnClickListener(new HistoryCourseTabClickListener(this));
		doHistoryTab.setOnClickListener(new HistoryPaperTabClickListener(this));
		listenHistoryList.setOnItemClickListener(new HistoryCourseItemClickListener(this));

	}

	/**
	 * 0 代表收听记录 1 代表做题记录
	 */
	int tabIndex = 0;

	@Override
	protected void onResume() {
		// Runs on every return to the screen. Tab 0 reloads through the loader, and tab 1 fires
		// the exercise tab's click listener exactly as a user tap would; any other value refreshes
		// nothing.
		if (tabIndex == 0) {
			initComponents();
		} else if (tabIndex == 1) {
			doHistoryTab.performClick();
		}
		super.onResume();
	}

	protected void initComponents() {

		// The loader thread is not kept, so each resume on tab 0 starts a separate loader.
		new HistoryCourseLoader(this)
				.start();
	}

}
