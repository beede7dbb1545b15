/*
 * Logs in through the login screen against a stub server and follows each screen the app opens. It
 * covers my courses online and offline, the side menu for a buyer, a guest and a user without
 * courses, exit from settings, the subject page with its coursewares, centres and tabs, the trial
 * list and the handout viewer. Each test starts from freshPhone, on Wi-Fi with nobody logged in,
 * and taps views found by their shown text or by id. Helpers climb from a text to its list row and
 * wait by polling AppDriver.settle under a time limit, while AppDriver.follow brings up each
 * activity the app starts. buy edits the server's data in place, so the test that uses it undoes
 * the purchase in a finally block.
 */
package com.obdera.chinalawedu.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.CwareActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.LoginAutoActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.SettingActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.SectionInfo;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.ChapterAndDownloadActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.CourseClassNewActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.CoursePaperActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.HistoryActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.StudyReportActivity;
import com.obdera.chinalawedu.mobileClass.phone.download.service.DownloadService;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqAllListActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqSubjectActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.CourseStoreActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.NoteListActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.SubjectNoteActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.PaperListAcitvity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.QuestionCollectAct;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.SubjectWrongCollectActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.WrongCollectAct;
import com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingActivity;
import com.obdera.chinalawedu.mobileClass.phone.trylisten.ui.TryListenActivity;
import com.obdera.frame.db.DatabaseHelper;
import com.obdera.frame.player.addon.AddonDownloadService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * Courses: my courses (CourseActivity), the side menu of BaseUiActivity, the subject page
 * (CwareActivity) and the trial list (TryListenActivity), driven from login against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

	/**
	 * One server for the whole class; buy edits its data field directly, so purchases are visible
	 * to the next request.
	 */
	static StubServer server;

	/**
	 * The side menu's entries in list order; tapMenu scrolls the drawer by an entry's index here,
	 * and sideMenuOpensEachEntryForABuyer pairs each one with the screen it expects.
	 */
	static final String[] MENU = { "我的课程", "购买课程", "答疑板", "错题集", "题目收藏", "课程收藏", "笔记本", "设置" };

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** A phone on Wi-Fi, nobody logged in, and the database of this test's SD card. */
	@Before
	public void freshPhone() {
		setNetwork(true);
		// The user and course are static fields of PageExtra that outlive each test in the shared
		// JVM, so they are cleared along with the history-synced flag.
		PageExtra.setHistorySynced(false);
		PageExtra.uid = "";
		PageExtra.userName = "";
		PageExtra.courseId = "";
		// Closed so the helper opens the database again for this test.
		DatabaseHelper.getInstance().close();
	}

	// ---- 1. my courses ----

	@Test
	public void myCoursesListsTheBoughtSubjectsAndOpensOne() {
		CourseActivity courses = login("student01", "123456");
		assertShows(courses, "刑法");
		assertShows(courses, "刑法精讲班");
		assertNull("a subject not bought is listed", findText(courses.getWindow().getDecorView(), "民法精讲班"));
		// The login's fetch must have stored exactly one subject for uid 10001.
		List<StudyCourse> stored = new StudyDao(courses).loadUserMajors("10001");
		assertEquals(1, stored.size());
		// The first item's getUpdateTime value is compared with the subject name shown in the
		// list.
		assertEquals("刑法精讲班", stored.get(0).getItems().get(0).getUpdateTime());

		tapRow(courses, "刑法精讲班");
		Activity next = AppDriver.follow(10000);
		assertTrue(String.valueOf(next), next instanceof CwareActivity);
		// The subject page gets the tapped subject's id and name as extras, and the course id is
		// also kept in PageExtra.
		assertEquals("201", next.getIntent().getStringExtra("subjectId"));
		assertEquals("刑法精讲班", next.getIntent().getStringExtra("subjectName"));
		assertEquals("201", PageExtra.getCourseId());
	}

	@Test
	public void myCoursesComeFromTheDatabaseWhenOffline() {
		// The login stores the courses; the relaunch with no network must show them from the
		// database.
		login("student01", "123456").finish();
		setNetwork(false);
		CourseActivity again = AppDriver.launch(CourseActivity.class, new Intent());
		assertShows(again, "刑法");
		assertShows(again, "刑法精讲班");
	}

	@Test
	public void myCoursesRefreshFromTheServerOncePerDayOrOnPull() throws JSONException {
		login("student01", "123456").finish();
		// Subject 211 is bought on the server only after the first fetch, so it can appear only if
		// the screen fetches again.
		buy("student01", "211", true);
		try {
			CourseActivity again = AppDriver.launch(CourseActivity.class, new Intent());
			assertShows(again, "刑法精讲班");
			AppDriver.settle(1000);
			// A second after the launch the new subject must still be absent, because the list is
			// not fetched again on the same day.
			assertNull("refetched the same day", findText(again.getWindow().getDecorView(), "民法精讲班"));

			setNetwork(false);
			// Pulling to refresh without a network gives only the toast checked below.
			pullDown(listOf(again, "刑法精讲班"));
			AppDriver.settle(300);
			assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());

			setNetwork(true);
			// With the network back, the pull fetches and stores both subjects.
			pullDown(listOf(again, "刑法精讲班"));
			assertShows(again, "民法精讲班");
			assertEquals(2, new StudyDao(again).loadUserMajors("10001").size());
		} finally {
			// Undone in finally so the server's data is as before for the other tests, whatever
			// this test's outcome.
			buy("student01", "211", false);
		}
	}

	@Test
	public void continueStudyingOpensTheLastCoursewareStudied() {
		CourseActivity courses = login("student01", "123456");
		CwareActivity subject = openSubject(courses, "刑法精讲班");
		tapRow(subject, "精讲班");
		Activity chapters = AppDriver.follow(10000);
		assertTrue(String.valueOf(chapters), chapters instanceof ChapterAndDownloadActivity);
		assertShows(chapters, "第二讲 犯罪构成");
		chapters.finish();
		subject.finish();
		courses.finish();
		// what the player records when a lesson is watched
		new StudyDao(courses).insertHistory("201", "401", "c42", "v4012", 2400, "10001");
		// Cleared so the check at the end shows that the continue-study path sets the course id
		// again.
		PageExtra.setCourseId("");

		CourseActivity again = AppDriver.launch(CourseActivity.class, new Intent());
		View study = assertShows(again, "继续学习");
		// The entry names the lesson of the history row inserted above.
		assertShows(again, "第二讲 犯罪构成");
		study.performClick();
		Activity player = AppDriver.follow(10000);
		assertTrue(String.valueOf(player), player instanceof CourseClassNewActivity);
		// The player gets the courseware and video of the history row; cwID is the courseware id
		// with a cw prefix.
		assertEquals("cw401", player.getIntent().getStringExtra("cwID"));
		assertEquals("401", player.getIntent().getStringExtra("cwareID"));
		assertEquals("v4012", player.getIntent().getStringExtra("videoID"));
		assertEquals("c42", player.getIntent().getStringExtra("videoChapterID"));
		assertEquals("201", PageExtra.getCourseId());
	}

	@Test
	public void aUserWithoutCoursesIsOfferedTheTrialListAndTheShop() {
		// student02 has bought nothing, so the courses screen shows its empty state.
		CourseActivity courses = login("student02", "654321");
		assertShows(courses, "您还没有购买任何课程");
		// tapImageOf taps the picture placed above each label.
		tapImageOf(courses, "试听课程");
		assertTrue(AppDriver.follow(10000) instanceof TryListenActivity);
		tapImageOf(courses, "购买课程");
		assertTrue(AppDriver.follow(10000) instanceof ShoppingActivity);
	}

	// ---- 2. side menu ----

	@Test
	public void sideMenuOpensEachEntryForABuyer() {
		CourseActivity courses = login("student01", "123456");
		// Screens in the same order as MENU, checked pair by pair.
		Class<?>[] screens = { CourseActivity.class, ShoppingActivity.class, FaqAllListActivity.class, WrongCollectAct.class,
				QuestionCollectAct.class, CourseStoreActivity.class, NoteListActivity.class, SettingActivity.class };
		for (int i = 0; i < MENU.length; i++) {
			tapMenu(courses, MENU[i]);
			Activity next = AppDriver.follow(10000);
			assertNotNull(MENU[i] + " opened nothing", next);
			assertEquals(MENU[i], screens[i], next.getClass());
			// Finished so the next entry is tapped again from the courses screen.
			next.finish();
		}
	}

	@Test
	public void sideMenuSendsAGuestToLoginFirst() {
		// Launched with nobody logged in, since freshPhone cleared the user.
		CourseActivity courses = AppDriver.launch(CourseActivity.class, new Intent());
		assertEquals("您还未登录", ((TextView) courses.findViewById(R.id.login_state)).getText().toString());
		for (String entry : new String[] { "我的课程", "答疑板", "错题集", "题目收藏", "课程收藏", "笔记本" }) {
			tapMenu(courses, entry);
			// No activity may start for an entry that needs a login; a dialog asks for it instead.
			assertNull(entry + " opened without login", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			assertLoginAsked(entry);
		}
		tapMenu(courses, "设置");
		assertTrue(AppDriver.follow(10000) instanceof SettingActivity);
		tapMenu(courses, "购买课程");
		assertTrue(AppDriver.follow(10000) instanceof ShoppingActivity);

		tapMenu(courses, "笔记本");
		// Confirming the login dialog opens LoginAutoActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppDriver.follow(10000) instanceof LoginAutoActivity);

		// For a guest the menu's login-out button shows the text checked here and opens
		// LoginActivity.
		assertEquals("登录/注册", courses.slideMenu.getLoginOutButton().getText().toString());
		courses.slideMenu.getLoginOutButton().performClick();
		assertTrue(AppDriver.follow(10000) instanceof LoginActivity);
		// Reopened to reach the trial entry.
		openMenu(courses);
		assertShows(courses, "试听").performClick();
		assertTrue(AppDriver.follow(10000) instanceof TryListenActivity);
	}

	@Test
	public void sideMenuKeepsStudyScreensFromAUserWithoutCourses() {
		CourseActivity courses = login("student02", "654321");
		for (String entry : new String[] { "答疑板", "错题集", "题目收藏", "课程收藏", "笔记本" }) {
			tapMenu(courses, entry);
			assertNull(entry, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			// A toast with this text is shown instead of a screen.
			assertEquals(entry, "请先购买", ShadowToast.getTextOfLatestToast());
		}
		tapMenu(courses, "我的课程");
		assertTrue(AppDriver.follow(10000) instanceof CourseActivity);
	}

	@Test
	public void exitClosesEveryScreenTheServicesAndTheDatabase() {
		CourseActivity courses = login("student01", "123456");
		tapMenu(courses, "设置");
		Activity settings = AppDriver.follow(10000);
		assertTrue(String.valueOf(settings), settings instanceof SettingActivity);
		// Taken before exit so the same database object can be checked as closed afterwards.
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		assertTrue(db.isOpen());

		// Back on the settings screen asks for confirmation in a dialog, and the positive button
		// exits.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您真的要退出吗?", shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.settle(200);

		assertTrue(courses.isFinishing());
		assertTrue(settings.isFinishing());
		assertFalse("database left open", db.isOpen());
		// Reads the next two stopped services in the order they stopped; the checks accept either
		// order.
		List<String> stopped = Arrays.asList(stoppedService(), stoppedService());
		assertTrue(stopped.toString(), stopped.contains(DownloadService.class.getName()));
		assertTrue(stopped.toString(), stopped.contains(AddonDownloadService.class.getName()));
	}

	// ---- 3. subject page ----

	@Test
	public void subjectPageListsCoursewaresAndCentresAndOpensThem() {
		CwareActivity subject = openSubject(login("student01", "123456"), "刑法精讲班");
		assertShows(subject, "刑法精讲班");
		assertShows(subject, "王老师");
		assertEquals(1, new StudyDao(subject).loadCwaresBySubject("201").size());
		// One courseware and one practice centre are stored for subject 201 and user 10001.
		assertEquals(1, new StudyDao(subject).loadQzCenters("201", "10001").size());

		tapRow(subject, "精讲班");
		Activity chapters = AppDriver.follow(10000);
		assertTrue(String.valueOf(chapters), chapters instanceof ChapterAndDownloadActivity);
		// The cware extra carries the courseware, and its getTeacher value is compared with 401.
		assertEquals("401", ((CwareInfo) chapters.getIntent().getSerializableExtra("cware")).getTeacher());
		chapters.finish();

		tapRow(subject, "刑法章节练习");
		Activity papers = AppDriver.follow(10000);
		assertTrue(String.valueOf(papers), papers instanceof PaperListAcitvity);
		assertEquals("501", ((SectionInfo) papers.getIntent().getSerializableExtra("center")).getSectionId());
	}

	@Test
	public void subjectPageTabsOpenTheirScreensForABuyer() {
		CwareActivity subject = openSubject(login("student01", "123456"), "刑法精讲班");
		// The five tab ids and, below, the screen each opens, paired by index.
		int[] tabs = { R.id.anim_one, R.id.anim_two, R.id.anim_three, R.id.anim_fore, R.id.anim_five };
		Class<?>[] screens = { FaqSubjectActivity.class, SubjectWrongCollectActivity.class, SubjectNoteActivity.class,
				HistoryActivity.class, StudyReportActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			// The tab panel may be folded away after the previous tap, so it is opened only when
			// this tab is hidden.
			if (subject.findViewById(tabs[i]).getVisibility() != View.VISIBLE) {
				openTabs(subject);
			}
			assertEquals(View.VISIBLE, subject.findViewById(tabs[i]).getVisibility());
			subject.findViewById(tabs[i]).performClick();
			if (i == 0) {
				// the first tab folds the panel away at once
				for (int tab : tabs) {
					assertEquals(View.INVISIBLE, subject.findViewById(tab).getVisibility());
				}
			}
			Activity next = AppDriver.follow(10000);
			assertNotNull("tab " + i, next);
			assertEquals(screens[i], next.getClass());
			// Every tab passes the subject id under the lower-case key subjectid, unlike subjectId
			// on the subject page.
			assertEquals("201", next.getIntent().getStringExtra("subjectid"));
			next.finish();
		}
	}

	@Test
	public void subjectPageAsksAGuestToLogIn() {
		CwareActivity subject = openTrialSubject("刑法精讲班");
		// The view with id 10005 is shown on a subject page reached from the trial list.
		assertEquals(View.VISIBLE, subject.findViewById(10005).getVisibility());
		tapRow(subject, "刑法章节练习");
		assertLoginAsked("centre");
		openTabs(subject);
		subject.findViewById(R.id.anim_one).performClick();
		assertLoginAsked("tab");
		// Neither tap may have started a screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void subjectPageSendsAUserWhoHasNotBoughtItToTheShop() {
		// student02 stays logged in, and subject 211 is not among their purchases.
		login("student02", "654321").finish();
		CwareActivity subject = openTrialSubject("民法精讲班");
		tapRow(subject, "民法章节练习");
		assertEquals("请先购买", ShadowToast.getTextOfLatestToast());
		openTabs(subject);
		subject.findViewById(R.id.anim_three).performClick();
		// The tab starts nothing for a user who has not bought the subject.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		View buy = subject.findViewById(10005);
		assertEquals(View.VISIBLE, buy.getVisibility());
		buy.performClick();
		// Read from the queue of started intents rather than through follow, so the shop screen
		// itself is not launched.
		Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShoppingActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("211", shop.getStringExtra("subjectId"));
		assertEquals("CwareActivity", shop.getStringExtra("from"));
	}

	@Test
	public void studyButtonOpensTheFirstCoursewareThenContinuesTheLastLesson() {
		CourseActivity courses = login("student01", "123456");
		CwareActivity subject = openSubject(courses, "刑法精讲班");
		// The view with id 10005 is gone for a buyer of the subject.
		assertEquals(View.GONE, subject.findViewById(10005).getVisibility());
		assertShows(subject, "开始学习").performClick();
		Activity chapters = AppDriver.follow(10000);
		assertTrue(String.valueOf(chapters), chapters instanceof ChapterAndDownloadActivity);
		assertEquals("401", ((CwareInfo) chapters.getIntent().getSerializableExtra("cware")).getTeacher());
		assertShows(chapters, "第一讲 刑法的基本原则");
		chapters.finish();
		subject.finish();
		// what the player records when a lesson is watched
		new StudyDao(courses).insertHistory("201", "401", "c41", "v4011", 1800, "10001");

		// Reopened after the history row, the page shows that lesson, and its button now opens the
		// player on it.
		subject = openSubject(courses, "刑法精讲班");
		assertShows(subject, "第一讲 刑法的基本原则");
		assertShows(subject, "继续学习").performClick();
		Activity player = AppDriver.follow(10000);
		assertTrue(String.valueOf(player), player instanceof CourseClassNewActivity);
		assertEquals("v4011", player.getIntent().getStringExtra("videoID"));
		assertEquals("401", player.getIntent().getStringExtra("cwareID"));
		assertEquals("CwareActivity", player.getIntent().getStringExtra("from"));
	}

	// ---- 4. trial courses ----

	@Test
	public void trialListShowsWhatTheUserHasNotBoughtAndOpensIt() {
		// Finished after login so the trial list is shown for student01.
		login("student01", "123456").finish();
		TryListenActivity trial = AppDriver.launch(TryListenActivity.class, new Intent());
		assertShows(trial, "民法精讲班");
		assertNull("a bought subject is offered", findText(trial.getWindow().getDecorView(), "刑法精讲班"));

		tapRow(trial, "民法精讲班");
		Activity next = AppDriver.follow(10000);
		assertTrue(String.valueOf(next), next instanceof CwareActivity);
		assertEquals("211", next.getIntent().getStringExtra("subjectId"));
		assertShows(next, "赵老师");
		assertShows(next, "民法章节练习");
	}

	@Test
	public void trialListOffersAGuestEverySubjectAndTheShop() {
		TryListenActivity trial = AppDriver.launch(TryListenActivity.class, new Intent());
		assertShows(trial, "刑法精讲班");
		assertShows(trial, "民法精讲班");
		// With nobody logged in, both demo subjects are stored.
		assertEquals(2, new StudyDao(trial).loadDemoMajors().size());

		trial.findViewById(R.id.try_bottom_gotopurchase).performClick();
		Intent shop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShoppingActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("try", shop.getStringExtra("from"));
	}

	// ---- 5. handout viewer (reached by its intent) ----

	@Test
	public void handoutViewerShowsTheVideosHandout() {
		// Launched directly with the video and courseware extras it reads.
		CoursePaperActivity viewer = AppDriver.launch(CoursePaperActivity.class,
				new Intent().putExtra("videoID", "v4011").putExtra("cwareID", "401"));
		WebView page = viewer.findViewById(R.id.paper_webview);
		// Robolectric loads no page, so the page-finished callback is called by hand with the
		// blank asset page.
		shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/blank.html");
		assertTrue("no handout; last toast: " + ShadowToast.getTextOfLatestToast(), ChaptersTest.waitFor(
				() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:setContent("), 8000));
		assertTrue(viewer.paperText, viewer.paperText.contains("罪刑法定原则"));
		assertFalse(viewer.isFinishing());
	}

	// ---- helpers ----

	/** Logs in on the login screen as a user would and returns the courses screen it opens. */
	static CourseActivity login(String name, String password) {
		// Fails with the latest toast in the message when the login does not open CourseActivity
		// within 10 seconds.
		LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.userNameEditText)).setText(name);
		((EditText) login.findViewById(R.id.userPswEditText)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		Activity next = AppDriver.follow(10000);
		assertTrue("login opened " + next + ", toast " + ShadowToast.getTextOfLatestToast(), next instanceof CourseActivity);
		return (CourseActivity) next;
	}

	static CwareActivity openSubject(CourseActivity courses, String name) {
		tapRow(courses, name);
		Activity next = AppDriver.follow(10000);
		assertTrue(String.valueOf(next), next instanceof CwareActivity);
		// Waits for a courseware row of the page, so its data has loaded before it is returned.
		assertShows(next, "精讲班");
		return (CwareActivity) next;
	}

	static CwareActivity openTrialSubject(String name) {
		// Each call launches a new trial list and opens the subject from it.
		TryListenActivity trial = AppDriver.launch(TryListenActivity.class, new Intent());
		tapRow(trial, name);
		Activity next = AppDriver.follow(10000);
		assertTrue(String.valueOf(next), next instanceof CwareActivity);
		assertShows(next, "精讲班");
		return (CwareActivity) next;
	}

	/** Opens the side menu with the title bar's button (unless it is open) and taps one of its entries. */
	static void tapMenu(BaseUiActivity activity, String entry) {
		// The last dialog and toast are cleared first, so checks after the tap see only what it
		// showed.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		openMenu(activity);
		ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
		// Scrolls the drawer so the entry's row is built before it is found by text; indexOf gives
		// -1 for a text not in MENU.
		drawer.setSelection(Arrays.asList(MENU).indexOf(entry));
		AppDriver.settle(100);
		tapRow(activity, entry);
	}

	static void openMenu(BaseUiActivity activity) {
		if (!activity.slideMenu.isMenuOpen()) {
			// The menu button is searched in the slide holder's second child; the loop then polls
			// up to five seconds until the menu reports open.
			View content = activity.slideMenu.getSlideHolder().getChildAt(1);
			slideButton(content).performClick();
			long end = System.currentTimeMillis() + 5000;
			while (!activity.slideMenu.isMenuOpen() && System.currentTimeMillis() < end) {
				AppDriver.settle(50);
			}
			assertTrue("menu not open", activity.slideMenu.isMenuOpen());
		}
	}

	/** The shown title bar's menu button. */
	static View slideButton(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Depth-first over visible views, returning the first ImageButton with id 10001; a hidden
		// view and everything under it are skipped.
		if (view.getId() == 10001 && view instanceof android.widget.ImageButton) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = slideButton(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void openTabs(CwareActivity subject) {
		// Taps the view with id 1001 and waits 600 ms for the tab panel to show.
		subject.findViewById(1001).performClick();
		AppDriver.settle(600);
	}

	static void assertLoginAsked(String what) {
		// Fails unless the latest dialog is showing with the login title, then dismisses it and
		// clears the record so the next check needs a new dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(what + ": no dialog", dialog);
		assertTrue(what, dialog.isShowing());
		assertEquals(what, "请先登录", shadowOf(dialog).getTitle());
		dialog.dismiss();
		ShadowAlertDialog.reset();
	}

	/** The server records a purchase (as its shop would), or takes the last one back. */
	static void buy(String user, String courseId, boolean bought) throws JSONException {
		// Reads the server's data field by reflection and edits each matching user's bought array
		// in place. Taking back removes the course only when it is the last element, so a purchase
		// and its undo must be paired in order; otherwise the array is left as it is.
		JSONArray users = ((JSONObject) ReflectionHelpers.getField(server, "data")).getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (user.equals(users.getJSONObject(i).getString("username"))) {
				JSONArray courses = users.getJSONObject(i).getJSONArray("bought");
				if (bought) {
					courses.put(courseId);
				} else if (courseId.equals(courses.optString(courses.length() - 1))) {
					courses.remove(courses.length() - 1);
				}
			}
		}
	}

	static String stoppedService() {
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		// Null when no stopped service is left in the queue.
		return stopped == null ? null : stopped.getComponent().getClassName();
	}

	static void setNetwork(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = null;
		// Off leaves a null active network, so the app sees no connection.
		if (on) {
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
					NetworkInfo.State.CONNECTED);
			// a phone's Wi-Fi reports its type name
			ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		}
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Waits (running the app) until the screen shows the text. */
	static View assertShows(Activity activity, String text) {
		// Polls for up to 15 seconds; on failure the message lists the screen's title and visible
		// texts.
		long end = System.currentTimeMillis() + 15000;
		View found;
		while ((found = findText(activity.getWindow().getDecorView(), text)) == null && System.currentTimeMillis() < end) {
			AppDriver.settle(100);
		}
		assertNotNull("not shown: " + text + "\n" + AppDriver.describe(activity), found);
		return found;
	}

	/** The visible view showing the text, or null. */
	static View findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The text must equal the view's trimmed text exactly, so a label that only contains it
		// does not match.
		if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the row of a list that shows the text. */
	static void tapRow(Activity activity, String text) {
		View row = assertShows(activity, text);
		// Climbs from the text view to the child directly under the AdapterView, which is the row
		// the list can place.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		// getPositionForView gives the row's adapter position, so header rows are counted.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	static View listOf(Activity activity, String text) {
		View row = assertShows(activity, text);
		// Returns the nearest AdapterView enclosing the text.
		while (!(row instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Taps the picture above a label (the empty courses screen's two choices). */
	static void tapImageOf(Activity activity, String label) {
		View text = assertShows(activity, label);
		View box = (View) text.getParent();
		// The box's BELOW rule names the view above it; that id is looked up in the box's parent
		// and clicked.
		int above = ((RelativeLayout.LayoutParams) box.getLayoutParams()).getRule(RelativeLayout.BELOW);
		((View) box.getParent()).findViewById(above).performClick();
	}

	/** Drags the list down far enough to refresh it and lets go. */
	static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		// All events share one time, so the gesture has no duration: after the down at y 100, 20
		// moves step from y 150 to 1100 by 50, and the finger lifts at 1100, 1000 px below where
		// it went down.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 1100; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1100, 0));
	}
}
