/*
 * Drives the app from the login screen through the course list and a courseware into the chapter
 * screen, then checks its chapter and video rows and the manage mode's download, pause, resume and
 * delete buttons. It also covers a reopened list, a move off Wi-Fi and a head file that cannot be
 * written. One stub server serves the whole class, and each test is framed by freshProcess and
 * endOfProcess, which reset the app's static state and let the download service stop. Robolectric
 * does not run started services by itself, so runStartedServices builds and starts them, keeping
 * the download service in the shared downloads field. Every wait polls AppDriver.settle under a
 * time limit.
 */
package com.obdera.chinalawedu.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.sync.SyncService;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.db.DownloadDao;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.ChapterAndDownloadActivity;
import com.obdera.chinalawedu.mobileClass.phone.download.service.DownloadService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The courseware's chapter list and its downloads. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {

	/**
	 * Shared by every test; tests raise its mediaDelayMs to slow media responses and read its
	 * mediaRequests list.
	 */
	static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the class, since the login, the course lists and every download go to
		// this server.
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The phone is on Wi-Fi and its SD card has room. */
	@Before
	public void phone() {
		// Runs before anything is launched, so no static state an earlier test left in the shared
		// JVM is read by this one.
		freshProcess();
		onWifi();
		Environment.getExternalStorageDirectory().mkdirs();
		// Registers the SD card with 100000 blocks, 50000 of them free and 50000 available, so a
		// free-space query on it sees half the card free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// Clears any delay a previous test set, before the first request of this one.
		server.mediaDelayMs = 0;
	}

	@After
	public void endProcess() {
		// Cleared before the wait below so a slowed download can end quickly and the service can
		// stop itself.
		server.mediaDelayMs = 0;
		endOfProcess();
	}

	/**
	 * The download thread of the app outlives the test: lets it finish; the settings this test's
	 * app stored are not carried into the next test.
	 */
	static void endOfProcess() {
		// Polls up to 100 times at 100 ms each, about ten seconds, until the download service has
		// stopped itself; it does nothing when this test started no download service.
		for (int i = 0; i < 100 && downloads != null && !Shadows.shadowOf(downloads.get()).isStoppedBySelf(); i++) {
			AppDriver.settle(100);
		}
		// Dropped so the next test builds a new service instead of sending starts to this one.
		downloads = null;
		ReflectionHelpers.setStaticField(com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings.class, "instance", null);
		ReflectionHelpers.setStaticField(com.obdera.frame.cwarepackage.download.model.DownloadManager.class, "instance", null);
	}

	/**
	 * Robolectric runs every test in the same JVM: what a new app process would start with is set
	 * here (settings read from this test's app, its database on this test's SD card, an empty
	 * download queue, the sync service's first start).
	 */
	static void freshProcess() {
		ReflectionHelpers.setStaticField(com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings.class, "instance", null);
		ReflectionHelpers.setStaticField(com.obdera.frame.cwarepackage.download.model.DownloadManager.class, "instance", null);
		com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager.getInstance().reopen();
		// Both the waiting tasks and the current task are cleared, so no download from an earlier
		// test is picked up again.
		com.obdera.frame.cwarepackage.download.DownloadQueue.getPendingTasks().clear();
		com.obdera.frame.cwarepackage.download.DownloadQueue.clearCurrentTask();
		ReflectionHelpers.setStaticField(SyncService.class, "startCount", 1);
	}

	static void onWifi() {
		// The type constant and the name given here must agree, as they do on a phone.
		network(ConnectivityManager.TYPE_WIFI, "WIFI");
	}

	static void network(int type, String name) {
		// Builds a connected NetworkInfo of the given type and makes it the active network that
		// the app's ConnectivityManager reports.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is written by reflection so getTypeName() returns the given name.
		ReflectionHelpers.setField(info, "mTypeName", name);
		Shadows.shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Logs in, opens the first course of "my courses", then taps its first courseware. */
	static ChapterAndDownloadActivity openChapters(String user, String password) {
		// Each step below waits through AppDriver.follow for the activity the last click started;
		// follow returns null on timeout, which the asserts then report.
		LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.userNameEditText)).setText(user);
		((EditText) login.findViewById(R.id.userPswEditText)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		Activity courses = AppDriver.follow(10000);
		assertNotNull("login opened nothing", courses);
		ExpandableListView list = null;
		// Polls up to 50 times, about five seconds, until the list has at least three rows,
		// because the tap below uses row 2.
		for (int i = 0; i < 50 && (list == null || list.getCount() < 3); i++) {
			AppDriver.settle(100);
			list = StartTest.find(courses.getWindow().getDecorView(), ExpandableListView.class, null);
		}
		assertNotNull("no course list", list);
		// row 0 is the pull-to-refresh header, row 1 the subject, row 2 its first course
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		Activity cware = AppDriver.follow(5000);
		assertNotNull("the course opened nothing", cware);
		GridView wares = null;
		// Waits until the grid has built at least one child view, since its first child is tapped.
		for (int i = 0; i < 50 && (wares == null || wares.getChildCount() == 0); i++) {
			AppDriver.settle(100);
			wares = StartTest.find(cware.getWindow().getDecorView(), GridView.class, null);
		}
		wares.performItemClick(wares.getChildAt(0), 0, 0);
		Activity chapters = AppDriver.follow(5000);
		assertTrue(String.valueOf(chapters), chapters instanceof ChapterAndDownloadActivity);
		// Waits for at least five rows in the video list, because the tests tap flat position 4.
		for (int i = 0; i < 50 && videoList(chapters).getCount() < 5; i++) {
			AppDriver.settle(100);
		}
		return (ChapterAndDownloadActivity) chapters;
	}

	static ExpandableListView videoList(Activity chapters) {
		return (ExpandableListView) chapters.findViewById(R.id.video_list);
	}

	/** Taps the row at the flat position: 0 is the list's header, then each chapter followed by its videos. */
	static void tapRow(Activity chapters, int position) {
		ExpandableListView list = videoList(chapters);
		// getChildAt counts only the rows on screen, so the flat position is offset by the first
		// visible one: with position 2 first on screen, position 4 is child 2.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// performItemClick hands the row to the list's click listener as a user tap would,
		// together with the adapter's id for that position.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppDriver.settle(100);
	}

	/** The texts the list shows, one per row. */
	static List<String> rows(Activity chapters) {
		List<String> texts = new ArrayList<String>();
		// describe lists every visible text of the screen, not only the list, after a first line
		// holding the class name and title; trimming removes its indentation so rows compare by
		// plain text.
		for (String line : AppDriver.describe(chapters).split("\n")) {
			texts.add(line.trim());
		}
		return texts;
	}

	/**
	 * The download service that keeps running across starts within one test; null when none has
	 * been started or after endOfProcess.
	 */
	static ServiceController<DownloadService> downloads;

	/** Starts the services the app asked for, as the system does (a running service gets the new start). */
	static void runStartedServices() {
		Intent intent;
		// Drains the application's queue of started-service intents in order, so each start is
		// handled once.
		while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			if (name.equals(DownloadService.class.getName())) {
				// A new controller is made only when there is none or the old one stopped itself;
				// otherwise the running instance gets onStartCommand again, as the system would
				// deliver it.
				if (downloads == null || Shadows.shadowOf(downloads.get()).isStoppedBySelf()) {
					downloads = Robolectric.buildService(DownloadService.class, intent).create();
				}
				// Every start passes flags 0 and start id 1.
				downloads.startCommand(0, 1);
			} else if (name.equals(SyncService.class.getName())) {
				// Each sync start builds and creates a fresh service, and its controller is not
				// kept.
				Robolectric.buildService(SyncService.class, intent).create().startCommand(0, 1);
			}
		}
	}

	/**
	 * Polls the condition with 100 ms of the main looper between checks; returns true as soon as
	 * it holds and false once the time is past. The condition is tested before the clock on each
	 * pass, so it is checked one last time after the final settle.
	 */
	static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			AppDriver.settle(100);
		}
		return true;
	}

	/**
	 * The courseware id the tests check; the videos v4011 and v4012, in chapters c41 and c42,
	 * belong to it.
	 */
	static final String CWARE = "401";

	@Test
	public void coursewareListsItsChaptersAndVideosAndGetsTheDownloadRight() {
		ChapterAndDownloadActivity chapters = openChapters("student01", "123456");
		AppDriver.settle(500);
		List<String> rows = rows(chapters);
		assertTrue(rows.toString(), rows.contains("刑法总论"));
		// indexOf gives -1 for a missing text, so these order checks pass only together with texts
		// that exist, such as the subject row checked above.
		assertTrue(rows.toString(), rows.indexOf("第一章 刑法概说") < rows.indexOf("第一讲 刑法的基本原则"));
		assertTrue(rows.toString(), rows.indexOf("第二章 犯罪论") < rows.indexOf("第二讲 犯罪构成"));
		// isAllowDownload gets the course and user that the login stored in PageExtra, and must
		// return 1.
		assertEquals(1, new DownloadDao(chapters).isAllowDownload(PageExtra.getCourseId(), PageExtra.getUid()));
	}

	/** Enters the manage mode, selects the rows at the flat positions and taps the button. */
	static void manage(Activity chapters, int button, int... positions) {
		// The afterclass button toggles the manage layout, so it is tapped only while the layout
		// is hidden; tapping it again would close the mode.
		if (chapters.findViewById(R.id.manageLayout).getVisibility() != View.VISIBLE) {
			chapters.findViewById(R.id.afterclassButton).performClick();
			AppDriver.settle(100);
		}
		for (int position : positions) {
			tapRow(chapters, position);
		}
		chapters.findViewById(button).performClick();
		AppDriver.settle(300);
		// The button may start DownloadService, which Robolectric does not run by itself, so
		// pending starts are run once the clicks have settled.
		runStartedServices();
	}

	@Test
	public void selectedVideosDownloadIntoTheirFoldersAndAreMarkedDownloaded() {
		ChapterAndDownloadActivity chapters = openChapters("student01", "123456");
		// Opens manage mode directly so all_button can select every video; manage then finds the
		// mode open and only taps the download button.
		chapters.findViewById(R.id.afterclassButton).performClick();
		chapters.findViewById(R.id.all_button).performClick();
		manage(chapters, R.id.manage_download_button);
		DownloadDao dao = new DownloadDao(chapters);
		// Both videos must be marked downloaded within 15 seconds.
		assertTrue("not downloaded", waitFor(() -> dao.isDownloaded(CWARE, "c41", "v4011") && dao.isDownloaded(CWARE, "c42", "v4012"), 15000));
		for (String video : new String[] { "v4011", "v4012" }) {
			File folder = new File(dao.getDownloadPath(CWARE, video));
			// The stored mp4 has the full length of the bytes the server sent, while videofile.dat
			// is written beside it.
			assertEquals(StubServer.mediaBytes(video).length, new File(folder, "videofile.mp4").length());
			assertTrue(new File(folder, "videofile.dat").isFile());
		}
		// The handout may land after the video is marked downloaded, so it gets its own wait.
		assertTrue("the handout is kept with the video", waitFor(() -> new File(dao.getDownloadPath(CWARE, "v4011"), "paper.xml").isFile(), 3000));
		chapters.findViewById(R.id.afterclassButton).performClick();
		AppDriver.settle(200);
		// Leaving manage mode with both videos done, no text of the screen may equal the label
		// checked here.
		assertFalse(rows(chapters).contains("未下载"));
	}

	/** The progress ring of the video row at the flat position. */
	static int progressOf(Activity chapters, int position) {
		ExpandableListView list = videoList(chapters);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		View ring = row.findViewById(R.id.download_progress);
		// Returns the ring's progress while it is shown and -1 when it is hidden or gone, so -1
		// means the row shows no running download; it uses the same visible-row offset as tapRow.
		return ring.getVisibility() == View.VISIBLE ? ((com.obdera.chinalawedu.mobileClass.phone.course.ui.CircleProgressBar) ring).getProgress() : -1;
	}

	@Test
	public void pausedDownloadStaysUnfinishedResumesWhereItStoppedAndIsDeleted() throws Exception {
		// Media responses are slowed by 400 ms so the download is still running when the pause is
		// tapped.
		server.mediaDelayMs = 400;
		ChapterAndDownloadActivity chapters = openChapters("student01", "123456");
		// Flat position 4 is the row whose video the checks below read as v4011.
		manage(chapters, R.id.manage_download_button, 4);
		assertTrue("no progress shown", waitFor(() -> progressOf(chapters, 4) > 0, 8000));
		manage(chapters, R.id.pause_button, 4);
		// Counts the requests made so far, to measure how many the resume adds.
		int requests = server.mediaRequests.size();
		// Three seconds with the download paused: it must neither finish nor show its ring.
		AppDriver.settle(3000);
		DownloadDao dao = new DownloadDao(chapters);
		assertFalse("a paused download went on", dao.isDownloaded(CWARE, "c41", "v4011"));
		assertEquals(-1, progressOf(chapters, 4));

		server.mediaDelayMs = 0;
		manage(chapters, R.id.manage_download_button, 4);
		assertTrue("not resumed", waitFor(() -> dao.isDownloaded(CWARE, "c41", "v4011"), 10000));
		// The resume must add fewer than 2 * 5 = 10 media requests, which this test takes as
		// continuing from where it stopped.
		assertTrue("resumed from the start", server.mediaRequests.size() - requests < 2 * 5);
		File folder = new File(dao.getDownloadPath(CWARE, "v4011"));
		byte[] got = java.nio.file.Files.readAllBytes(new File(folder, "videofile.mp4").toPath());
		byte[] sent = StubServer.mediaBytes("v4011");
		// the first 1024 bytes are kept encrypted apart (videofile.dat), the rest is the file as sent
		assertTrue(java.util.Arrays.equals(java.util.Arrays.copyOfRange(sent, 1024, sent.length), java.util.Arrays.copyOfRange(got, 1024, got.length)));

		manage(chapters, R.id.delete_button, 4);
		// After delete, the stored path becomes empty and the folder is removed.
		assertTrue(waitFor(() -> dao.getDownloadPath(CWARE, "v4011").isEmpty(), 3000));
		assertFalse(folder.exists());
	}

	/** A video whose encrypted head cannot be written is not taken as downloaded, and keeps the head it came with. */
	@Test
	public void videoWhoseHeadCannotBeEncryptedIsNotMarkedDownloaded() throws Exception {
		server.mediaDelayMs = 400;
		ChapterAndDownloadActivity chapters = openChapters("student01", "123456");
		manage(chapters, R.id.manage_download_button, 4);
		DownloadDao dao = new DownloadDao(chapters);
		// Waits until the download has a stored path, so its folder is known while the slowed
		// media is still coming.
		assertTrue("not queued", waitFor(() -> !dao.getDownloadPath(CWARE, "v4011").isEmpty(), 5000));
		File folder = new File(dao.getDownloadPath(CWARE, "v4011"));
		// a folder stands where the encrypted head is to be written
		assertTrue(new File(folder, "videofile.dat").mkdirs());
		// The media is sped up only after the folder blocks the head file.
		server.mediaDelayMs = 0;
		// Ends on whichever comes first: the video marked downloaded, or a toast whose text starts
		// with the prefix checked here.
		assertTrue("no outcome", waitFor(() -> dao.isDownloaded(CWARE, "c41", "v4011")
				|| String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("解压失败"), 15000));
		assertFalse("marked downloaded without its encrypted head", dao.isDownloaded(CWARE, "c41", "v4011"));
		// The mp4 must equal the sent bytes in full, head included, since no encrypted head was
		// split off.
		assertTrue(java.util.Arrays.equals(StubServer.mediaBytes("v4011"),
				java.nio.file.Files.readAllBytes(new File(folder, "videofile.mp4").toPath())));
	}

	/** downloadsize of the video's c_download row, -1 without a row */
	static int downloadedSize(String video) {
		android.database.Cursor c = com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager.getInstance()
				.rawQuery("select downloadsize from c_download where cwareid = ? and videoid = ?", new String[] { CWARE, video });
		// Only the first matching row is read, and the cursor is closed before the size is
		// returned.
		int size = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return size;
	}

	@Test
	public void reopenedListShowsTheProgressOfARunningDownload() {
		// A delay of 1000 ms per media response keeps the download running while a second chapter
		// screen is opened.
		server.mediaDelayMs = 1000;
		ChapterAndDownloadActivity chapters = openChapters("student01", "123456");
		manage(chapters, R.id.manage_download_button, 4);
		// A stored downloadsize above zero shows the download has started writing.
		assertTrue("no size stored", waitFor(() -> downloadedSize("v4011") > 0, 10000));
		// A second activity built from the same intent draws the list anew, so its ring must come
		// from the stored size or the running download, not from the first screen.
		ChapterAndDownloadActivity again = AppDriver.launch(ChapterAndDownloadActivity.class, chapters.getIntent());
		for (int i = 0; i < 50 && videoList(again).getCount() < 5; i++) {
			AppDriver.settle(100);
		}
		int progress = progressOf(again, 4);
		// Both 0 and 100 are excluded: the ring must show a download still under way.
		assertTrue("progress " + progress, progress > 0 && progress < 100);
	}

	@Test
	public void leavingWifiPausesTheDownloadsByDefault() {
		server.mediaDelayMs = 400;
		ChapterAndDownloadActivity chapters = openChapters("student01", "123456");
		manage(chapters, R.id.manage_download_button, 4);
		assertTrue("no progress shown", waitFor(() -> progressOf(chapters, 4) > 0, 8000));
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		// Changing the shadow's active network notifies no receiver, so the connectivity broadcast
		// the system would send is sent by hand.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		AppDriver.settle(3000);
		// -1 means the ring is hidden, so the row no longer shows the download as running.
		assertEquals("the row still shows a running download", -1, progressOf(chapters, 4));
		assertFalse(new DownloadDao(chapters).isDownloaded(CWARE, "c41", "v4011"));
	}
}
