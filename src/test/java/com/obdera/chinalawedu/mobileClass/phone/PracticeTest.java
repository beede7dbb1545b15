/*
 * Tests the practice screens of the app under Robolectric, from logging in to a course down to the
 * answer card, against a stub server started once for the whole class. Each test starts from the
 * state that freshPhone resets. It then walks the screens with the static helpers: login,
 * openSubject, openPaper and resumePaper each tap a row, follow the next activity and wait until
 * it has loaded. The tests check what the card shows, the last answer sheet the server recorded,
 * and what AnswerDao stored on the phone. Each wait polls with AppDriver.settle until a condition
 * holds or a few seconds pass.
 */
package com.obdera.chinalawedu.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.AnswerDao;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.CwareActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.HistoryActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.adapter.PracticeState;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.ChoiceOption;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.Paper;
import com.obdera.chinalawedu.mobileClass.phone.practice.entity.QuestionItem;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.AnswerCardActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.ChapterActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.PaperExamActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.PaperListAcitvity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.PointActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.PracticeActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.QuestionCollectAct;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.SubjectWrongCollectActivity;
import com.obdera.chinalawedu.mobileClass.phone.practice.ui.WrongCollectAct;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ExamListView;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ViewFlow;
import com.obdera.frame.db.DatabaseHelper;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Practice, driven from login against the stub server: the papers of a practice centre (timed exam,
 * scored and stored), point tests, and the question books (wrong questions, saved questions).
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	/**
	 * Shared by every test in the class: submissions and the server's question data persist across
	 * tests, so a test that changes that data puts it back itself.
	 */
	static StubServer server;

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
		// Robolectric has no network by default, so a connected Wi-Fi NetworkInfo is installed as
		// the active one.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// newInstance leaves the type name unset, so it is set by reflection for getTypeName() to
		// report WIFI.
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		Shadows.shadowOf(cm).setActiveNetworkInfo(info);
		// PageExtra holds the logged-in user and course in static fields that outlive an activity,
		// so they are cleared here, along with the history-synced flag, so that no test inherits
		// another's login or sync.
		PageExtra.setHistorySynced(false);
		PageExtra.uid = "";
		PageExtra.userName = "";
		PageExtra.courseId = "";
		// Closing the shared helper makes the next use open the database again instead of reusing
		// a handle from an earlier test.
		DatabaseHelper.getInstance().close();
		// Without this reset, getLatestAlertDialog could return a dialog left over from an earlier
		// test.
		ShadowAlertDialog.reset();
	}

	// ---- 1. papers ----

	@Test
	public void paperOfThePracticeCentreIsScoredStoredAndShown() {
		// Answers given are: question 0 with A, question 1 with B, and question 2 with A, B and D.
		PaperExamActivity exam = openPaper(openSubject(login()));
		answer(exam, 0, "A");
		answer(exam, 1, "B");
		answer(exam, 2, "A", "B", "D");
		Activity card = submit(exam, R.id.commit_paper);

		// The answer-card test shows question 0 alone scores 2.0, and the resumed test shows
		// questions 0 and 2 score 4.0. So here the total is 2 right at 2.0 each, with B on
		// question 1 the one wrong answer.
		assertShows(card, "4.0");
		assertEquals("3", text(card, R.id.total_queston_num));
		assertEquals("2", text(card, R.id.right_answer));
		assertEquals("1", text(card, R.id.error_answer));
		JSONObject scored = lastSubmission();
		assertEquals("601", scored.optString("paperViewID"));
		assertEquals(4.0, scored.optDouble("score"), 0.001);
		// The score is also kept locally, keyed by course 201 and user 10001, with one row for
		// this single submission.
		List<Paper> stored = new AnswerDao(card).getPaperScores("201", "10001");
		assertEquals(1, stored.size());
		assertEquals("刑法模拟试卷一", stored.get(0).getPaperViewName());
		assertEquals(2, stored.get(0).getRightNum());
		assertEquals(1, stored.get(0).getErrorNum());
	}

	/** The paper's time limit (contestTimeLimit, 30 minutes), not its question count, sets the timer. */
	@Test
	public void paperTimerCountsDownTheTimeLimit() {
		PaperExamActivity exam = openPaper(openSubject(login()));
		// The timer reads hours:minutes:seconds, so right after opening it shows 00:30:00 or has
		// already ticked into 00:29.
		assertEquals(30, exam.getIntent().getIntExtra("limitTime", 0));
		String timer = text(exam, R.id.tv_paper_exam_timer);
		assertTrue(timer, timer.startsWith("00:29:") || timer.equals("00:30:00"));
	}

	/** A paper left half done is resumed from the subject's history and can then be submitted. */
	@Test
	public void paperResumedFromTheHistoryCanBeSubmitted() {
		// resumePaper left question 0 answered with A and question 1 unanswered, so answering
		// question 2 gives the same 2 right and 4.0 as the first test.
		PaperExamActivity resumed = resumePaper(openSubject(login()));
		answer(resumed, 2, "A", "B", "D");
		Activity card = submit(resumed, R.id.commit_paper);
		assertEquals("2", text(card, R.id.right_answer));
		assertEquals("601", lastSubmission().optString("paperViewID"));
		assertEquals(4.0, lastSubmission().optDouble("score"), 0.001);
	}

	/** The resumed paper can also be handed in from its answer card. */
	@Test
	public void paperResumedFromTheHistoryCanBeSubmittedFromItsAnswerCard() {
		PaperExamActivity resumed = resumePaper(openSubject(login()));
		// The count is taken before the click so the wait below passes only on a new submission,
		// not one left by an earlier test.
		int before = server.submissions.size();
		resumed.findViewById(R.id.answer_card).performClick();
		Activity card = AppDriver.follow(3000);
		assertTrue(String.valueOf(card), card instanceof AnswerCardActivity);
		assertEquals("交卷", text(card, R.id.btn_finish));
		card.findViewById(R.id.btn_finish).performClick();
		waitFor("the server's scoring", () -> server.submissions.size() > before);
		// The card becomes visible only once the score has come back, so waiting for the server
		// alone is not enough.
		waitFor("the score", () -> card.findViewById(R.id.ll_head_container).getVisibility() == View.VISIBLE);
		// Only question 0 was answered before handing in, so 1 right scores 2.0.
		assertEquals("1", text(card, R.id.right_answer));
		assertEquals(2.0, lastSubmission().optDouble("score"), 0.001);
	}

	// ---- 2. point tests ----

	/** A point test opened from its point (after-class practice: chapters, then the chapter's points). */
	@Test
	public void pointTestOpenedFromItsPointIsScoredWithItsBoardAndCourseware() {
		CwareActivity subject = openSubject(login());
		// ChapterActivity is started directly with the courseware extras rather than reached by
		// tapping through the subject page.
		Intent intent = new Intent(subject, ChapterActivity.class);
		intent.putExtra("cwareID", "401");
		intent.putExtra("cwID", "cw401");
		Activity chapters = AppDriver.launch(ChapterActivity.class, intent);
		waitFor("the chapters", () -> findText(chapters.getWindow().getDecorView(), "第二章 犯罪论") != null);
		tapRow(chapters, "第二章 犯罪论");
		Activity points = AppDriver.follow(3000);
		assertTrue(String.valueOf(points), points instanceof PointActivity);
		tapRow(points, "第二讲 犯罪构成");
		Activity practice = AppDriver.follow(3000);
		assertTrue(String.valueOf(practice), practice instanceof PracticeActivity);
		// The index reads "1 / 2", so this point test has two questions.
		waitFor("the point's questions", () -> "1 / 2".equals(text(practice, R.id.tv_exam_index)));
		answer(practice, 0, "A");
		answer(practice, 1, "A");
		Activity card = submit(practice, R.id.commit_paper);

		// A on both questions gives 1 right and 1 wrong, scored 1.0 in total.
		assertShows(card, "1.0");
		assertEquals("1", text(card, R.id.right_answer));
		assertEquals("1", text(card, R.id.error_answer));
		assertEquals("901", lastSubmission().optString("pointTestID"));
		assertEquals(1.0, lastSubmission().optDouble("score"), 0.001);
		// The sheet carries the board and courseware ids as well as the point test id.
		assertEquals("301", lastSubmission().optString("boardID"));
		assertEquals("401", lastSubmission().optString("cwareID"));
	}

	// ---- 3. question books ----

	/** The wrong-question book shows what the server stored as wrong, e.g. from another phone. */
	@Test
	public void wrongQuestionBookShowsTheServersWrongAnswers() throws Exception {
		CourseActivity courses = login();
		// This answer sheet is posted as another device would: a B answer to question 9002 is
		// stored on the server as wrong without the phone taking part.
		post("/examapi/save_answers", "uid=10001&courseID=201&centerID=501&paperViewID=601&quesitonInfo="
				+ URLEncoder.encode("{\"answers\":[{\"questionID\":\"9002\",\"userAnswer\":\"B\"}]}", "UTF-8"));
		// Menu entry 3 of the side drawer opens the wrong-question book.
		tapMenu(courses, 3);
		Activity book = AppDriver.follow(3000);
		assertTrue(String.valueOf(book), book instanceof WrongCollectAct);
		waitFor("the wrong question", () -> shown(book).contains("9002"));
		assertShows(book, "刑法精讲班");
		// The book also writes the ids it received into the local database.
		assertTrue(new AnswerDao(book).getErrorQuestionIds("201", "10001").contains("9002"));
	}

	/** Wrong questions of a reply the phone could not read whole come with the next sync, once the server sends them right. */
	@Test
	public void wrongQuestionsOfAnUnreadableReplyComeWithTheNextSync() throws Exception {
		CourseActivity courses = login();
		// Both questions 9001 and 9002 are answered B here, and both are expected back as wrong.
		post("/examapi/save_answers", "uid=10001&courseID=201&centerID=501&paperViewID=601&quesitonInfo=" + URLEncoder.encode(
				"{\"answers\":[{\"questionID\":\"9001\",\"userAnswer\":\"B\"},{\"questionID\":\"9002\",\"userAnswer\":\"B\"}]}", "UTF-8"));
		Thread.sleep(1100); // the server's times go by the second: the sync comes after the answers
		// The server's stored question at index 1 is reached by reflection and its score blanked,
		// so the first sync gets a reply the phone cannot read whole.
		JSONObject question = ((JSONObject) ReflectionHelpers.getField(server, "data")).getJSONObject("exam")
				.getJSONArray("questions").getJSONObject(1);
		question.put("score", "");
		try {
			tapMenu(courses, 3);
			Activity book = AppDriver.follow(3000);
			// The sync dialog closing marks the end of the failed sync; that book is then closed
			// so the next menu tap opens a fresh one.
			waitFor("the sync", () -> !ShadowDialog.getLatestDialog().isShowing());
			book.finish();
		} finally {
			// The score is restored in finally so the next sync, and any later test sharing the
			// server, sees well-formed data even if the first attempt fails.
			question.put("score", 2);
		}
		tapMenu(courses, 3);
		Activity book = AppDriver.follow(3000);
		assertTrue(String.valueOf(book), book instanceof WrongCollectAct);
		// Both ids appearing shows the second sync fetched what the failed one missed.
		waitFor("both wrong questions", () -> shown(book).containsAll(List.of("9001", "9002")));
	}

	/** A question saved during a paper is listed in the saved questions, from the phone alone. */
	@Test
	public void savedQuestionIsListedInTheSavedQuestions() {
		CourseActivity courses = login();
		PaperExamActivity exam = openPaper(openSubject(courses));
		// The collect button acts on the question on screen, question 0 (9001) right after
		// opening.
		exam.findViewById(R.id.collcect).performClick();
		assertEquals("已收藏", text(exam, R.id.collcect));

		// Menu entry 4 opens the saved-question book.
		tapMenu(courses, 4);
		Activity book = AppDriver.follow(3000);
		assertTrue(String.valueOf(book), book instanceof QuestionCollectAct);
		waitFor("the saved question", () -> shown(book).contains("9001"));
		// Only the one question saved above is listed.
		assertEquals(1, shown(book).size());
		assertShows(book, "刑法精讲班");
	}

	/** The subject page's wrong-question tab lists the wrong answers of a paper done in that subject. */
	@Test
	public void subjectWrongBookListsTheSubjectsWrongAnswers() {
		CwareActivity subject = openSubject(login());
		PaperExamActivity exam = openPaper(subject);
		// B on question 0 is a wrong answer (A is the right one), so 9001 is the question expected
		// in the subject's wrong book.
		answer(exam, 0, "B");
		submit(exam, R.id.commit_paper);

		// The anim_two tab of the subject page opens its wrong-question book.
		subject.findViewById(R.id.anim_two).performClick();
		Activity book = AppDriver.follow(3000);
		assertTrue(String.valueOf(book), book instanceof SubjectWrongCollectActivity);
		waitFor("the wrong question", () -> shown(book).contains("9001"));
		assertShows(book, "刑法精讲班");
	}

	// ---- helpers ----

	static CourseActivity login() {
		// Logs in as student01 and waits, up to 10 seconds for the login round trip, until the
		// course list shows the bought course.
		LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.userNameEditText)).setText("student01");
		((EditText) login.findViewById(R.id.userPswEditText)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		Activity next = AppDriver.follow(10000);
		assertTrue(String.valueOf(next), next instanceof CourseActivity);
		waitFor("the bought course", () -> findText(next.getWindow().getDecorView(), "刑法精讲班") != null);
		return (CourseActivity) next;
	}

	/**
	 * Taps the course row and waits until the subject page lists its practice centre.
	 */
	static CwareActivity openSubject(CourseActivity courses) {
		tapRow(courses, "刑法精讲班");
		Activity next = AppDriver.follow(3000);
		assertTrue(String.valueOf(next), next instanceof CwareActivity);
		waitFor("the practice centre", () -> findText(next.getWindow().getDecorView(), "刑法章节练习") != null);
		return (CwareActivity) next;
	}

	/** Practice centre → paper list → the paper, with its questions shown. */
	static PaperExamActivity openPaper(CwareActivity subject) {
		tapRow(subject, "刑法章节练习");
		Activity papers = AppDriver.follow(3000);
		assertTrue(String.valueOf(papers), papers instanceof PaperListAcitvity);
		waitFor("the paper", () -> findText(papers.getWindow().getDecorView(), "刑法模拟试卷一") != null);
		tapRow(papers, "刑法模拟试卷一");
		Activity exam = AppDriver.follow(3000);
		assertTrue(String.valueOf(exam), exam instanceof PaperExamActivity);
		waitFor("the questions", () -> "1 / 3".equals(text(exam, R.id.tv_exam_index)));
		return (PaperExamActivity) exam;
	}

	/** Answers the paper's first question, leaves it at the second, and resumes it from the subject's history at the second. */
	static PaperExamActivity resumePaper(CwareActivity subject) {
		// Opens the paper, answers question 0 with A, then turns to question 1 without picking an
		// option, so the paper is left there unfinished.
		PaperExamActivity exam = openPaper(subject);
		answer(exam, 0, "A");
		answer(exam, 1);
		// Backing out of an unfinished paper asks for confirmation; the negative button is the one
		// that leaves, and the activity then finishes.
		exam.onBackPressed();
		AppDriver.settle(100);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还未完成，确定退出？", Shadows.shadowOf(exit).getMessage());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.settle(100);
		assertTrue(exam.isFinishing());

		// The anim_fore tab opens the history, and tv_Do_history switches it to the papers done.
		subject.findViewById(R.id.anim_fore).performClick();
		Activity history = AppDriver.follow(3000);
		assertTrue(String.valueOf(history), history instanceof HistoryActivity);
		history.findViewById(R.id.tv_Do_history).performClick();
		waitFor("the unfinished paper in the history", () -> findText(history.getWindow().getDecorView(), "刑法模拟试卷一") != null);
		tapRow(history, "刑法模拟试卷一");
		Activity resumed = AppDriver.follow(3000);
		assertTrue(String.valueOf(resumed), resumed instanceof PaperExamActivity);
		// The paper reopens at question 1, shown as "2 / 3", where it was left; the stem check
		// confirms the page on screen really is that question.
		assertEquals("2 / 3", text(resumed, R.id.tv_exam_index));
		View shown = ((ViewFlow) resumed.findViewById(R.id.viewflow)).getSelectedView();
		String stem = ((TextView) shown.findViewById(R.id.tv_exam_stem)).getText().toString();
		assertTrue(stem, stem.contains("已满多少周岁的人犯罪"));
		return (PaperExamActivity) resumed;
	}

	/** Turns to a question and picks its options. */
	static void answer(Activity exam, int index, String... keys) {
		// Each question is a page of the ViewFlow, and selecting an index makes that page the
		// selected view.
		ViewFlow flow = (ViewFlow) exam.findViewById(R.id.viewflow);
		flow.setSelection(index);
		ExamListView page = (ExamListView) flow.getSelectedView();
		// The list's adapter is wrapped for its header views, so the option adapter is unwrapped
		// to read each ChoiceOption key.
		PracticeState options = (PracticeState) ((HeaderViewListAdapter) page.getAdapter()).getWrappedAdapter();
		// Keys are clicked one after another, which selects several options on a multiple-choice
		// question; a key no option has clicks nothing, and passing no keys only turns the page.
		for (String key : keys) {
			for (int i = 0; i < options.getCount(); i++) {
				if (key.equals(((ChoiceOption) options.getItem(i)).key)) {
					// The click position is shifted by the header count because list positions
					// include the headers while the adapter's do not.
					page.performItemClick(null, page.getHeaderViewsCount() + i, i);
				}
			}
		}
	}

	/** Submits, says yes, and brings up the answer card. */
	static Activity submit(Activity exam, int button) {
		// Counted first so that the wait below returns only after this submission has reached the
		// server, which lastSubmission then reads.
		int before = server.submissions.size();
		exam.findViewById(button).performClick();
		// The settle lets the confirmation dialog show before its positive button is pressed.
		AppDriver.settle(100);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity card = AppDriver.follow(5000);
		assertTrue(String.valueOf(card), card instanceof AnswerCardActivity);
		waitFor("the server's scoring", () -> server.submissions.size() > before);
		return card;
	}

	/** The ids of the questions a question book pages through. */
	static List<String> shown(Activity book) {
		List<String> ids = new ArrayList<String>();
		// The adapter is null until the book has loaded, so an empty list is returned and waitFor
		// keeps polling.
		Adapter pages = ((ViewFlow) book.findViewById(R.id.viewflow)).getAdapter();
		for (int i = 0; pages != null && i < pages.getCount(); i++) {
			ids.add(((QuestionItem) pages.getItem(i)).questionId);
		}
		return ids;
	}

	static JSONObject lastSubmission() {
		// The newest answer sheet is last; with no submissions recorded this throws
		// IndexOutOfBoundsException.
		return server.submissions.get(server.submissions.size() - 1);
	}

	/** Opens the side menu with the title bar's button and taps an entry. */
	static void tapMenu(Activity activity, int entry) {
		activity.findViewById(10001).performClick();
		// The pause lets the drawer open and lay out its rows before one is clicked.
		AppDriver.settle(200);
		ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
		drawer.performItemClick(drawer.getChildAt(entry), entry, entry);
	}

	static void tapRow(Activity activity, String text) {
		// Climbs from the matching TextView to the row that is the direct child of a list, so the
		// list can work out that row's position.
		View row = findText(activity.getWindow().getDecorView(), text);
		assertNotNull("no row " + text + "\n" + AppDriver.describe(activity), row);
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		if (list instanceof ExpandableListView) {
			((ExpandableListView) list).performItemClick(row, position, list.getItemIdAtPosition(position));
		} else {
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
	}

	/**
	 * Polls the condition, settling the app for 50 ms between tries, and fails with "no " plus the
	 * description after about 5 seconds; a condition already true returns at once.
	 */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no " + what);
			}
			AppDriver.settle(50);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void assertShows(Activity activity, String text) {
		assertNotNull(text + " not shown\n" + AppDriver.describe(activity), findText(activity.getWindow().getDecorView(), text));
	}

	/**
	 * Searches the view tree depth first and returns the first visible TextView whose trimmed text
	 * equals the given text. A subtree whose root is GONE or INVISIBLE is skipped along with all
	 * its children.
	 */
	static View findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A request to the stub server from elsewhere than this phone. */
	static String post(String path, String body) throws Exception {
		// With output enabled, HttpURLConnection sends a POST; reading the reply performs the
		// request and throws for an error status.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
