/*
 * Checks the classroom screen by opening a lecture from the chapter list under Robolectric, with a
 * stub server started once for the whole class. Each test starts from ChaptersTest's fresh process
 * on Wi-Fi and ends its process afterwards. Robolectric's media player reports every video as 60 s
 * long, and each player the app creates is collected so helpers can wait for the newest one to
 * play, optionally from a given video's URL. Playback time is moved on by idling the main looper,
 * and leaving the classroom runs the services the app started so its uploads reach the server. The
 * last tests write libs/libvplayer.so and turn the system player off, then read progress from the
 * shown time.
 */
package com.obdera.chinalawedu.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.chinalawedu.mobileClass.phone.app.sync.SyncService;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.ChapterAndDownloadActivity;
import com.obdera.chinalawedu.mobileClass.phone.course.ui.CourseClassNewActivity;
import com.obdera.chinalawedu.mobileClass.phone.player.ui.PaperUINew;

import org.json.JSONObject;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The classroom: a lecture video with its synced handout, and the study record it keeps. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/**
	 * Shared by every test in the class, so its recorded tokens and media requests build up across
	 * tests; tests compare counts taken before and after, and any change to its data is undone in
	 * finally.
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

	/** The media players the app created, newest last. */
	final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<ShadowMediaPlayer>();

	/** The phone is on Wi-Fi with room on its SD card; its media player opens the course videos (60 s each). */
	@Before
	public void phone() {
		ChaptersTest.freshProcess();
		ChaptersTest.onWifi();
		android.os.Environment.getExternalStorageDirectory().mkdirs();
		// Registers 100000 blocks with 50000 free and available on the SD card, so space checks
		// before downloads pass.
		ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// Every data source reports a 60000 ms duration with no preparation delay, and each new
		// player's shadow is appended to players.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	@After
	public void endProcess() {
		ChaptersTest.endOfProcess();
	}

	/** Taps the video row at the flat position of the chapter list and brings up the classroom with its video surface. */
	static ActivityController<CourseClassNewActivity> enterClassroom(ChapterAndDownloadActivity chapters, int position) {
		ChaptersTest.tapRow(chapters, position);
		// Robolectric records a started activity without launching it, so the intent is taken from
		// the application and the classroom is built by hand.
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("the video opened nothing", intent);
		return enterClassroom(intent);
	}

	static ActivityController<CourseClassNewActivity> enterClassroom(Intent intent) {
		// setup() runs the lifecycle up to resumed and visible; the surface is then created by
		// hand because playback waits for it.
		ActivityController<CourseClassNewActivity> room = Robolectric.buildActivity(CourseClassNewActivity.class, intent).setup();
		AppDriver.settle(300);
		showSurface((SurfaceView) room.get().findViewById(R.id.sf_videoView));
		return room;
	}

	/** The window creates the video surface once it is shown. */
	static void showSurface(SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
		// The callbacks are copied to an array first, so a callback that adds or removes callbacks
		// cannot disturb the loop.
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
		}
	}

	/** The player that is playing, after waiting for it. */
	ShadowMediaPlayer playing() {
		// Only the newest player counts, because switching videos creates a new one; the wait is
		// up to 8 s.
		assertTrue("nothing plays", ChaptersTest.waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isReallyPlaying(), 8000));
		return players.get(players.size() - 1);
	}

	/** The newest player, once it plays the video online. */
	ShadowMediaPlayer playing(String video) {
		// The source must be the stub server's URL for that video followed by a query, so it is
		// played online and not from a file.
		assertTrue(video + " does not play", ChaptersTest.waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isReallyPlaying()
				&& source(players.get(players.size() - 1)).startsWith("http://localhost/media/" + video + ".mp4?"), 8000));
		return players.get(players.size() - 1);
	}

	static String title(CourseClassNewActivity room) {
		return ((android.widget.TextView) room.findViewById(R.id.titlebarTextView_new)).getText().toString();
	}

	/** The handout in view is the playing video's: it shows the text, highlights the part played now, and a tap on a part seeks there. */
	void handoutFollows(CourseClassNewActivity room, String text, String part, String tapped, int tappedStart) {
		PaperUINew paper = room.paperUI;
		// The handout view must be attached under paperView_new; this checks it is shown and not
		// only loaded.
		assertEquals("the handout is not in view", room.findViewById(R.id.paperView_new), paper.getParent());
		assertTrue(text, ChaptersTest.waitFor(() -> paper.paperContent != null && paper.paperContent.contains(text), 5000));
		assertEquals(part, paper.currentPaperId);
		// the page hands the id of the part tapped to the app's "js" interface
		Object js = Shadows.shadowOf(paper).getJavascriptInterface("js");
		// Calling syncPlayer with a part id stands for a tap on that part; the player must then be
		// at or past that part's start, for example node03 with 40 must reach at least 40000 ms.
		ReflectionHelpers.callInstanceMethod(js, "syncPlayer", ReflectionHelpers.ClassParameter.from(String.class, tapped));
		AppDriver.settle(300);
		int position = players.get(players.size() - 1).getCurrentPositionRaw();
		assertTrue("seeked to " + position, position >= tappedStart * 1000);
	}

	static String source(ShadowMediaPlayer player) {
		// Reads the path or URL kept inside the shadow's DataSource through reflection.
		return ReflectionHelpers.getField(player.getDataSource(), "dataSource");
	}

	/** Lets the video play on for the given seconds, then lets the app's once-a-second progress tick run. */
	static void watch(int seconds) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		AppDriver.settle(1500);
	}

	/** Leaves the classroom as the user does, then the system runs the services the app started. */
	static void leave(ActivityController<CourseClassNewActivity> room) {
		// The lifecycle steps run in the order a user leaving causes them.
		room.pause().stop().destroy();
		AppDriver.settle(200);
		ChaptersTest.runStartedServices();
	}

	@Test
	public void lectureVideoPlaysOnlineWithTheHandoutFollowingIt() {
		ChapterAndDownloadActivity chapters = ChaptersTest.openChapters("student01", "123456");
		ActivityController<CourseClassNewActivity> room = enterClassroom(chapters, 4);
		ShadowMediaPlayer player = playing();
		String url = source(player);
		// Flat row 4 is v4011; the key in its URL must be one the server issued for v4011.
		assertTrue(url, url.startsWith("http://localhost/media/v4011.mp4?"));
		String key = android.net.Uri.parse(url).getQueryParameter("key");
		assertEquals("the video plays with the key the server gave for it", "v4011", server.playTokens.get(key));

		CourseClassNewActivity activity = room.get();
		assertTrue(ChaptersTest.waitFor(() -> activity.paperUI.paperContent != null && activity.paperUI.paperContent.contains("罪刑法定原则"), 5000));
		// The handout has three time points: at 5 s the first is current, and after 20 s more, at
		// about 25 s, the second is.
		assertEquals(3, activity.paperController.getTimeNodes().size());
		watch(5);
		assertEquals("node01", activity.paperUI.currentPaperId);
		watch(20);
		assertEquals("node02", activity.paperUI.currentPaperId);
	}

	/** The server's record of the user's last position in the video, null when it has none. */
	static JSONObject serverHistory(String video) {
		// Keyed by uid 10001 and then by "401/" plus the video id; getOrDefault with an empty map
		// gives null for both a missing user and a missing video.
		return server.histories.getOrDefault("10001", new java.util.HashMap<String, JSONObject>()).get("401/" + video);
	}

	@Test
	public void studyTimeGoesToTheServerAndTheNextStartResumesThere() throws Exception {
		ChapterAndDownloadActivity chapters = ChaptersTest.openChapters("student01", "123456");
		ActivityController<CourseClassNewActivity> room = enterClassroom(chapters, 4);
		playing();
		watch(30);
		leave(room);
		assertTrue("no history uploaded", ChaptersTest.waitFor(() -> serverHistory("v4011") != null, 5000));
		int saved = Integer.parseInt(serverHistory("v4011").getString("nextBeginTime"));
		// After 30 s of watching the saved position must be 28–40 s, which leaves room for
		// start-up delay and tick timing.
		assertTrue("uploaded position " + saved, saved >= 28 && saved <= 40);
		List<JSONObject> actions = server.studyActions.get("10001");
		assertNotNull("no study actions uploaded", actions);
		assertEquals("v4011", actions.get(0).getString("lastVideoID"));

		// Reopened with the same intent, the same video must start at or after the saved second.
		enterClassroom(room.getIntent());
		ShadowMediaPlayer player = playing();
		assertTrue("resumed at " + player.getCurrentPositionRaw(), player.getCurrentPositionRaw() >= saved * 1000);
	}

	/** Study time that the server refuses stays on the phone for the next sync. */
	@Test
	public void studyTimeTheServerRefusesStaysOnThePhone() throws Exception {
		ChapterAndDownloadActivity chapters = ChaptersTest.openChapters("student01", "123456");
		ActivityController<CourseClassNewActivity> room = enterClassroom(chapters, 4);
		playing();
		watch(30);
		// Changing the user's uid on the server makes it refuse the upload; the server is shared
		// by every test, so the uid is put back in finally.
		JSONObject user = ((JSONObject) ReflectionHelpers.getField(server, "data")).getJSONArray("users").getJSONObject(0);
		user.put("uid", "unknown");
		try {
			leave(room);
			// The done broadcast shows the upload finished, so the local table is checked only
			// after the server has replied.
			assertTrue("the upload got no reply", ChaptersTest.waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
					.stream().anyMatch(i -> SyncService.BEHAVIOR_DONE_ACTION.equals(i.getAction())), 5000));
		} finally {
			user.put("uid", "10001");
		}
		android.database.Cursor c = com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager.getInstance()
				.rawQuery("select count(*) from user_study_action where userid = '10001'", null);
		assertTrue(c.moveToFirst());
		assertTrue("the refused records were deleted", c.getInt(0) > 0);
		c.close();
	}

	/** lastplayposition of the user's local c_history row for the video, -1 without one */
	static int localPosition(String video) {
		android.database.Cursor c = com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager.getInstance()
				.rawQuery("select lastplayposition from c_history where cwareid = '401' and userid = '10001' and videoid = ?", new String[] { video });
		// Returns -1 when the user has no row for the video.
		int position = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		return position;
	}

	@Test
	public void positionKeptOnTheServerIsResumedAfterTheNextSync() {
		// the server knows the user stopped v4012 at 25 s (on another phone)
		ChapterAndDownloadActivity chapters = ChaptersTest.openChapters("student01", "123456");
		ActivityController<CourseClassNewActivity> room = enterClassroom(chapters, 4);
		playing();
		watch(5);
		leave(room);
		// Leaving after 5 s starts a sync that also fetches the server's positions, so the local
		// row for v4012 changes to 25.
		assertTrue("the server's positions were not fetched", ChaptersTest.waitFor(() -> localPosition("v4012") == 25, 5000));

		// Flat row 2 is v4012; it must start at or after 25000 ms.
		enterClassroom(chapters, 2);
		ShadowMediaPlayer player = playing();
		assertTrue(source(player), source(player).startsWith("http://localhost/media/v4012.mp4?"));
		assertTrue("resumed at " + player.getCurrentPositionRaw(), player.getCurrentPositionRaw() >= 25000);
	}

	@Test
	public void downloadedVideoPlaysFromItsFileWithoutNetwork() {
		ChapterAndDownloadActivity chapters = ChaptersTest.openChapters("student01", "123456");
		// Downloads the video at row 4 and waits up to 15 s for the DAO to mark it downloaded.
		ChaptersTest.manage(chapters, R.id.manage_download_button, 4);
		com.obdera.chinalawedu.mobileClass.phone.course.db.DownloadDao dao = new com.obdera.chinalawedu.mobileClass.phone.course.db.DownloadDao(chapters);
		assertTrue("not downloaded", ChaptersTest.waitFor(() -> dao.isDownloaded("401", "c41", "v4011"), 15000));
		chapters.findViewById(R.id.afterclassButton).performClick();
		AppDriver.settle(200);
		org.robolectric.shadows.ShadowConnectivityManager cm = Shadows.shadowOf((android.net.ConnectivityManager)
				RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
		// With no active network, the token count must stay the same, which shows no play key was
		// requested.
		cm.setActiveNetworkInfo(null);
		int tokens = server.playTokens.size();

		ActivityController<CourseClassNewActivity> room = enterClassroom(chapters, 4);
		ShadowMediaPlayer player = playing();
		assertEquals(new java.io.File(dao.getDownloadPath("401", "v4011"), "videofile.mp4").getPath(), source(player));
		assertEquals(tokens, server.playTokens.size());
		CourseClassNewActivity activity = room.get();
		assertTrue("no handout", activity.paperUI.paperContent != null && activity.paperUI.paperContent.contains("罪刑法定原则"));
		watch(1);
		// One second in, the first time point is current, so the downloaded handout's time points
		// were read.
		assertEquals("the handout's time points were not read", "node01", activity.paperUI.currentPaperId);
	}

	@Test
	public void nextAndPreviousPlayTheNeighbouringVideoWithItsHandout() {
		ChapterAndDownloadActivity chapters = ChaptersTest.openChapters("student01", "123456");
		// the list shows 第二章 (v4012) first, then 第一章 (v4011)
		CourseClassNewActivity room = enterClassroom(chapters, 2).get();
		playing("v4012");
		room.findViewById(R.id.iv_next).performClick();
		playing("v4011");
		assertEquals("第一讲 刑法的基本原则", title(room));
		// 25 s into v4011 the second part is current; tapping node03 must seek to at least 40 s.
		watch(25);
		handoutFollows(room, "罪刑法定原则", "node02", "node03", 40);

		room.findViewById(R.id.iv_previous).performClick();
		playing("v4012");
		assertEquals("第二讲 犯罪构成", title(room));
	}

	/** Taps the video's row in the classroom's catalog tab. */
	static void pickInCatalog(CourseClassNewActivity room, String videoName) {
		room.findViewById(R.id.tv_tab_groups).performClick();
		AppDriver.settle(1000);
		android.widget.ExpandableListView list = (android.widget.ExpandableListView) room.findViewById(R.id.catalog_video_list);
		// Expands every group so video rows exist as children; only rows on screen are searched,
		// and a flat position is the first visible position plus the child index.
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			list.expandGroup(g);
		}
		AppDriver.settle(200);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (NotesTest.findText(list.getChildAt(i), videoName) != null) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				AppDriver.settle(200);
				return;
			}
		}
		throw new AssertionError("no " + videoName + " in the catalog\n" + AppDriver.describe(room));
	}

	@Test
	public void videoPickedInTheCatalogOrFollowingAFinishedOnePlaysWithItsHandout() {
		ChapterAndDownloadActivity chapters = ChaptersTest.openChapters("student01", "123456");
		CourseClassNewActivity room = enterClassroom(chapters, 4).get();
		playing("v4011");
		// Picking the second lecture in the catalog switches playback to v4012.
		pickInCatalog(room, "第二讲 犯罪构成");
		playing("v4012");
		watch(5);
		handoutFollows(room, "犯罪客体", "node01", "node02", 30);
		// v4012 ends and v4011 follows
		watch(35);
		playing("v4011");
		watch(20);
		handoutFollows(room, "罪刑法定原则", "node02", "node03", 40);
	}

	@Test
	public void unpluggedHeadsetPausesTheLessonAndPluggedInResumesIt() {
		ChapterAndDownloadActivity chapters = ChaptersTest.openChapters("student01", "123456");
		enterClassroom(chapters, 4);
		ShadowMediaPlayer player = playing("v4011");
		// state 0 is unplugged, which pauses playback and shows the tip toast; state 1 is plugged
		// in, which resumes the same player.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		AppDriver.settle(300);
		assertFalse("still playing", player.isReallyPlaying());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.player_tip_pull_out), ShadowToast.getTextOfLatestToast());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		AppDriver.settle(300);
		assertTrue("not resumed", player.isReallyPlaying());
	}

	@Test
	public void noteSavedInTheClassroomShowsInTheOpenNoteBook() {
		ChapterAndDownloadActivity chapters = ChaptersTest.openChapters("student01", "123456");
		// The note book is opened first and kept open, so the text must arrive at that instance
		// without reopening it.
		android.app.Activity noteBook = NotesTest.reopenedNoteBook();
		CourseClassNewActivity room = enterClassroom(chapters, 4).get();
		playing("v4011");
		// tv_tab_friends opens the classroom's note tab; manager_button switches it into editing
		// and then saves.
		room.findViewById(R.id.tv_tab_friends).performClick();
		AppDriver.settle(1000);
		android.view.View notes = room.findViewById(R.id.noteLayout);
		notes.findViewById(R.id.manager_button).performClick();
		((android.widget.EditText) notes.findViewById(R.id.note_content_edit)).setText("罪刑法定原则见刑法第三条。");
		notes.findViewById(R.id.manager_button).performClick();
		assertNotNull("the open note book is not told", NotesTest.waitFor(noteBook, "罪刑法定原则见刑法第三条。", 3000));
	}

	/** The phone has the speed add-on (Vitamio) installed, and the user turned the system player off. */
	static void useVitamio() throws Exception {
		// The file goes in libs under the app's data directory, the parent of its files directory.
		java.io.File lib = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "libs/libvplayer.so");
		lib.getParentFile().mkdirs();
		java.nio.file.Files.write(lib.toPath(), new byte[] { 1 });
		com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings.getInstance().setUseSysMediaPlayer(false);
	}

	static String shownTime(CourseClassNewActivity room) {
		return ((android.widget.TextView) room.findViewById(R.id.tv_time)).getText().toString();
	}

	/** The played seconds of a shown time such as "00:01:05/00:01:00". */
	static int seconds(String shown) {
		// For "00:01:05/00:01:00" the part before '/' is split into 0, 1 and 5, giving 0*3600 +
		// 1*60 + 5 = 65; text with no '/' or no HH:MM:SS form throws.
		String[] parts = shown.substring(0, shown.indexOf('/')).split(":");
		return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
	}

	@Test
	public void vitamioPlayerStreamsTheVideoFromTheServer() throws Exception {
		useVitamio();
		ChapterAndDownloadActivity chapters = ChaptersTest.openChapters("student01", "123456");
		ActivityController<CourseClassNewActivity> room = enterClassroom(chapters, 4);
		// This player is not Robolectric's, so playback is judged from the shown total of 00:01:00
		// and media requests reach the stub server.
		assertTrue("not playing", ChaptersTest.waitFor(() -> shownTime(room.get()).endsWith("/00:01:00"), 8000));
		// get(0) is the earliest media request the shared server has recorded.
		String url = server.mediaRequests.get(0);
		assertTrue(url, url.startsWith("/media/v4011.mp4?"));
		assertEquals("v4011", server.playTokens.get(android.net.Uri.parse(url).getQueryParameter("key")));
		int from = seconds(shownTime(room.get()));
		watch(10);
		// After 10 s the shown time must have moved on by at least 9 s, allowing one second for
		// tick timing.
		assertTrue(shownTime(room.get()), seconds(shownTime(room.get())) >= from + 9);
	}

	@Test
	public void downloadedVideoIsKeptAfterTheVitamioPlayerPlayedIt() throws Exception {
		useVitamio();
		ChapterAndDownloadActivity chapters = ChaptersTest.openChapters("student01", "123456");
		ChaptersTest.manage(chapters, R.id.manage_download_button, 4);
		com.obdera.chinalawedu.mobileClass.phone.course.db.DownloadDao dao = new com.obdera.chinalawedu.mobileClass.phone.course.db.DownloadDao(chapters);
		assertTrue("not downloaded", ChaptersTest.waitFor(() -> dao.isDownloaded("401", "c41", "v4011"), 15000));
		chapters.findViewById(R.id.afterclassButton).performClick();
		AppDriver.settle(200);
		// The media request count is taken after the download, so any later request would mean the
		// video was fetched again.
		int fetched = server.mediaRequests.size();
		java.io.File video = new java.io.File(dao.getDownloadPath("401", "v4011"), "videofile.mp4");

		ActivityController<CourseClassNewActivity> room = enterClassroom(chapters, 4);
		assertTrue(shownTime(room.get()), ChaptersTest.waitFor(() -> shownTime(room.get()).endsWith("/00:01:00"), 8000));
		leave(room);
		// After the first play and leaving the classroom, the file must still have the full size
		// of the server's video bytes.
		assertEquals(StubServer.mediaBytes("v4011").length, video.length());

		ActivityController<CourseClassNewActivity> again = enterClassroom(chapters, 4);
		assertTrue(shownTime(again.get()), ChaptersTest.waitFor(() -> shownTime(again.get()).endsWith("/00:01:00"), 8000));
		// The second play must make no new media request, so it read the downloaded file.
		assertEquals("played from the server instead of the download", fetched, server.mediaRequests.size());
	}
}
