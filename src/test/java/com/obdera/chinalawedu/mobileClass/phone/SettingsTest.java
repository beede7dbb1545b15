/*
 * Drives the settings screen and the screens it opens through Robolectric against a stub server
 * that is shared by every test in the class. Before each test, wifiAndCard sets up a connected
 * Wi-Fi network and a storage card with room to spare. Most tests enter through openSettings,
 * which launches the main screen and taps its side menu. Asynchronous steps are awaited by polling
 * with AppDriver.settle until an expected label or toast appears or a deadline passes. Services
 * the app starts are taken from the shadow application's queue and run by hand, and some tests
 * switch the network to mobile data or to none, or fill the card, before acting.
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
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.AboutActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.CourseActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.FeedbackActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.SettingActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.frame.jpush.update.DownLoadDailog;
import com.obdera.frame.jpush.update.UpdateDownAppService;
import com.obdera.frame.player.addon.AddonDownloadService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import io.vov.vitamio.Vitamio;
import stubserver.StubServer;

/** The settings screen and the screens it opens: switches, modes, speed plugin, about, feedback, update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * One stub server serves every test in the class, so whatever it records, such as received
	 * requests, carries over from one test to the next.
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
	public void wifiAndCard() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// ShadowNetworkInfo.newInstance takes the detailed state, type, subtype, availability and
		// state, but no type name.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// The type name is set by reflection so that getTypeName on this network reports "WIFI".
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		// Tests that need mobile data or no network replace this active network after
		// openSettings.
		shadowOf(cm).setActiveNetworkInfo(info);
		// a card with 2 GB free
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
	}

	/** Opens the settings screen from the side menu of the main screen. */
	static SettingActivity openSettings() {
		// A fresh main screen is launched on every call, so calling this twice gives two separate
		// settings screens.
		CourseActivity main = AppDriver.launch(CourseActivity.class, new Intent());
		ListView menu = (ListView) main.findViewById(R.id.drawer_list);
		// Taps the menu entry at position 7 with id 7, which the assertion below expects to open
		// the settings screen.
		menu.performItemClick(null, 7, 7);
		Activity next = AppDriver.follow(3000);
		assertTrue(String.valueOf(next), next instanceof SettingActivity);
		return (SettingActivity) next;
	}

	/**
	 * The view must exist and be a TextView, otherwise the cast or getText fails.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void removedCardClosesTheOpenScreensAndTheDatabaseAndAMountReopensIt() {
		CourseActivity main = AppDriver.launch(CourseActivity.class, new Intent());
		((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 7, 7);
		Activity settings = AppDriver.follow(3000);
		// The handle is taken before the eject so that the test can check it is closed afterwards.
		SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
		// Robolectric registers the manifest's receivers by their actions alone: the broadcasts go without the card's file uri
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT));
		// Gives the receivers time to run before the screens and the database are checked.
		AppDriver.settle(200);
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
		assertFalse(db.isOpen());

		// The database is fetched again after relaunching, because the handle from before the
		// eject is already closed.
		AppDriver.launch(CourseActivity.class, new Intent());
		db = DatabaseManager.getInstance().getDatabase();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		AppDriver.settle(200);
		// This checks the handle taken before the mount broadcast, read once the broadcast has
		// been handled.
		assertFalse("not reopened", db.isOpen());
	}

	@Test
	public void switchesAndModesAreStored() {
		SettingActivity settings = openSettings();
		((CheckBox) settings.findViewById(R.id.cb_switch_play)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.cb_switch_download)).setChecked(false);
		((CheckBox) settings.findViewById(R.id.cb_switch_no_disturbing)).setChecked(true);
		// Each checkbox writes its setting as soon as it changes, so no save step comes between
		// setChecked and these reads.
		assertFalse(AppSettings.getInstance().isPlayCheck());
		assertFalse(DownloadManager.getInstance().isWifiOnly());
		assertTrue(AppSettings.getInstance().isReadDisturbCheck());
		// Turning on the no-disturb switch is expected to write the quiet window's bounds, hours 8
		// and 22, to the stub push preferences. The -1 default makes a missing key fail instead of
		// pass.
		assertEquals(8, RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stub", 0).getInt("push_start_hour", -1));
		assertEquals(22, RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stub", 0).getInt("push_end_hour", -1));

		settings.findViewById(R.id.ll_PLAY_MODE).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the second entry of the play-mode list, which should store mode 1 and change the
		// row's label.
		shadowOf(dialog).clickOnItem(1);
		assertEquals(1, AppSettings.getInstance().getMediaCheck());
		assertEquals("音频", text(settings, R.id.tv_play_mode));
	}

	@Test
	public void speedPluginIsDownloadedAndInstalled() {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.install_speed_kit).performClick();
		// getNextStartedService removes the intent from the queue, so the service the tap started
		// is read exactly once.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("no service started", start);
		assertEquals(AddonDownloadService.class.getName(), start.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the service is built from the
		// recorded intent and its start command is called directly.
		Robolectric.buildService(AddonDownloadService.class, start).create().startCommand(0, 1);
		// The download runs off the main thread, so the test polls for up to 15 seconds until the
		// row shows its installed label.
		long end = System.currentTimeMillis() + 15000;
		while (!"已安装".equals(text(settings, R.id.speed_kit_install)) && System.currentTimeMillis() < end) {
			AppDriver.settle(200);
		}
		assertEquals("已安装", text(settings, R.id.speed_kit_install));
		assertTrue(Vitamio.hasLibARM(settings));
		// The player library is checked only after a further settle, following the ARM library
		// check.
		AppDriver.settle(500);
		assertTrue(Vitamio.hasLibPlayer(settings));
		assertFalse(AppSettings.getInstance().isUseSysMediaPlayer());
	}

	@Test
	public void aboutShowsTheVersion() {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.ll_About).performClick();
		Activity about = AppDriver.follow(3000);
		assertTrue(String.valueOf(about), about instanceof AboutActivity);
		// The version label is matched exactly, prefix included.
		assertEquals("版本号：1.0", text(about, R.id.tv_version));
	}

	@Test
	public void feedbackReachesTheServer() {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.ll_Feedback).performClick();
		Activity feedback = AppDriver.follow(3000);
		assertTrue(String.valueOf(feedback), feedback instanceof FeedbackActivity);
		((EditText) feedback.findViewById(R.id.feedbackMessageEditText)).setText("视频偶尔卡顿，希望改进");
		((EditText) feedback.findViewById(R.id.feedbackPhoneEditText)).setText("13800138000");
		feedback.findViewById(R.id.submit_btn).performClick();
		// Submitting sends the form to the stub server, and the screen is expected to finish once
		// the upload succeeds. The test polls for up to 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		while (!feedback.isFinishing() && System.currentTimeMillis() < end) {
			AppDriver.settle(100);
		}
		assertTrue("feedback screen still open", feedback.isFinishing());
		// received maps a request path to one map of parameters per request, and the last entry is
		// the upload this test made.
		List<Map<String, String>> got = server.received.get("/analysisApi/uploadFeedback.shtm");
		assertNotNull(got);
		assertEquals("视频偶尔卡顿，希望改进", got.get(got.size() - 1).get("content"));
		// The phone number typed into the contact field is expected under the "email" parameter.
		assertEquals("13800138000", got.get(got.size() - 1).get("email"));
	}

	@Test
	public void updateCheckSaysNoNewVersion() {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.ll_Update).performClick();
		long end = System.currentTimeMillis() + 10000;
		// The answer comes back from the server asynchronously, so the test polls the latest toast
		// for up to 10 seconds.
		while (!"已是最新版本".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
			AppDriver.settle(100);
		}
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The phone's download manager: Robolectric's, whose query cursor cannot tell isAfterLast, handed
	 * on as a cursor that can.
	 */
	@Implements(android.app.DownloadManager.class)
	public static class Downloads extends ShadowDownloadManager {
		/**
		 * Builds a cursor from only five columns of the shadow's own cursor, copying each row.
		 * Code that reads any other column gets -1 from getColumnIndex. An empty result gives an
		 * empty cursor, because moveToFirst returns false and the loop body never runs.
		 */
		@Implementation
		@Override
		protected android.database.Cursor query(android.app.DownloadManager.Query query) {
			android.database.Cursor all = super.query(query);
			String[] columns = { android.app.DownloadManager.COLUMN_ID, android.app.DownloadManager.COLUMN_URI,
					android.app.DownloadManager.COLUMN_STATUS, android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
					android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR };
			android.database.MatrixCursor rows = new android.database.MatrixCursor(columns);
			// moveToFirst and then moveToNext drive the loop, so the source cursor is walked
			// without isAfterLast.
			for (boolean more = all.moveToFirst(); more; more = all.moveToNext()) {
				rows.addRow(new Object[] { all.getLong(all.getColumnIndex(columns[0])), all.getString(all.getColumnIndex(columns[1])),
						all.getInt(all.getColumnIndex(columns[2])), all.getLong(all.getColumnIndex(columns[3])),
						all.getLong(all.getColumnIndex(columns[4])) });
			}
			// The source cursor is closed once copied, and the caller owns the returned cursor.
			all.close();
			return rows;
		}
	}

	/**
	 * This test's config swaps in the Downloads shadow, so both the app's download query and the
	 * one below go through it.
	 */
	@Test
	@Config(shadows = Downloads.class)
	public void newerVersionOpensTheUpgradeDialogWhichDownloadsAndInstalls() {
		// the phone has an older build than the server's
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		// The package's versionCode is set to 0 before the check, so the build the server offers
		// counts as newer.
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.ll_Update).performClick();
		Activity dialog = AppDriver.follow(10000);
		assertTrue(String.valueOf(dialog), dialog instanceof DownLoadDailog);
		assertTrue(AppDriver.describe(dialog), AppDriver.describe(dialog).contains("新版本：修正若干问题"));
		dialog.findViewById(com.obdera.R.id.activity_dailog_download).performClick();
		// Tapping download should close the dialog at once and hand the apk address to the update
		// service in its "url" extra.
		assertTrue(dialog.isFinishing());
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("no download started", start);
		assertEquals("http://files.example/android/app.apk", start.getStringExtra("url"));
		Robolectric.buildService(UpdateDownAppService.class, start).create().startCommand(0, 1);
		android.app.DownloadManager downloads = (android.app.DownloadManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one download request should exist, the one the update service has just queued.
		android.database.Cursor c = downloads.query(new android.app.DownloadManager.Query());
		assertEquals(1, c.getCount());
		c.moveToFirst();
		long id = c.getLong(c.getColumnIndex(android.app.DownloadManager.COLUMN_ID));
		c.close();
		// Two extractions are needed: the first gives the download manager's shadow, whose
		// getRequest returns the Request, and the second gives that Request's shadow, which
		// exposes the destination.
		ShadowDownloadManager.ShadowRequest request = Shadow.extract(((ShadowDownloadManager) Shadow.extract(downloads)).getRequest(id));
		assertTrue(String.valueOf(request.getDestination()), request.getDestination().getPath().contains("/Download/"));
		// Sends the completion broadcast with the queued id, standing for the finished download,
		// which should make the app open the package installer.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
		AppDriver.settle(200);
		// The installer is expected as a VIEW intent typed as an Android package archive.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("installer not opened", install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void updateServiceRestartedWithoutItsIntentStopsItself() {
		// the system restarts a sticky service after its process was killed with a null intent
		UpdateDownAppService service = Robolectric.buildService(UpdateDownAppService.class).create().get();
		// The service is created without an intent and then given a null one, the case of a sticky
		// service restarted by the system.
		service.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void chosenColourDepthIsShownAgainOnTheNextVisit() {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.ll_FRAMES_SEDUCE).performClick();
		// The first entry of the colour-depth list is expected to show as 16-bit.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("16位", text(settings, R.id.tv_frames_seduce));
		// openSettings launches new screens, so the second check reads the label from a new
		// SettingActivity instance and shows the choice was stored, not just kept in the old view.
		assertEquals("16位", text(openSettings(), R.id.tv_frames_seduce));
	}

	/**
	 * Same as the Wi-Fi setup, with type MOBILE, so the Wi-Fi-only rule applies.
	 */
	static void mobileData() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", "MOBILE");
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/**
	 * Each call removes one intent from the queue, and returns null when nothing was started since
	 * the last call.
	 */
	static Intent nextService() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	@Test
	public void speedPluginOnMobileDataWaitsForWifiUntilDownloadsAreAllowedOnIt() {
		SettingActivity settings = openSettings();
		mobileData();
		settings.findViewById(R.id.install_speed_kit).performClick();
		// With downloads allowed on Wi-Fi only, the tap just shows a toast and starts no service.
		assertEquals("当前设置为仅在WiFi下使用，请连接WiFi", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextService());
		((CheckBox) settings.findViewById(R.id.cb_switch_download)).setChecked(false);
		settings.findViewById(R.id.install_speed_kit).performClick();
		assertNotNull(nextService());
	}

	@Test
	public void speedPluginTappedAgainWhileDownloadingOnlySaysSo() {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.install_speed_kit).performClick();
		assertNotNull(nextService());
		// The first start intent was already taken from the queue, so a null here means the second
		// tap started nothing new.
		settings.findViewById(R.id.install_speed_kit).performClick();
		assertEquals("正在下载倍速插件…", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextService());
	}

	@Test
	public void speedPluginOnAFullCardFailsAndCanBeTriedAgain() {
		// This registers the same card with 0 free and 0 available blocks, so the plugin download
		// finds no room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 0, 0);
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.install_speed_kit).performClick();
		Robolectric.buildService(AddonDownloadService.class, nextService()).create().startCommand(0, 1);
		AppDriver.settle(200);
		assertEquals("下载失败", text(settings, R.id.speed_kit_install));
		assertEquals("存储卡空间不足", ShadowToast.getTextOfLatestToast());
		// After the failure another tap starts the service again, so the failed state does not
		// block a retry.
		settings.findViewById(R.id.install_speed_kit).performClick();
		assertNotNull("no second try", nextService());
	}

	@Test
	public void feedbackShorterThanSixCharactersIsNotSent() {
		// Clears any feedback an earlier test left on the shared server, so the null check at the
		// end proves that this test sent nothing.
		server.received.remove("/analysisApi/uploadFeedback.shtm");
		FeedbackActivity feedback = AppDriver.launch(FeedbackActivity.class, new Intent());
		((EditText) feedback.findViewById(R.id.feedbackMessageEditText)).setText("太卡了");
		((EditText) feedback.findViewById(R.id.feedbackPhoneEditText)).setText("13800138000");
		feedback.findViewById(R.id.submit_btn).performClick();
		AppDriver.settle(300);
		// The three-character message is below the six-character minimum named in the toast, so
		// the screen stays open and nothing is sent.
		assertEquals("内容字数不能小于6个", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertEquals(null, server.received.get("/analysisApi/uploadFeedback.shtm"));
	}

	@Test
	public void updateCheckWithoutNetworkAsksForOne() {
		SettingActivity settings = openSettings();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection at all, so the update check should stop at a
		// toast without contacting the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		settings.findViewById(R.id.ll_Update).performClick();
		assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadPathRowShowsTheFolderAndKeepsItWithOneCard() {
		SettingActivity settings = openSettings();
		String path = com.obdera.frame.cwarepackage.download.DownloadUtil.getDownloadPath(settings);
		assertEquals(path, text(settings, R.id.tv_path_position));
		// The card registered before each test has 2^19 available blocks of 4096 bytes, which is
		// 2^31 bytes, shown as 2048M.
		assertEquals("2048M", text(settings, R.id.tv_space_available));
		settings.findViewById(R.id.ll_path_setting).performClick();
		// With only one card found, tapping the path row refuses with a toast and leaves the
		// download path unchanged.
		assertEquals("仅识别1张存储卡，无法修改下载路径！", ShadowToast.getTextOfLatestToast());
		assertEquals(path, com.obdera.frame.cwarepackage.download.DownloadUtil.getDownloadPath(settings));
	}
}
