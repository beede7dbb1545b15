/*
 * Checks the note book, the subject notes tab, favourites, study history and the study report by
 * driving the app under Robolectric against a local stub server. Before each test the server is
 * started, a connected Wi-Fi network is made active, and the static session fields are cleared.
 * Tests log in through the real login screen, then use the side menu or the subject page's tab
 * menu to reach a screen. Helpers find views by the text they show. They wait by letting the app
 * settle in short steps until that text appears, and they tap list rows through their AdapterView
 * so the item click listeners run. Results are read from toasts, adapter row counts, local DAOs,
 * and the parameters the stub server last saw on each path.
 */
package com.obdera.chinalawedu.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.CourseClassNewActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.HistoryActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.StudyReportActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.dao.NoteDao;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.CourseStoreActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.NoteDetailActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.NoteListActivity;
import com.obdera.chinalawedu.mobileClass.phone.note.ui.SubjectNoteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Notes, favourites, history and the study report of a logged-in student, reached from the side menu and a subject's tabs. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	StubServer server;
	/**
	 * Set by login(); the favourites test opens the side menu from it after finishing the player
	 * screen.
	 */
	Activity home;

	@Before
	public void startServerOnWifi() throws Exception {
		server = StubServer.start();
		// A connected Wi-Fi NetworkInfo is made the active network, so the app sees itself online
		// for every test.
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so the field is written directly to make getTypeName()
		// report WIFI.
		org.robolectric.util.ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(info);
		// PageExtra keeps the session in static fields; clearing them and the history-sync flag,
		// and closing the database helper singleton, stops one test's login from carrying into the
		// next.
		PageExtra.setHistorySynced(false);
		PageExtra.uid = "";
		PageExtra.userName = "";
		PageExtra.courseId = "";
		com.obdera.frame.db.DatabaseHelper.getInstance().close();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs student01 in; the home screen once it lists the bought course. */
	Activity login() {
		// Fills in the fixed test account and taps login, then takes whatever screen opens within
		// 10 s as home and asserts the course title appears on it within 5 s.
		LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.userNameEditText)).setText("student01");
		((EditText) login.findViewById(R.id.userPswEditText)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		home = AppDriver.follow(10000);
		assertNotNull(waitFor(home, "刑法精讲班", 5000));
		return home;
	}

	/** Taps the side menu's entry at the position and brings up the screen it opens. */
	static Activity menu(Activity from, int position) {
		// The click passes no row view and uses the position as the id, so the entry is chosen by
		// position alone: 6 opens the note book and 5 opens favourites, as the tests assert.
		ListView drawer = (ListView) from.findViewById(R.id.drawer_list);
		drawer.performItemClick(null, position, position);
		return follow();
	}

	static Activity follow() {
		// Fails when no screen opens within 5 s, and puts the latest toast in the message because
		// it usually shows why; the 500 ms settle lets the new screen load its data.
		Activity next = AppDriver.follow(5000);
		assertNotNull("no screen opened; toast " + ShadowToast.getTextOfLatestToast(), next);
		AppDriver.settle(500);
		return next;
	}

	/** The subject page of the bought course, opened from the home screen. */
	Activity subjectPage() {
		// Taps the course row on home and waits up to 5 s for the subject page's content without
		// asserting it; callers check what they need.
		tapRow(login(), "刑法精讲班");
		Activity cware = follow();
		waitFor(cware, "精讲班", 5000);
		return cware;
	}

	/** Opens the subject page's tab (R.id.anim_*) from its menu button. */
	static Activity tab(Activity cware, int id) {
		// The menu button is looked up by the fixed id 1001; the 300 ms settle lets the tab
		// entries exist before the one given is clicked.
		cware.findViewById(1001).performClick();
		AppDriver.settle(300);
		cware.findViewById(id).performClick();
		return follow();
	}

	/** The view showing the text, or null. */
	static View findText(View root, String text) {
		// An invisible or gone view hides its whole subtree, so text that is only present but not
		// shown never matches.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matches the whole trimmed text exactly, not a substring; String.valueOf turns a null
		// text into "null" instead of throwing.
		if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
			return root;
		}
		// Depth-first in child order, so the first match in layout order wins.
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = findText(g.getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Waits until the screen shows the text; the view showing it, or null. */
	static View waitFor(Activity a, String text, long millis) {
		// The deadline is wall-clock time, so settling and searching both count; the text is
		// looked for at least once even with 0 ms, and a timeout returns null so each caller
		// decides whether that fails.
		long end = System.currentTimeMillis() + millis;
		View v;
		while ((v = findText(a.getWindow().getDecorView(), text)) == null && System.currentTimeMillis() < end) {
			AppDriver.settle(100);
		}
		return v;
	}

	/**
	 * One look with no waiting, for text that should already be there after an earlier waitFor.
	 */
	static boolean shows(Activity a, String text) {
		return findText(a.getWindow().getDecorView(), text) != null;
	}

	/** Taps the row of a list that shows the text. */
	static void tapRow(Activity a, String text) {
		// Fails with a dump of the screen when the text does not appear within 5 s.
		View v = waitFor(a, text, 5000);
		assertNotNull("no " + text + " in\n" + AppDriver.describe(a), v);
		// Climbs from the text view to the row that is a direct child of the nearest AdapterView,
		// because that row is what performItemClick and getPositionForView expect; the text must
		// lie inside a list.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		int pos = list.getPositionForView(v);
		list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
	}

	/**
	 * Counts the adapter's items, not the rows on screen, and gives 0 when no adapter is set yet.
	 */
	static int rows(Activity a, int listId) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** A fresh note book, which fetches the notes again from the server. */
	static Activity reopenedNoteBook() {
		// Launched directly instead of through the menu, so it is a new instance that loads its
		// notes again; the 1 s settle gives the fetch time to finish.
		Activity list = AppDriver.launch(NoteListActivity.class, new Intent());
		AppDriver.settle(1000);
		return list;
	}

	// 1. 笔记本

	@Test
	public void noteBookListsTheNotesTheServerKeepsForTheUser() {
		// Menu position 6 is the note book.
		Activity list = menu(login(), 6);
		assertTrue(list instanceof NoteListActivity);
		assertNotNull(waitFor(list, "罪刑法定：法无明文规定不为罪，法无明文规定不处罚。", 3000));
		assertTrue(shows(list, "第二讲 犯罪构成"));
		assertTrue(shows(list, "《刑法精讲班》"));
		// Two rows on screen and two notes stored locally for uid 10001.
		assertEquals(2, rows(list, R.id.note_all_list));
		// kept for offline reading
		assertEquals(2, new NoteDao(list).getNotes("10001").size());
	}

	@Test
	public void editedNoteIsSubmittedAndShownInTheList() {
		Activity list = menu(login(), 6);
		tapRow(list, "第一讲 刑法的基本原则");
		Activity detail = follow();
		assertTrue(detail instanceof NoteDetailActivity);
		assertNotNull(waitFor(detail, "罪刑法定：法无明文规定不为罪，法无明文规定不处罚。", 3000));
		// manager_button is clicked once to switch the detail into editing and once more to save
		// the edited text.
		detail.findViewById(R.id.manager_button).performClick();
		((EditText) detail.findViewById(R.id.note_content_edit)).setText("罪刑法定原则见刑法第三条。");
		detail.findViewById(R.id.manager_button).performClick();
		AppDriver.settle(1000);
		assertEquals("笔记保存成功", ShadowToast.getTextOfLatestToast());
		// Finishing the detail returns to the list that was already open; it must show the new
		// text by itself, and then a newly opened note book confirms the server kept it.
		detail.finish();
		assertNotNull("the open list is not refreshed", waitFor(list, "罪刑法定原则见刑法第三条。", 3000));
		assertNotNull("the server did not keep it", waitFor(reopenedNoteBook(), "罪刑法定原则见刑法第三条。", 3000));
	}

	/** With the server out of reach and no note kept on the phone, the player's note button opens an empty note to write. */
	@Test
	public void noteOfAVideoWhenTheServerIsOutOfReachOpensToBeWritten() throws Exception {
		// Logs in while the server is still reachable, then stops it so only the note screen's own
		// requests fail.
		login();
		server.stop();
		try {
			Activity detail = AppDriver.launch(NoteDetailActivity.class, new Intent().putExtra("videoID", "v4011")
					.putExtra("cwareID", "401").putExtra("subjectID", "201").putExtra("videoName", "第一讲 刑法的基本原则"));
			assertNotNull(AppDriver.describe(detail), waitFor(detail, "添加笔记", 3000));
			assertTrue(shows(detail, "第一讲 刑法的基本原则"));
		} finally {
			// Restarted in finally so the server field again holds a running instance for @After
			// to stop.
			server = StubServer.start();
		}
	}

	@Test
	public void deletedNoteLeavesTheServerAndTheList() {
		Activity list = menu(login(), 6);
		waitFor(list, "第二讲 犯罪构成", 3000);
		// manager_button puts the list into selection mode, tapRow selects the second note, and
		// delete_btn removes it.
		list.findViewById(R.id.manager_button).performClick();
		tapRow(list, "第二讲 犯罪构成");
		list.findViewById(R.id.delete_btn).performClick();
		AppDriver.settle(1000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The open list drops from 2 rows to 1, and a newly opened note book also shows 1, so the
		// delete reached the server.
		assertEquals(1, rows(list, R.id.note_all_list));
		Activity again = reopenedNoteBook();
		assertNotNull(waitFor(again, "第一讲 刑法的基本原则", 3000));
		assertEquals(1, rows(again, R.id.note_all_list));
	}

	@Test
	public void subjectNotesTabListsAndDeletesThatSubjectsNotes() {
		// anim_three is the subject page's notes tab.
		Activity notes = tab(subjectPage(), R.id.anim_three);
		assertTrue(notes instanceof SubjectNoteActivity);
		assertNotNull(waitFor(notes, "第二讲 犯罪构成", 3000));
		assertEquals(2, rows(notes, R.id.note_all_list));
		notes.findViewById(R.id.manager_button).performClick();
		tapRow(notes, "第一讲 刑法的基本原则");
		notes.findViewById(R.id.delete_btn).performClick();
		AppDriver.settle(1000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows(notes, R.id.note_all_list));
		// The note book counts all notes, so 1 of the original 2 there shows that the deletion was
		// made on the server.
		assertEquals(1, rows(reopenedNoteBook(), R.id.note_all_list));
	}

	@Test
	public void noteRequestsNameThePlatformAsConfigured() {
		// The expected value is read from the app's own config, so the test follows whatever
		// platform the build is set to.
		String platform = com.obdera.frame.config.AppConfig.getInstance().getProperties().getProperty("platformsource");
		Activity list = menu(login(), 6);
		waitFor(list, "第二讲 犯罪构成", 3000);
		assertEquals(platform, server.lastSeen.get("/courseapi/note_get").get("platformSource"));
		list.findViewById(R.id.manager_button).performClick();
		tapRow(list, "第二讲 犯罪构成");
		list.findViewById(R.id.delete_btn).performClick();
		AppDriver.settle(1000);
		assertEquals(platform, server.lastSeen.get("/courseapi/note_delete").get("platformSource"));
		list.finish();

		Activity notes = AppDriver.launch(SubjectNoteActivity.class, new Intent().putExtra("subjectid", "201").putExtra("subjectname", "刑法精讲班"));
		waitFor(notes, "第一讲 刑法的基本原则", 3000);
		// lastSeen keeps only the latest request per path, so this note_get is the one sent by
		// SubjectNoteActivity and not the earlier note book fetch.
		assertEquals(platform, server.lastSeen.get("/courseapi/note_get").get("platformSource"));
	}

	@Test
	public void noteTimeIsReadOnTheTwentyFourHourClock() throws Exception {
		// Noon today is used because a pattern with hh and no AM/PM marker reads 12:00 as
		// midnight, which gives a different timeAgo text than HH gives.
		String noon = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 12:00:00";
		java.util.Date noonDate = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(noon);
		org.json.JSONObject data = org.robolectric.util.ReflectionHelpers.getField(server, "data");
		// The server's stored note is edited through reflection before login, so the note book
		// fetches the changed time.
		data.getJSONArray("notes").getJSONObject(0).put("updateTime", noon);
		// timeAgo is worked out both before and after loading, and either text is accepted,
		// because the relative wording can change while the screen loads.
		String before = com.obdera.lib.util.DateUtil.timeAgo(noonDate);
		Activity list = menu(login(), 6);
		waitFor(list, "第一讲 刑法的基本原则", 3000);
		String after = com.obdera.lib.util.DateUtil.timeAgo(noonDate);
		assertTrue("a note of 12:00 today is not shown as " + after + "\n" + AppDriver.describe(list), shows(list, before) || shows(list, after));
	}

	// 2. 课程收藏

	@Test
	public void favouriteFromThePlayerIsListedReopenedAndDeleted() {
		Activity cware = subjectPage();
		tapRow(cware, "精讲班");
		Activity chapters = follow();
		tapRow(chapters, "第一讲 刑法的基本原则");
		Activity player = follow();
		player.findViewById(R.id.bt_favorites).performClick();
		assertEquals("课程已收藏", ShadowToast.getTextOfLatestToast());
		player.finish();

		// The player was finished, so the side menu is opened from the home screen kept by
		// login(); position 5 is favourites.
		Activity store = menu(home, 5);
		assertTrue(store instanceof CourseStoreActivity);
		assertNotNull("the favourite shows no video name", waitFor(store, "第一讲 刑法的基本原则", 3000));
		assertTrue(shows(store, "刑法精讲班"));
		tapRow(store, "第一讲 刑法的基本原则");
		// The started intent is inspected instead of followed; its extras must name the favourited
		// video, its chapter and its cware.
		Intent opened = org.robolectric.Shadows.shadowOf(store).getNextStartedActivity();
		assertEquals(CourseClassNewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("v4011", opened.getStringExtra("videoID"));
		assertEquals("c41", opened.getStringExtra("videoChapterID"));
		assertEquals("401", opened.getStringExtra("cwareID"));

		// The delete is checked with no settle, so the list and the local favourites of uid 10001
		// must both be empty right after the click.
		store.findViewById(R.id.manager_button).performClick();
		tapRow(store, "第一讲 刑法的基本原则");
		store.findViewById(R.id.delete_btn).performClick();
		assertEquals(0, rows(store, R.id.note_all_list1));
		assertEquals(0, new com.obdera.chinalawedu.mobileClass.phone.course.db.FavoriteDao(store).getFavorites("10001").size());
	}

	// 3. 学习记录

	@Test
	public void historyListsLecturesAndPapersAndReopensALecture() {
		Activity cware = subjectPage();
		tapRow(cware, "精讲班");
		Activity chapters = follow();
		waitFor(chapters, "第一讲 刑法的基本原则", 3000);
		// Only the chapter screen's load is needed; it is closed so that later screens open from
		// the subject page.
		chapters.finish();
		// what the player and the paper hand-in record
		new com.obdera.chinalawedu.mobileClass.phone.course.entity.CourseRecordStore(cware, "10001", "401", "201")
				.insertIfMissing("c41", "v4011", 1800);
		new com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao(cware)
				.insertPaperScore("201", 1, "刑法模拟试卷一", "201", "6", "701", "10001", 4f, 60, 2, 1, 3);

		Activity history = tab(cware, R.id.anim_fore);
		assertTrue(history instanceof HistoryActivity);
		assertNotNull(waitFor(history, "第一讲 刑法的基本原则", 3000));
		assertTrue(shows(history, "(共 00:30:00)"));
		// tv_Do_history switches the history to papers, and tv_Listen_history switches it back to
		// lectures before a lecture row is tapped.
		history.findViewById(R.id.tv_Do_history).performClick();
		assertNotNull(waitFor(history, "刑法模拟试卷一", 3000));
		history.findViewById(R.id.tv_Listen_history).performClick();
		tapRow(history, "第一讲 刑法的基本原则");
		Intent opened = org.robolectric.Shadows.shadowOf(history).getNextStartedActivity();
		assertEquals(CourseClassNewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("v4011", opened.getStringExtra("videoID"));
		// The from extra tells the classroom it was opened from history.
		assertEquals("HistoryActivity", opened.getStringExtra("from"));
	}

	// 4. 学习报告

	@Test
	public void studyReportShowsWhatTheServerWorksOutFromTheStudentsRecords() {
		Activity cware = subjectPage();
		// student01 hands in the first paper: 9001 and 9003 right, 9002 wrong
		com.obdera.chinalawedu.mobileClass.phone.practice.entity.Paper paper = new com.obdera.chinalawedu.mobileClass.phone.practice.entity.Paper();
		// Each QuestionItem pairs a question id with an answer string set in correctAnswer; the
		// uploader sends them for uid 10001 before the report tab opens, so the report includes
		// this paper.
		paper.setPaperViewId("601");
		paper.setCourseId("201");
		paper.setCenterId("501");
		java.util.ArrayList<com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem> answers = new java.util.ArrayList<com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem>();
		for (String[] a : new String[][] { { "9001", "A" }, { "9002", "B" }, { "9003", "ABD" } }) {
			com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem item = new com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem();
			item.questionId = a[0];
			item.correctAnswer = a[1];
			answers.add(item);
		}
		new com.obdera.chinalawedu.mobileClass.phone.practice.sync.PaperAnswerUploader(cware, paper, answers, 60).submitAnswers("10001");

		// anim_five is the study report tab; the 5 s wait covers the report's fetch.
		Activity report = tab(cware, R.id.anim_five);
		assertTrue(report instanceof StudyReportActivity);
		// 总报告: listened 925 of 4200 s, 3 of 5 questions done with 2 right
		assertNotNull(AppDriver.describe(report), waitFor(report, "31分", 5000));
		assertTrue(shows(report, "王老师"));
		// 听课报告
		assertTrue(shows(report, "22%"));
		assertTrue(shows(report, "未达成"));
		// 做题报告
		assertTrue(shows(report, "做过1份试卷或练习"));
		assertTrue(shows(report, "共2份作业，已交1份"));
		// 2 right out of 5 questions is 40%.
		assertTrue(shows(report, "40%"));
		assertTrue(shows(report, "与平均正确率持平"));
	}

	/** A share popup of the report that is cancelled no longer waits for WeChat's reply. */
	@Test
	public void cancelledShareOfTheReportStopsWaitingForWeChat() {
		Activity report = tab(subjectPage(), R.id.anim_five);
		report.findViewById(R.id.shareButton).performClick();
		// The popup is read from the sharePopup field because it is not part of the activity's
		// view tree.
		android.widget.PopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(report, "sharePopup");
		org.robolectric.shadows.ShadowContentResolver resolver = org.robolectric.Shadows.shadowOf(report.getContentResolver());
		// Opening the share popup registers exactly one observer on the reply URI, and cancelling
		// must unregister it as well as dismiss the popup.
		assertEquals(1, resolver.getContentObservers(com.obdera.chinalawedu.mobileClass.phone.wxapi.WXEntryActivity.observerUri).size());
		popup.getContentView().findViewById(R.id.cancel_btn).performClick();
		assertFalse(popup.isShowing());
		assertTrue(resolver.getContentObservers(com.obdera.chinalawedu.mobileClass.phone.wxapi.WXEntryActivity.observerUri).isEmpty());
	}
}
