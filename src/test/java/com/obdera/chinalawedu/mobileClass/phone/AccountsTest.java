/*
 * Drives the app's account flows end to end under Robolectric. A stub server, started once for the
 * class, answers the app's network requests. Before each test, newProcess imitates a new start of
 * the app, dropping in-memory state but keeping preferences and the database. The tests launch
 * screens through AppDriver, type into the login or register fields, press the buttons and then
 * check the started activity, the PageExtra session, AppSettings and the local user database.
 * Replies are delivered on the main looper, so the helpers poll with AppDriver.settle until a
 * toast, a started activity or a finishing screen appears, failing after a timeout.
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
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.LearningSummary;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.UserDao;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.BaseUiActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.GuideActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.LoginAutoActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.RegisterActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.SplashActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.TransferActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.util.CourseDialogHelper;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.CourseClassNewActivity;
import com.obdera.chinalawedu.mobileClass.phone.player.ui.SinglePlayerController;
import com.obdera.chinalawedu.mobileClass.phone.shopping.ui.ShoppingActivity;
import com.obdera.chinalawedu.mobileClass.phone.trylisten.ui.TryListenActivity;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.db.DatabaseHelper;
import com.obdera.frame.session.SessionManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * Accounts: login (online and offline), the saved login, the login dialog, register, logout and
 * the deep link, each from its screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** A fresh install (the test application puts the phone on Wi-Fi). */
	@Before
	public void freshInstall() {
		// Runs before every test, so the session fields, singletons and request queue left by the
		// previous test cannot leak into the next.
		newProcess();
	}

	// ---- 1. login

	@Test
	public void loginStoresTheUserAndOpensTheCourses() {
		LoginActivity screen = AppDriver.launch(LoginActivity.class, new Intent());
		login(screen, "student01", "123456");
		Intent next = nextStarted(10000);
		assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertTrue(PageExtra.isHistorySynced());
		assertEquals("10001", PageExtra.getUid());
		assertEquals("student01", PageExtra.loadCachedToken());
		assertEquals("10001", AppSettings.getInstance().getStringValue("lastuserid"));
		LearningSummary cached = new UserDao(screen).findUser("10001");
		assertEquals("student01", cached.getTitle());
		// This checks only that the stored content differs from the typed password, not any
		// particular encoding.
		assertFalse("the password is kept encrypted", "123456".equals(cached.getContent()));
	}

	/** The password goes in the login request's body, never in the address it asks for. */
	@Test
	public void loginKeepsThePasswordOutOfTheAddress() {
		// A thread-safe list, since Volley may call finished listeners off the test thread.
		java.util.List<com.android.volley.Request<?>> sent = new java.util.concurrent.CopyOnWriteArrayList<com.android.volley.Request<?>>();
		com.android.volley.RequestQueue.RequestFinishedListener<Object> listener = sent::add;
		BaseApplication.getRequestQueue().addRequestFinishedListener(listener);
		try {
			login(AppDriver.launch(LoginActivity.class, new Intent()), "student01", "123456");
			assertEquals(CourseActivity.class.getName(), nextStarted(10000).getComponent().getClassName());
		} finally {
			// Removed in finally so a failed assertion does not leave the listener registered on
			// the queue.
			BaseApplication.getRequestQueue().removeRequestFinishedListener(listener);
		}
		boolean loginSent = false;
		for (com.android.volley.Request<?> request : sent) {
			// The |= sets the flag if any request hits the login path, while the assertion below
			// checks every URL.
			loginSent |= request.getUrl().endsWith("/courseapi/user_login");
			assertFalse(request.getUrl(), request.getUrl().contains("passwd"));
		}
		assertTrue("no login request", loginSent);
	}

	@Test
	public void loginOpensTheScreenTheSlideMenuExtraNames() {
		// The slide-menu extra chooses the screen opened after login instead of the default
		// CourseActivity.
		Intent intent = new Intent().putExtra(BaseUiActivity.slideMenuTag, 101);
		login(AppDriver.launch(LoginActivity.class, intent), "student01", "123456");
		Intent next = nextStarted(10000);
		assertEquals(ShoppingActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheFailureMessage() {
		LoginActivity screen = AppDriver.launch(LoginActivity.class, new Intent());
		login(screen, "student01", "000000");
		// The failure text comes from the server's reply, so the test waits for it rather than
		// reading the latest toast at once.
		awaitToast("密码错误，请重试", 5000);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(PageExtra.isHistorySynced());

		// Reuses the same screen, so a second attempt works without a relaunch.
		login(screen, "nobody", "123456");
		awaitToast("学员代码不存在，请检查输入是否正确", 5000);
	}

	@Test
	public void emptyFieldsShowThePrompt() {
		LoginActivity screen = AppDriver.launch(LoginActivity.class, new Intent());
		login(screen, "", "123456");
		// No waiting here: the empty-field prompts are raised by the click itself, before any
		// request.
		assertEquals("请输入学员代码", ShadowToast.getTextOfLatestToast());
		login(screen, "student01", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Lets anything still queued run, so the null check below would catch a late start.
		AppDriver.settle(500);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	// ---- 2. offline login

	@Test
	public void offlineLoginChecksTheCachedUser() {
		login(AppDriver.launch(LoginActivity.class, new Intent()), "student01", "123456");
		assertNotNull(nextStarted(10000));
		// With lastlogin at 0 the restarted process does not restore the session, and the user
		// must log in again.
		AppSettings.getInstance().putIntValue("lastlogin", 0); // logged out since, as the side menu's logout leaves it
		newProcess();
		// Comes after newProcess because newProcess runs Application.onCreate again, which puts
		// the phone back on Wi-Fi.
		offline();

		LoginActivity screen = AppDriver.launch(LoginActivity.class, new Intent());
		assertEquals("the last user's name is filled in", "student01",
				((EditText) screen.findViewById(R.id.userNameEditText)).getText().toString());
		login(screen, "student01", "654321");
		// The offline check runs against the local database with no request, so its toast is there
		// right after the click.
		assertEquals("本地登录失败，请检查学员代码或密码是否正确", ShadowToast.getTextOfLatestToast());
		assertFalse(PageExtra.isHistorySynced());

		login(screen, "student01", "123456");
		assertEquals("本地登录成功", ShadowToast.getTextOfLatestToast());
		Intent next = nextStarted(3000);
		assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(PageExtra.isHistorySynced());
		assertEquals("10001", PageExtra.getUid());
	}

	// ---- 3. saved login

	@Test
	public void savedLoginGoesFromTheSplashToTheCourses() {
		login(AppDriver.launch(LoginActivity.class, new Intent()), "student01", "123456");
		assertNotNull(nextStarted(10000));
		newProcess();
		// The session is restored by newProcess's Application.onCreate, before any screen is
		// launched.
		assertTrue("the new start restores the login", PageExtra.isHistorySynced());
		assertEquals("10001", PageExtra.getUid());

		AppDriver.launch(SplashActivity.class, new Intent());
		Intent next = nextStarted(10000);
		assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
	}

	// ---- 4. login dialog

	@Test
	public void loginDialogLogsInAndReturnsTheChaptersToItsCaller() {
		// A bare Activity acts as the caller, so the intent and request code the dialog starts can
		// be read from its shadow.
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		CourseDialogHelper.showLoginDialog(caller, "401", "cw401", "请先登录后下载");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(300);
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(LoginAutoActivity.class.getName(), started.intent.getComponent().getClassName());
		// A non-negative request code shows the screen was started for a result, since Android
		// treats a negative code as no result wanted.
		assertTrue("the caller waits for the result", started.requestCode >= 0);

		LoginAutoActivity screen = AppDriver.launch(LoginAutoActivity.class, started.intent);
		login(screen, "student01", "123456");
		// LoginAutoActivity finishes itself with a result instead of starting a screen, so the
		// test waits on isFinishing.
		waitUntilFinishing(screen, 10000);
		assertTrue("the subjects were fetched", StudyDao.isSubjectBought("201", "10001"));
		Intent result = shadowOf(screen).getResultIntent();
		assertNotNull("no result", result);
		@SuppressWarnings("unchecked")
		ArrayList<CourseDetail> chapters = (ArrayList<CourseDetail>) result.getSerializableExtra("videoChapters");
		// The stub data gives two chapters holding two videos in total.
		assertEquals(2, chapters.size());
		int videos = 0;
		for (CourseDetail chapter : chapters) {
			videos += chapter.getChapters().size();
		}
		assertEquals(2, videos);
		assertEquals("http://localhost/media/v4011.mp4", findVideo(chapters, "v4011"));
	}

	@Test
	public void afterTheLoginDialogsLoginTheChapterListPlaysAPaidVideo() {
		// a guest opens 刑法精讲班 from the trial list, then its first courseware
		TryListenActivity trial = AppDriver.launch(TryListenActivity.class, new Intent());
		ExpandableListView courses = StartTest.find(trial.getWindow().getDecorView(), ExpandableListView.class, null);
		assertTrue(ChaptersTest.waitFor(() -> courses.getCount() == 4, 5000));
		// Position 3 is the fourth course group, the one named in the comment above.
		courses.performItemClick(courses.getChildAt(3), 3, 3);
		Activity cware = AppDriver.follow(5000);
		GridView wares = StartTest.find(cware.getWindow().getDecorView(), GridView.class, null);
		assertTrue(ChaptersTest.waitFor(() -> wares.getChildCount() > 0, 5000));
		wares.performItemClick(wares.getChildAt(0), 0, 0);
		Activity list = AppDriver.follow(5000);
		assertTrue(ChaptersTest.waitFor(() -> ChaptersTest.videoList(list).getCount() >= 5, 5000));

		// Row 2 needs a login, so a guest's tap brings up the login dialog; its positive button
		// opens the login screen.
		ChaptersTest.tapRow(list, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity screen = AppDriver.follow(3000);
		login(screen, "student01", "123456");
		waitUntilFinishing(screen, 10000);
		// Hands the login screen's result to the list by hand, so the list sees the login before
		// the second tap on the same row.
		shadowOf(list).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		ChaptersTest.tapRow(list, 2);
		Intent play = nextStarted(3000);
		assertEquals(CourseClassNewActivity.class.getName(), play.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		ArrayList<CourseDetail> chapters = (ArrayList<CourseDetail>) play.getSerializableExtra("videoChapters");
		assertEquals("http://localhost/media/v4011.mp4", findVideo(chapters, "v4011"));
	}

	// ---- 5. register

	@Test
	public void registerChecksTheFieldsRegistersAndLogsTheNewUserIn() {
		RegisterActivity screen = AppDriver.launch(RegisterActivity.class, new Intent());
		EditText name = screen.findViewById(R.id.userNameEditText);
		EditText password = screen.findViewById(R.id.userPswEditText);
		name.requestFocus();
		name.setText("student01");
		// Moving focus from the name field to the password field makes the screen check the name,
		// which the awaited toast shows.
		password.requestFocus();
		awaitToast("学员代码已经存在", 5000);
		fillRegister(screen, "student01", "abcdef", "王五", "13800138000");
		assertEquals("学员代码已经存在", ShadowToast.getTextOfLatestToast());

		name.requestFocus();
		name.setText("student09");
		password.requestFocus();
		// Gives the check for the new name time to finish, so it does not race the field checks
		// below.
		AppDriver.settle(1000);
		fillRegister(screen, "student09", "abc", "王五", "13800138000");
		assertEquals("密码不符合规则", ShadowToast.getTextOfLatestToast());
		fillRegister(screen, "student09", "abcdef", "王五", "12345");
		assertEquals("输入的电话号码有误", ShadowToast.getTextOfLatestToast());

		fillRegister(screen, "student09", "abcdef", "王五", "13800138000");
		Intent next = nextStarted(10000);
		assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(PageExtra.isHistorySynced());
		String uid = PageExtra.getUid();
		// The new uid must be non-empty and differ from 10001 and 10002, the stub's two existing
		// users.
		assertFalse("the new user has an id of its own", uid.isEmpty() || "10001".equals(uid) || "10002".equals(uid));
		assertEquals("student09", new UserDao(screen).findUser(uid).getTitle());
	}

	// ---- 6. logout

	@Test
	public void logoutClearsTheSessionAndTheNextStartShowsTheGuide() {
		login(AppDriver.launch(LoginActivity.class, new Intent()), "student01", "123456");
		BaseUiActivity courses = (BaseUiActivity) AppDriver.follow(10000);
		assertEquals("注销", courses.slideMenu.getLoginOutButton().getText().toString());
		courses.slideMenu.getLoginOutButton().performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的下载课程和学习记录须在登录状态下使用,是否继续退出?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle(300);
		Intent next = shadowOf(courses).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(PageExtra.isHistorySynced());
		// Logout leaves the uid as an empty string, the same value newProcess resets it to.
		assertEquals("", PageExtra.getUid());

		newProcess();
		assertFalse(PageExtra.isHistorySynced());
		AppDriver.launch(SplashActivity.class, new Intent());
		// Unlike after a saved login, the splash now leads to the guide.
		assertEquals(GuideActivity.class.getName(), nextStarted(10000).getComponent().getClassName());
	}

	// ---- 7. deep link

	@Test
	public void deepLinkLogsInFirstThenPlaysTheVideoWithItsHandout() {
		// The array holds a courseware id and a video id. A user who is not logged in is sent to
		// login first, and the login intent carries the extra_from_transfer marker.
		Intent link = new Intent().putExtra("extra_string_array", new String[] { "cw401", "v4012" });
		AppDriver.launch(TransferActivity.class, link);
		Activity login = AppDriver.follow(5000);
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		assertEquals("extra_from_transfer", login.getIntent().getStringExtra("extra_from_transfer"));

		login((LoginActivity) login, "student01", "123456");
		Intent intent = nextStarted(10000);
		assertEquals(SinglePlayerController.class.getName(), intent.getComponent().getClassName());
		assertEquals("cw401", intent.getStringExtra("cwID"));
		// cwID keeps the linked id as given, while cwareID carries it without its cw prefix.
		assertEquals("401", intent.getStringExtra("cwareID"));
		SinglePlayerController screen = openPlayer(intent);
		media.playing("v4012");
		assertTrue("no handout", ChaptersTest.waitFor(() -> screen.paperUI.loader.getContent() != null
				&& screen.paperUI.loader.getContent().contains("犯罪客体"), 5000));
		PlayerTest.watch(35);
		assertEquals("the handout follows the video", "node02", screen.paperUI.getDivID());
		screen.findViewById(R.id.favoritesButton).performClick();
		assertEquals("课程已收藏", ShadowToast.getTextOfLatestToast());
		// The arguments are the video id, an empty value, the courseware id and the user id.
		assertTrue(new com.obdera.chinalawedu.mobileClass.phone.course.db.FavoriteDao(screen).isFavorite("v4012", "", "401", "10001"));
		assertEquals("第二讲 犯罪构成", ((android.widget.TextView) screen.findViewById(R.id.titleTextView)).getText().toString());
		screen.findViewById(R.id.bt_note).performClick();
		assertEquals("第二讲 犯罪构成", shadowOf(screen).getNextStartedActivity().getStringExtra("videoName"));
	}

	@Test
	public void deepLinkForACourseNotBoughtOpensTheShop() {
		login(AppDriver.launch(LoginActivity.class, new Intent()), "student02", "654321");
		assertNotNull(nextStarted(10000));
		Intent link = new Intent().putExtra("extra_string_array", new String[] { "cw401", "v4011" });
		AppDriver.launch(TransferActivity.class, link);
		Intent shop = nextStarted(10000);
		assertEquals(ShoppingActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("201", shop.getStringExtra("subjectId"));
	}

	/** A start without a course to open does not open the course an earlier link named. */
	@Test
	public void transferWithoutACourseDoesNotReopenTheLastLinkedOne() {
		login(AppDriver.launch(LoginActivity.class, new Intent()), "student01", "123456");
		assertNotNull(nextStarted(10000));
		AppDriver.launch(TransferActivity.class, new Intent().putExtra("extra_string_array", new String[] { "cw401", "v4011" }));
		assertEquals(SinglePlayerController.class.getName(), nextStarted(10000).getComponent().getClassName());
		// An intent with no array must not reuse the ids from the previous link.
		AppDriver.launch(TransferActivity.class, new Intent());
		Intent next = nextStarted(10000);
		assertFalse(next.toString(), SinglePlayerController.class.getName().equals(next.getComponent().getClassName()));
	}

	@Test
	public void unpluggedHeadsetAndACallPauseTheVideoAndTheCallsEndResumesIt() {
		login(AppDriver.launch(LoginActivity.class, new Intent()), "student01", "123456");
		assertNotNull(nextStarted(10000));
		AppDriver.launch(TransferActivity.class, new Intent().putExtra("extra_string_array", new String[] { "cw401", "v4011" }));
		SinglePlayerController screen = openPlayer(nextStarted(10000));
		ShadowMediaPlayer player = media.playing();
		// A headset-plug broadcast whose state is 0 means the headset was removed.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		AppDriver.settle(300);
		assertFalse("still playing after the headset was unplugged", player.isReallyPlaying());

		screen.findViewById(R.id.playButton).performClick();
		assertTrue(player.isReallyPlaying());
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE));
		// Ringing must pause playback, and the return to idle below must resume it.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		AppDriver.settle(300);
		assertFalse("still playing while the phone rings", player.isReallyPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		AppDriver.settle(300);
		assertTrue("not resumed after the call", player.isReallyPlaying());
	}

	/** Back pauses the video and asks; leaving then keeps the position the video was paused at. */
	@Test
	public void leavingThePlayerThroughBackKeepsThePositionPlayed() {
		login(AppDriver.launch(LoginActivity.class, new Intent()), "student01", "123456");
		assertNotNull(nextStarted(10000));
		AppDriver.launch(TransferActivity.class, new Intent().putExtra("extra_string_array", new String[] { "cw401", "v4011" }));
		SinglePlayerController screen = openPlayer(nextStarted(10000));
		media.playing("v4011");
		PlayerTest.watch(20);
		screen.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		// exitDialog is private, so it is read by reflection; its exit button leaves the player.
		android.widget.PopupWindow ask = ReflectionHelpers.getField(screen, "exitDialog");
		ask.getContentView().findViewById(R.id.bt_exit).performClick();
		int saved = PlayerTest.localPosition("v4011");
		// The bound leaves a little slack below the 20 passed to watch, since the saved position
		// can lag the playback.
		assertTrue("position kept " + saved, saved >= 18);
	}

	/** Keeps the media players the app created and waits for them, as in the classroom's tests. */
	final PlayerTest media = new PlayerTest();

	/** Brings up the single-video player on a phone whose media player opens the course videos (60 s each). */
	SinglePlayerController openPlayer(Intent intent) {
		// Every media source reports a 60000 ms duration. The create listener records each
		// player's shadow in media.players so media.playing can find it. Both hooks are set before
		// launch so the player created during launch is caught.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> media.players.add(shadow));
		SinglePlayerController screen = AppDriver.launch(SinglePlayerController.class, intent);
		PlayerTest.showSurface((SurfaceView) screen.findViewById(R.id.surfaceView));
		return screen;
	}

	// ---- helpers

	private static void login(Activity screen, String name, String password) {
		((EditText) screen.findViewById(R.id.userNameEditText)).setText(name);
		((EditText) screen.findViewById(R.id.userPswEditText)).setText(password);
		// Works on any screen with these three ids; LoginActivity, LoginAutoActivity and the
		// follow-on screen of the login dialog all use it.
		screen.findViewById(R.id.login_btn).performClick();
	}

	private static void fillRegister(Activity screen, String name, String password, String realName, String phone) {
		((EditText) screen.findViewById(R.id.userNameEditText)).setText(name);
		((EditText) screen.findViewById(R.id.userPswEditText)).setText(password);
		((EditText) screen.findViewById(R.id.userTrueNameEditText)).setText(realName);
		((EditText) screen.findViewById(R.id.userPhoneEditText)).setText(phone);
		// All four fields are set before the click, so each call checks one full form.
		screen.findViewById(R.id.register_btn).performClick();
	}

	/**
	 * Returns the URL of the first video with the given id in any chapter, or null when none
	 * matches. A null then shows up as a failing assertEquals.
	 */
	private static String findVideo(ArrayList<CourseDetail> chapters, String videoId) {
		for (CourseDetail chapter : chapters) {
			for (int i = 0; i < chapter.getChapters().size(); i++) {
				if (videoId.equals(chapter.getChapters().get(i).getVideoId())) {
					return chapter.getChapters().get(i).getVideoUrl();
				}
			}
		}
		return null;
	}

	/** Waits, with the looper running, until the latest toast reads the given text. */
	private static void awaitToast(String expected, long timeoutMillis) {
		// Uses a wall-clock deadline and runs the looper 100 ms per round. The final assertEquals
		// gives a readable failure when the text never appeared.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!expected.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			AppDriver.settle(100);
		}
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	/** The next activity the app starts (not brought up), waiting with the looper running. */
	private static Intent nextStarted(long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			// Starts are read from the application's shadow, so a start from any screen is seen.
			// Each read takes the intent off the queue, so the next call returns a later start.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			if (System.currentTimeMillis() > end) {
				// The last toast usually carries the app's error, which makes a timeout easier to
				// read.
				throw new AssertionError("no activity started; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			AppDriver.settle(100);
		}
	}

	private static void waitUntilFinishing(Activity activity, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		// Polls the same way as awaitToast, 100 ms of looper time per round until the wall-clock
		// deadline.
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			AppDriver.settle(100);
		}
		assertTrue(activity.getClass().getSimpleName() + " did not finish; last toast: " + ShadowToast.getTextOfLatestToast(),
				activity.isFinishing());
	}

	/** The phone loses its network. */
	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the connectivity manager reports no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * A new start of the app's process: the static session, the singletons and the request queue
	 * that a process holds are dropped, what is stored (preferences, database) stays, and the
	 * Application starts again.
	 */
	private static void newProcess() {
		// These are the values a logged-out, newly started process holds; the logout test checks
		// the same empty uid.
		PageExtra.uid = "";
		PageExtra.userName = "";
		PageExtra.courseId = "";
		PageExtra.historySynced = false;
		PageExtra.behaviorSynced = false;
		// Clearing the singletons makes their next use build new instances, which read their state
		// again from storage.
		ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
		ReflectionHelpers.setStaticField(SessionManager.class, "instance", null);
		// Volley keeps a request "in flight" until its reply is delivered on the main looper; a
		// delivery that an earlier test left queued never runs, and would hold back every later
		// request with the same cache key. A new process has a queue of its own.
		BaseApplication.getRequestQueue().stop();
		ReflectionHelpers.setStaticField(BaseApplication.class, "requestQueue", null);
		DatabaseHelper.getInstance().close();
		Application app = RuntimeEnvironment.getApplication();
		// Runs last, after all in-memory state is cleared, so the restarted application rebuilds
		// it from preferences and the database; the saved-login test relies on this to restore the
		// session.
		app.onCreate();
	}
}
