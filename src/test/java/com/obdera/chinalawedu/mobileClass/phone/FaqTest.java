/*
 * Robolectric tests that drive the app's Q&A screens the way a user would: logging in, tapping
 * menus, rows and buttons, and reading the toasts and list rows that result. A single stub server
 * is shared by every test in the class. Tests that add questions to its store take them out again
 * in a finally block, so later tests see the same data. Each test starts from a phone reset by
 * freshPhone, then reaches its screen through helpers such as login, openMyQuestions,
 * openCoursesBoard and openExam. The static helpers at the end find views by text or type, tap
 * list rows, fetch the next started screen and close it.
 */
package com.obdera.chinalawedu.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.AskNewQuestionActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqAllListActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqDetailsActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqSubjectActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.FaqTopicListActivity;
import com.obdera.chinalawedu.mobileClass.phone.faq.ui.ShowTopicActivity;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.db.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.FaqStore;
import stubserver.StubServer;

/**
 * Q&A: the user's questions (side menu), a course's questions (the course page's Q&A tab), a
 * question's thread with its answers and follow-ups, asking (voice check, picture upload, submit,
 * drafts) and a practice question's questions, driven from login against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

	/**
	 * Started once for the whole class, so its question store lasts from one test to the next.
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

	@Before
	public void freshPhone() {
		// Network is switched back on because some tests turn it off part way through.
		setNetwork(true);
		// PageExtra holds user and course state in static fields, which survive from test to test
		// in the same JVM, so they are cleared here and each test logs in afresh.
		PageExtra.setHistorySynced(false);
		PageExtra.uid = "";
		PageExtra.userName = "";
		PageExtra.courseId = null;
		// Closes the shared database instance so that each test starts from a closed connection.
		DatabaseHelper.getInstance().close();
		// Clears the recorded toasts, so getTextOfLatestToast only sees toasts from this test.
		ShadowToast.reset();
	}

	// ---- 1. my questions ----

	@Test
	public void sideMenuListsMyQuestionsAndARowOpensItsThread() {
		FaqAllListActivity faq = openMyQuestions();
		// Each row is "question text | state", as built by the rows helper.
		List<String> rows = rows(faq, R.id.lv_faq_all);
		assertTrue(rows.toString(), rows.contains("罪刑法定原则包括哪些内容？ | 已回答"));
		assertTrue(rows.toString(), rows.contains("犯罪构成的四要件与三阶层有何区别？ | 未回答"));
		assertTrue(rows.toString(), rows.contains("民事法律关系的客体有哪些？ | 未回答"));
		assertFalse("another user's question is listed", rows.toString().contains("间接故意"));

		tapRow(faq, R.id.lv_faq_all, "罪刑法定原则包括哪些内容？");
		// Tapping a row starts the next screen, and follow waits up to 5 s for it to come up.
		Activity next = AppDriver.follow(5000);
		assertTrue(String.valueOf(next), next instanceof FaqDetailsActivity);
		// The thread gets the tapped question as a serializable FaqEntity under the "question"
		// extra.
		assertEquals("30001", ((FaqEntity) next.getIntent().getSerializableExtra("question")).getFaqId());
	}

	@Test
	public void loadMoreAppendsTheNextTwentyQuestions() throws JSONException {
		JSONArray all = FaqStore.all(server);
		int before = all.length();
		// Adds twenty older questions for uid "10001", so the list needs more than one page.
		addOldQuestions(all);
		try {
			// Counted after the old questions are added, so it covers both pages of this user's
			// questions.
			int mine = FaqStore.of(server, "10001").length();
			FaqAllListActivity faq = openMyQuestions();
			assertEquals(20, rows(faq, R.id.lv_faq_all).size());
			// The first page holds twenty entries and leaves out the oldest added question, 旧问题0.
			assertFalse("the oldest is on the first page", rows(faq, R.id.lv_faq_all).contains("旧问题0 | 未回答"));

			tapLoadMore(faq);
			List<String> rows = rows(faq, R.id.lv_faq_all);
			assertEquals(mine, rows.size());
			assertTrue(rows.toString(), rows.contains("旧问题0 | 未回答"));
			// Turning the rows into a set drops repeats, so equal sizes mean the second page added
			// no question twice.
			assertEquals("each question once", mine, new java.util.HashSet<String>(rows).size());

			tapLoadMore(faq);
			// A load-more past the last page only shows the toast and leaves the rows as they
			// were.
			assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
			assertEquals(mine, rows(faq, R.id.lv_faq_all).size());
		} finally {
			// Trims the shared store back to its earlier length, because the server outlives this
			// test.
			while (all.length() > before) {
				all.remove(all.length() - 1);
			}
		}
	}

	@Test
	public void withoutNetworkMyQuestionsAsksToCheckIt() {
		CourseActivity home = login("student01", "123456");
		// The network goes off only after login, so login still reaches the server and only the
		// list load finds no network.
		setNetwork(false);
		tapMenu(home, "答疑板");
		Activity next = AppDriver.follow(5000);
		assertTrue(String.valueOf(next), next instanceof FaqAllListActivity);
		AppDriver.settle(500);
		assertEquals(next.getString(R.string.please_check_network), ShadowToast.getTextOfLatestToast());
		// With no network the list is left empty, not filled from anything kept earlier.
		assertEquals(0, rows(next, R.id.lv_faq_all).size());
	}

	// ---- 2. a course's questions ----

	@Test
	public void coursesQAndATabListsThatCoursesQuestions() {
		Activity next = openCoursesBoard();
		assertEquals("《刑法精讲班》答疑板", ((TextView) next.findViewById(R.id.tv_topic_title)).getText().toString());
		List<String> rows = rows(next, R.id.lv_faq_all);
		assertTrue(rows.toString(), rows.contains("罪刑法定原则包括哪些内容？ | 已回答"));
		assertTrue(rows.toString(), rows.contains("犯罪构成的四要件与三阶层有何区别？ | 未回答"));
		// Only the course's board questions show; a question from another course must not appear.
		assertFalse("another course's question is listed", rows.toString().contains("民事法律关系"));

		tapRow(next, R.id.lv_faq_all, "罪刑法定原则包括哪些内容？");
		assertTrue(AppDriver.follow(5000) instanceof FaqDetailsActivity);
	}

	/** A load-more tapped without network is asked again once the network is back: no page is skipped. */
	@Test
	public void loadMoreWithoutNetworkSkipsNoQuestionsOnTheCoursesBoard() throws JSONException {
		JSONArray all = FaqStore.all(server);
		int before = all.length();
		addOldQuestions(all);
		try {
			Activity board = openCoursesBoard();
			assertEquals(20, rows(board, R.id.lv_faq_all).size());

			// This load-more finds no network, so it must not move the list on to the following
			// page.
			setNetwork(false);
			tapLoadMore(board);
			assertEquals(board.getString(R.string.please_check_network), ShadowToast.getTextOfLatestToast());
			setNetwork(true);
			tapLoadMore(board);
			List<String> rows = rows(board, R.id.lv_faq_all);
			// After the retry the list has grown past the first twenty rows and reaches the oldest
			// question.
			assertTrue(rows.toString(), rows.size() > 20);
			assertTrue(rows.toString(), rows.contains("旧问题0 | 未回答"));
			assertEquals("each question once", rows.size(), new java.util.HashSet<String>(rows).size());
		} finally {
			while (all.length() > before) {
				all.remove(all.length() - 1);
			}
		}
	}

	/** A load-more that the server fails is asked again by the next one, on the course's board and in my questions. */
	@Test
	public void loadMoreTheServerFailsSkipsNoQuestions() throws JSONException {
		JSONArray all = FaqStore.all(server);
		int before = all.length();
		addOldQuestions(all);
		try {
			// Both lists are opened before the loop and checked in turn against the same store.
			for (Activity list : new Activity[] { openCoursesBoard(), openMyQuestions() }) {
				// Appending a string in place of a question object is expected to make the next
				// page request fail with the 获取数据失败 toast. It is taken out again before the retry.
				all.put("broken");
				tapLoadMore(list);
				assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
				all.remove(all.length() - 1);
				tapLoadMore(list);
				List<String> rows = rows(list, R.id.lv_faq_all);
				assertTrue(rows.toString(), rows.contains("旧问题0 | 未回答"));
				assertEquals("each question once", rows.size(), new java.util.HashSet<String>(rows).size());
			}
		} finally {
			while (all.length() > before) {
				all.remove(all.length() - 1);
			}
		}
	}

	/** The subject tab of my questions opens the chosen course's board (the id travels under "subjectid"). */
	@Test
	public void subjectTabOpensTheChosenCoursesBoard() {
		FaqAllListActivity faq = openMyQuestions();
		findText(faq.getWindow().getDecorView(), "按科目").performClick();
		AppDriver.settle(300);
		// The subject list opens as a popup window, so it is found through the application shadow,
		// not in the activity's view tree.
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("the subject popup is shown", popup != null && popup.isShowing());
		View course = findText(popup.getContentView(), "刑法精讲班");
		assertNotNull("the subject popup lists the course", course);
		// The course name is a text view inside a popup list row, so the tap goes to that row's
		// AdapterView.
		tapRowOf(course);
		Activity next = AppDriver.follow(5000);
		assertTrue(String.valueOf(next), next instanceof FaqSubjectActivity);
		// The chosen course's id is passed to the board screen under "subjectid".
		assertEquals("201", next.getIntent().getStringExtra("subjectid"));
		AppDriver.settle(1000);
		assertEquals("《刑法精讲班》答疑板", ((TextView) next.findViewById(R.id.tv_topic_title)).getText().toString());
		List<String> rows = rows(next, R.id.lv_faq_all);
		assertTrue(rows.toString(), rows.contains("罪刑法定原则包括哪些内容？ | 已回答"));
		assertFalse("another course's question is listed", rows.toString().contains("民事法律关系"));
	}

	// ---- 3. a question's thread ----

	@Test
	public void threadShowsTheAnswerAndAFollowUpJoinsIt() throws JSONException {
		FaqAllListActivity faq = openMyQuestions();
		FaqDetailsActivity detail = openThread(faq, "罪刑法定原则包括哪些内容？");
		String shown = AppDriver.describe(detail);
		assertTrue(shown, shown.contains("王老师"));
		assertTrue(shown, shown.contains("罪刑法定原则的基本含义是法无明文规定不为罪、法无明文规定不处罚。"));
		assertEquals("针对知识点答疑", ((TextView) detail.findViewById(R.id.tv_topic_details_title)).getText().toString());

		// The follow-up button starts the ask screen, and open then builds that screen from the
		// recorded intent.
		detail.findViewById(R.id.bt_goon_ask).performClick();
		ActivityController<AskNewQuestionActivity> ask = open(AskNewQuestionActivity.class);
		type(ask.get(), "那么类推解释是否被禁止？");
		ask.get().findViewById(R.id.anq_submit).performClick();
		AppDriver.settle(2000);
		assertEquals("发布成功，答疑老师会在24小时内给您解答，敬请关注!", ShadowToast.getTextOfLatestToast());
		// A successful submit finishes the ask screen on its own, and close then requires that.
		assertTrue("the ask screen closes", ask.get().isFinishing());
		close(ask);

		// The newest entry stored for uid "10001" is the follow-up, linked to the thread's topic
		// and board.
		JSONObject stored = last(FaqStore.of(server, "10001"));
		assertEquals("那么类推解释是否被禁止？", stored.getString("content"));
		assertEquals("31001", stored.getString("topicID"));
		assertEquals("301", stored.getString("boardID"));

		// Opening the thread again fetches it anew, and now it shows the original answer together
		// with the follow-up.
		String thread = AppDriver.describe(openThread(faq, "罪刑法定原则包括哪些内容？"));
		assertTrue(thread, thread.contains("罪刑法定原则的基本含义"));
		assertTrue(thread, thread.contains("那么类推解释是否被禁止？"));
	}

	// ---- 4. asking ----

	@Test
	public void askingWithAPictureUploadsItAndMyListThenShowsTheQuestion() throws JSONException {
		FaqAllListActivity faq = openMyQuestions();
		FaqDetailsActivity detail = openThread(faq, "犯罪构成的四要件与三阶层有何区别？");
		detail.findViewById(R.id.bt_goon_ask).performClick();
		ActivityController<AskNewQuestionActivity> ask = open(AskNewQuestionActivity.class);
		// The record button shows on board 301, which this question belongs to.
		assertEquals("board 301 takes voice", View.VISIBLE, ask.get().findViewById(R.id.anq_record).getVisibility());

		ask.get().findViewById(R.id.anq_camera).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.settle(200);
		Intent camera = shadowOf(ask.get()).getNextStartedActivity();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Hands back a 40×30 bitmap under "data", as a camera thumbnail result would.
		shadowOf(ask.get()).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		type(ask.get(), "附图：这种情形属于哪一阶层？");
		// Uploads are counted before submitting, so the check afterwards shows exactly one new
		// file.
		int uploads = FaqStore.files(server).size();
		ask.get().findViewById(R.id.anq_submit).performClick();
		AppDriver.settle(2500);
		assertEquals("发布成功，答疑老师会在24小时内给您解答，敬请关注!", ShadowToast.getTextOfLatestToast());
		close(ask);

		assertEquals(uploads + 1, FaqStore.files(server).size());
		String content = last(FaqStore.of(server, "10001")).getString("content");
		// The picture is uploaded and its URL is appended to the text as an img tag pointing at a
		// .jpg under /files/.
		assertTrue(content, content.matches("附图：这种情形属于哪一阶层？<img src=\"http://localhost/files/[^\"]+\\.jpg\"/>"));

		// Pulling the list down refreshes it, and the new question must then come first.
		pullDown(faq.findViewById(R.id.lv_faq_all));
		AppDriver.settle(1500);
		List<String> rows = rows(faq, R.id.lv_faq_all);
		assertEquals(rows.toString(), "附图：这种情形属于哪一阶层？ | 未回答", rows.get(0));

		// The thread downloads its picture and keeps it; reopened, it shows the kept file.
		File kept = new File(Environment.getExternalStorageDirectory(), AppConfig.getInstance().getProperties().getProperty("imagepath")
				+ "/" + content.replaceAll(".*/files/([^\"]+)\".*", "$1"));
		// The first opening downloads the picture; the thread is then closed so the file can be
		// checked on disk.
		openThread(faq, "附图：这种情形属于哪一阶层？").finish();
		AppDriver.settle(500);
		assertTrue("picture kept: " + kept, kept.length() > 0);
		FaqDetailsActivity thread = openThread(faq, "附图：这种情形属于哪一阶层？");
		View row = findText(thread.getWindow().getDecorView(), "附图：这种情形属于哪一阶层？");
		// Climbs from the text view to the list row that holds it, so the row's own image view can
		// be checked.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		assertTrue(((ImageView) row.findViewById(R.id.question_image_all)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void onABoardWithoutVoiceAskHidesTheRecordButton() {
		FaqAllListActivity faq = openMyQuestions();
		FaqDetailsActivity detail = openThread(faq, "民事法律关系的客体有哪些？");
		detail.findViewById(R.id.bt_goon_ask).performClick();
		ActivityController<AskNewQuestionActivity> ask = open(AskNewQuestionActivity.class);
		// The record button is INVISIBLE rather than GONE, so it still takes up its place in the
		// layout.
		assertEquals(View.INVISIBLE, ask.get().findViewById(R.id.anq_record).getVisibility());
	}

	@Test
	public void backKeepsADraftThatMyListShowsReopensAndSubmits() throws JSONException {
		FaqAllListActivity faq = openMyQuestions();
		FaqDetailsActivity detail = openThread(faq, "犯罪构成的四要件与三阶层有何区别？");
		detail.findViewById(R.id.bt_goon_ask).performClick();
		ActivityController<AskNewQuestionActivity> ask = open(AskNewQuestionActivity.class);
		type(ask.get(), "草稿：不作为犯的成立条件");
		// Going back with typed text keeps it as a draft, which appears in my list with the state
		// 未发出.
		ask.get().onBackPressed();
		close(ask);
		AppDriver.settle(1000);
		assertTrue(rows(faq, R.id.lv_faq_all).toString(), rows(faq, R.id.lv_faq_all).contains("草稿：不作为犯的成立条件 | 未发出"));

		tapRow(faq, R.id.lv_faq_all, "草稿：不作为犯的成立条件");
		// Tapping a draft row opens the ask screen again, filled with the draft's text.
		ActivityController<AskNewQuestionActivity> draft = open(AskNewQuestionActivity.class);
		assertEquals("草稿：不作为犯的成立条件", ((EditText) draft.get().findViewById(R.id.anq_edit)).getText().toString());
		draft.get().findViewById(R.id.anq_edit).requestFocus();
		draft.get().findViewById(R.id.anq_submit).performClick();
		AppDriver.settle(2000);
		assertEquals("发布成功，答疑老师会在24小时内给您解答，敬请关注!", ShadowToast.getTextOfLatestToast());
		close(draft);
		AppDriver.settle(1000);

		JSONObject stored = last(FaqStore.of(server, "10001"));
		assertEquals("草稿：不作为犯的成立条件", stored.getString("content"));
		// The draft keeps the topic of the thread it was started from, 31002, and not the 31001
		// used in the earlier follow-up.
		assertEquals("31002", stored.getString("topicID"));
		List<String> rows = rows(faq, R.id.lv_faq_all);
		// Once submitted, the draft row is replaced by the sent question instead of staying
		// alongside it.
		assertFalse(rows.toString(), rows.contains("草稿：不作为犯的成立条件 | 未发出"));
		assertTrue(rows.toString(), rows.contains("草稿：不作为犯的成立条件 | 未回答"));
	}

	@Test
	public void anEditedDraftShowsItsNewTextInMyList() {
		FaqAllListActivity faq = openMyQuestions();
		FaqDetailsActivity detail = openThread(faq, "犯罪构成的四要件与三阶层有何区别？");
		detail.findViewById(R.id.bt_goon_ask).performClick();
		ActivityController<AskNewQuestionActivity> ask = open(AskNewQuestionActivity.class);
		type(ask.get(), "草稿一");
		ask.get().onBackPressed();
		close(ask);
		AppDriver.settle(1000);

		tapRow(faq, R.id.lv_faq_all, "草稿一");
		ActivityController<AskNewQuestionActivity> draft = open(AskNewQuestionActivity.class);
		type(draft.get(), "草稿二");
		draft.get().onBackPressed();
		close(draft);
		AppDriver.settle(1000);
		List<String> rows = rows(faq, R.id.lv_faq_all);
		assertTrue(rows.toString(), rows.contains("草稿二 | 未发出"));
		// Editing a draft replaces its text; the old draft does not remain as a second row.
		assertFalse(rows.toString(), rows.contains("草稿一 | 未发出"));
	}

	@Test
	public void titleBackWithoutTypingClosesAskAndKeepsNoDraft() {
		FaqAllListActivity faq = openMyQuestions();
		int before = rows(faq, R.id.lv_faq_all).size();
		FaqDetailsActivity detail = openThread(faq, "犯罪构成的四要件与三阶层有何区别？");
		detail.findViewById(R.id.bt_goon_ask).performClick();
		ActivityController<AskNewQuestionActivity> ask = open(AskNewQuestionActivity.class);
		ask.get().findViewById(R.id.anq_back).performClick();
		assertTrue(ask.get().isFinishing());
		close(ask);
		AppDriver.settle(500);
		// Leaving through the title bar's back button with nothing typed adds no draft row.
		assertEquals(before, rows(faq, R.id.lv_faq_all).size());
	}

	// ---- 5. a practice question's questions ----

	@Test
	public void practiceQuestionsAskListsItsQuestionsAndAsksANewOne() throws JSONException {
		Activity exam = openExam();
		// The exam screen's ask button opens the list of questions about the current practice
		// question.
		exam.findViewById(R.id.ask).performClick();
		Activity next = AppDriver.follow(5000);
		assertTrue(String.valueOf(next), next instanceof FaqTopicListActivity);
		AppDriver.settle(1000);
		assertEquals("针对该题目答疑", ((TextView) next.findViewById(R.id.tv_topic_title)).getText().toString());
		String shown = AppDriver.describe(next);
		assertTrue(shown, shown.contains("间接故意和过于自信的过失怎么区分？"));

		tapText(next, "间接故意和过于自信的过失怎么区分？");
		Activity thread = AppDriver.follow(5000);
		assertTrue(String.valueOf(thread), thread instanceof FaqDetailsActivity);
		AppDriver.settle(1000);
		assertTrue(AppDriver.describe(thread), AppDriver.describe(thread).contains("看行为人对结果是放任还是轻信能够避免。"));
		// The thread's header shows the stem of the practice question the thread belongs to.
		String header = ((TextView) thread.findViewById(R.id.tv_show_topic_content_all)).getText().toString();
		assertTrue(header, header.contains("我国刑法规定的犯罪故意包括哪两种？"));
		thread.findViewById(R.id.bt_show_topic_all).performClick();
		Activity question = AppDriver.follow(5000);
		assertTrue(String.valueOf(question), question instanceof ShowTopicActivity);
		assertTrue(AppDriver.describe(question), AppDriver.describe(question).contains("直接故意和间接故意"));
		String stem = ((TextView) question.findViewById(R.id.tv_exam_stem)).getText().toString();
		assertTrue(stem, stem.contains("我国刑法规定的犯罪故意包括哪两种？"));
		// shownText merges line breaks and runs of spaces, so the answer and analysis are compared
		// as single lines.
		assertEquals("正确答案 : A", shownText(question, R.id.tv_exam_result_error));
		assertEquals("名师详细解析: 直接故意与间接故意。", shownText(question, R.id.tv_exam_analysis));

		// The question list screen is still alive behind the thread, so its submit button can
		// start a new question.
		next.findViewById(R.id.bt_submit).performClick();
		ActivityController<AskNewQuestionActivity> ask = open(AskNewQuestionActivity.class);
		assertEquals(" 针对题目 ", ((TextView) ask.get().findViewById(R.id.anq_pointtype)).getText().toString());
		type(ask.get(), "为什么不选B？");
		ask.get().findViewById(R.id.anq_submit).performClick();
		AppDriver.settle(2000);
		assertEquals("发布成功，答疑老师会在24小时内给您解答，敬请关注!", ShadowToast.getTextOfLatestToast());
		close(ask);
		JSONObject stored = last(FaqStore.of(server, "10001"));
		assertEquals("为什么不选B？", stored.getString("content"));
		// A question about a practice question carries the practice question's id and faqType "2",
		// and its title is built from that id.
		assertEquals("9001", stored.getString("questionID"));
		assertEquals("2", stored.getString("faqType"));
		assertEquals("模拟试题：题号9001", stored.getString("title"));
	}

	@Test
	public void aPracticeQuestionWithoutQuestionsSendsTheUserToAsk() {
		Activity exam = openExam();
		com.obdera.chinalawedu.mobileClass.phone.practice.view.ViewFlow flow = find(exam.getWindow().getDecorView(),
				com.obdera.chinalawedu.mobileClass.phone.practice.view.ViewFlow.class);
		// Moves to the second practice question of the paper, which has no questions yet.
		flow.setSelection(1);
		AppDriver.settle(300);
		exam.findViewById(R.id.ask).performClick();
		Activity next = AppDriver.follow(5000);
		assertTrue(String.valueOf(next), next instanceof FaqTopicListActivity);
		assertEquals("9002", next.getIntent().getStringExtra("questionID"));
		AppDriver.settle(2500);
		assertEquals("没有答疑记录，请提问", ShadowToast.getTextOfLatestToast());
		// With no records, the list screen shows the toast, finishes itself and starts the ask
		// screen for the same practice question.
		assertTrue(next.isFinishing());
		Intent ask = shadowOf(next).getNextStartedActivity();
		assertEquals(AskNewQuestionActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("9002", ask.getStringExtra("questionID"));
	}

	// ---- helpers ----

	static void setNetwork(boolean on) {
		// Off clears the active network, so the app sees no connection at all. On installs a
		// connected WiFi network.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			shadowOf(cm).setActiveNetworkInfo(null);
			return;
		}
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// Sets the type name field directly, so getTypeName on this NetworkInfo returns "WIFI".
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Logs in on the login screen and waits for the bought course on the course page. */
	static CourseActivity login(String name, String password) {
		LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.userNameEditText)).setText(name);
		((EditText) login.findViewById(R.id.userPswEditText)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// Login can take longer than other steps, so follow waits up to 10 s.
		Activity next = AppDriver.follow(10000);
		assertTrue("login opened " + next, next instanceof CourseActivity);
		// Polls up to 50 times at 100 ms, about 5 s, until the course page shows the bought
		// course.
		for (int i = 0; i < 50 && findText(next.getWindow().getDecorView(), "刑法精讲班") == null; i++) {
			AppDriver.settle(100);
		}
		return (CourseActivity) next;
	}

	/** Twenty older unanswered questions of student01 on the 刑法精讲班 board, kept below the first page. */
	static void addOldQuestions(JSONArray all) throws JSONException {
		for (int i = 0; i < 20; i++) {
			// Ids run "39100" to "39119", so i = 0 gives "39100". faqID and topicID are equal.
			// Each later i gets a later createTime, so 旧问题0 is the oldest and falls past the first
			// page of twenty.
			all.put(new JSONObject().put("faqID", "39" + (100 + i)).put("topicID", "39" + (100 + i)).put("uid", "10001")
					.put("boardID", "301").put("faqType", "1").put("videoID", "v4011").put("questionID", "").put("pointID", "")
					.put("title", "").put("content", "旧问题" + i).put("createTime", "2025-01-01 08:" + (10 + i) + ":00")
					.put("isAnswer", "0").put("answerer", "").put("answer1", ""));
		}
	}

	/** The 刑法精讲班 board, opened from student01's course page through its Q&A tab. */
	static Activity openCoursesBoard() {
		CourseActivity home = login("student01", "123456");
		tapText(home, "刑法精讲班");
		Activity cware = AppDriver.follow(5000);
		AppDriver.settle(1000);
		// The course screen's Q&A tab opens the course's board.
		cware.findViewById(R.id.anim_one).performClick();
		Activity board = AppDriver.follow(5000);
		assertTrue(String.valueOf(board), board instanceof FaqSubjectActivity);
		AppDriver.settle(1000);
		return board;
	}

	/** Logs in as student01 and opens 答疑板 from the side menu. */
	static FaqAllListActivity openMyQuestions() {
		CourseActivity home = login("student01", "123456");
		tapMenu(home, "答疑板");
		Activity next = AppDriver.follow(5000);
		assertTrue(String.valueOf(next), next instanceof FaqAllListActivity);
		AppDriver.settle(1000);
		return (FaqAllListActivity) next;
	}

	/** Opens the side menu with the title bar's button and taps one of its entries. */
	static void tapMenu(BaseUiActivity activity, String entry) {
		// The button that opens the side menu is looked up by the fixed id 10001.
		activity.findViewById(10001).performClick();
		AppDriver.settle(400);
		assertTrue("menu not open", activity.slideMenu.isMenuOpen());
		ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			// Each drawer row is built fresh from the adapter, so its text can be searched even
			// when the row is not laid out.
			View row = drawer.getAdapter().getView(i, null, drawer);
			if (findText(row, entry) != null) {
				drawer.performItemClick(row, i, drawer.getItemIdAtPosition(i));
				AppDriver.settle(400);
				return;
			}
		}
		// Fails the test when no drawer row shows the entry.
		throw new AssertionError("no menu entry " + entry);
	}

	/** Taps the question's row in the list and brings up its thread. */
	static FaqDetailsActivity openThread(Activity list, String question) {
		tapRow(list, R.id.lv_faq_all, question);
		Activity next = AppDriver.follow(5000);
		assertTrue(String.valueOf(next), next instanceof FaqDetailsActivity);
		AppDriver.settle(1000);
		return (FaqDetailsActivity) next;
	}

	/** From the course page: the course, its practice centre, the first paper. */
	static Activity openExam() {
		CourseActivity home = login("student01", "123456");
		tapText(home, "刑法精讲班");
		Activity cware = AppDriver.follow(5000);
		AppDriver.settle(1000);
		tapText(cware, "刑法章节练习");
		Activity papers = AppDriver.follow(5000);
		AppDriver.settle(1000);
		tapText(papers, "刑法模拟试卷一");
		Activity exam = AppDriver.follow(5000);
		assertNotNull(exam);
		AppDriver.settle(1500);
		return exam;
	}

	/** Brings up the next started screen of the type, keeping its controller so that it can be closed as the phone does. */
	static <T extends Activity> ActivityController<T> open(Class<T> type) {
		Intent next = null;
		// Polls for about 5 s, 50 times at 100 ms. getNextStartedActivity removes the intent it
		// returns, so each started screen is picked up once.
		for (int i = 0; i < 50 && next == null; i++) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				AppDriver.settle(100);
			}
		}
		assertNotNull("nothing started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Robolectric only records the started intent, so the screen is built here from that
		// intent and taken through create, start and resume.
		ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
		AppDriver.settle(500);
		return controller;
	}

	/** A finished screen is destroyed, as the phone does. */
	static void close(ActivityController<? extends Activity> controller) {
		// Requires that the screen already finished itself; only then is it taken down through
		// pause, stop and destroy.
		assertTrue("still open", controller.get().isFinishing());
		controller.pause().stop().destroy();
		AppDriver.settle(300);
	}

	/** Types into the question box as a user does (the box takes the focus). */
	static void type(AskNewQuestionActivity ask, String text) {
		EditText edit = (EditText) ask.findViewById(R.id.anq_edit);
		// Focus comes first, so the text lands in the box the way a user's typing would.
		edit.requestFocus();
		edit.setText(text);
	}

	/** The rows the question list shows: each row's question text and state. */
	static List<String> rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		// A list with no adapter yields no rows, and adapter items that are not FaqEntity are
		// skipped.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof FaqEntity) {
				// A null convertView makes the adapter build a new row for each item.
				View row = list.getAdapter().getView(i, null, list);
				rows.add(((TextView) row.findViewById(R.id.tv_question_content)).getText() + " | "
						+ ((TextView) row.findViewById(R.id.tv_if_question)).getText());
			}
		}
		return rows;
	}

	/** Taps the list row that shows the question text. */
	static void tapRow(Activity activity, int listId, String text) {
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof FaqEntity) {
				View row = list.getAdapter().getView(i, null, list);
				// The text must match the whole question text, not just part of it.
				if (text.equals(((TextView) row.findViewById(R.id.tv_question_content)).getText().toString())) {
					list.performItemClick(row, i, list.getItemIdAtPosition(i));
					return;
				}
			}
		}
		// The failure message lists the rows that are shown, to help find a wrong or missing text.
		throw new AssertionError("no row " + text + " in " + rows(activity, listId));
	}

	/** Taps the shown row of any list that holds the text. */
	static void tapText(Activity activity, String text) {
		View row = findText(activity.getWindow().getDecorView(), text);
		assertNotNull("no row " + text + "\n" + AppDriver.describe(activity), row);
		tapRowOf(row);
	}

	/**
	 * The view must lie inside an AdapterView. The loop climbs parents until it reaches the row
	 * directly under the list, then clicks that row at its own position.
	 */
	static void tapRowOf(View view) {
		View row = view;
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	static View findText(View root, String text) {
		// A view that is not VISIBLE, whether INVISIBLE or GONE, is skipped along with everything
		// under it.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Compares the trimmed text with the whole search text. The search goes depth first and
		// returns the first match.
		if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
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

	/**
	 * Depth-first search for the first view of the given type. Unlike findText, it does not check
	 * visibility.
	 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Scrolls the question list to its end and taps its 查看更多 footer. */
	static void tapLoadMore(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv_faq_all);
		// Scrolls by half the list's height, at most 20 times, until the last item is in view, so
		// that the footer is laid out.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
			AppDriver.settle(100);
		}
		View more = findText(list, "查看更多");
		// The failure message records the list's count, visible range, height and child count, to
		// show why the footer was not found.
		assertNotNull("no 查看更多 " + list.getCount() + " " + list.getFirstVisiblePosition() + "-" + list.getLastVisiblePosition() + " h=" + list.getHeight() + " kids=" + list.getChildCount(), more);
		more.performClick();
		AppDriver.settle(1500);
	}

	/** Drags the list down far enough to refresh it and lets go. */
	static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Twenty moves, from y 150 to 1100 in steps of 50, after a press at y 100. This drags the
		// list a thousand pixels down before letting go.
		for (int y = 150; y <= 1100; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1100, 0));
	}

	/** A view's text with its white space run together. */
	static String shownText(Activity activity, int id) {
		// For example, "A\n  B " becomes "A B".
		return ((TextView) activity.findViewById(id)).getText().toString().replaceAll("\\s+", " ").trim();
	}

	static JSONObject last(JSONArray array) throws JSONException {
		// Returns the newest entry of the array. On an empty array the index is -1 and
		// getJSONObject throws a JSONException.
		return array.getJSONObject(array.length() - 1);
	}
}
