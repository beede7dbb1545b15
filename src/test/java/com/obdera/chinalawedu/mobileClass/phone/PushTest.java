/*
 * Tests the push receivers, the message centre, SD card broadcasts and start-up analytics under
 * Robolectric, against a stub server shared by the class. Pushes are broadcast as intents shaped
 * like the push service's, then the app is settled. The tests then check the stored history
 * through the content provider and the activities the app queued to start. The analytics test runs
 * AppService by hand, because Robolectric does not start services on its own. It then waits until
 * the stub server has recorded the expected report paths.
 */
package com.obdera.chinalawedu.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.SettingActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.SplashActivity;
import com.obdera.chinalawedu.mobileClass.phone.jpush.JPushHistoryContentProvider;
import com.obdera.chinalawedu.mobileClass.phone.jpush.MsgActivity;
import com.obdera.frame.app.AppService;
import com.obdera.frame.db.DatabaseHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

/** Push messages (receipt, history, message centre, settings badge), SD card events and the start-up analytics. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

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
	public void wifi() {
		// The app is given a connected Wi-Fi network for each test; without the type name set by
		// reflection, getTypeName() would report nothing.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Sends a push as the push service does. */
	static void push(String action, String title, String message, String extras) {
		Intent intent = new Intent(action);
		// The category is the app's package name, which the push service uses to address the
		// broadcast to this app.
		intent.addCategory(app().getPackageName());
		intent.putExtra(JPushInterface.EXTRA_TITLE, title);
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		// With null extras the EXTRA_EXTRA entry is left out entirely, which is the case one of
		// the tests covers.
		if (extras != null) {
			intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		}
		app().sendBroadcast(intent);
		AppDriver.settle(200);
	}

	static Cursor history() {
		// Newest first, so row 0 is the latest push.
		return app().getContentResolver().query(JPushHistoryContentProvider.contentUri,
				new String[] { "_id", "action", "data", "title", "message" }, null, null, "date DESC");
	}

	/** The component of the next activity the app started, or null. */
	static String nextStarted() {
		// Each call takes the next queued start off the shadow's queue, so a second call checks a
		// later start, not the same one again.
		Intent next = shadowOf(app()).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void pushedMessageIsStoredAndHandled() {
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "开课通知", "刑法精讲班今晚开课", "{\"action\":\"course\",\"data\":\"201\"}");
		Cursor c = history();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("开课通知", c.getString(c.getColumnIndex("title")));
		assertEquals("刑法精讲班今晚开课", c.getString(c.getColumnIndex("message")));
		assertEquals("course", c.getString(c.getColumnIndex("action")));
		assertEquals("201", c.getString(c.getColumnIndex("data")));
		c.close();
		// no handler is named for "course": the default one opens the app
		assertEquals(SplashActivity.class.getName(), nextStarted());
	}

	/** A menu entry chosen on a row of the list, as the context menu hands it in. */
	static RoboMenuItem rowMenuItem(int id, final int position) {
		// A bare RoboMenuItem has no menu info, so the row position is supplied here with a null
		// target view and an id equal to the position.
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, position);
			}
		};
	}

	@Test
	public void messageCentreListsRerunsAndDeletes() {
		SettingActivity settings = SettingsTest.openSettings();
		TextView badge = (TextView) settings.findViewById(R.id.tv_msg_unread_count);
		// The badge is hidden while there are no unread messages, then shows a count of 1 after
		// one notification.
		assertEquals(View.GONE, badge.getVisibility());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "考试提醒", "距离考试还有30天", "{\"action\":\"exam\",\"data\":\"\"}");
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		settings.findViewById(R.id.ll_msg_unread).performClick();
		Activity msg = AppDriver.follow(3000);
		assertTrue(String.valueOf(msg), msg instanceof MsgActivity);
		ListView list = ((MsgActivity) msg).getListView();
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(AppDriver.describe(msg), AppDriver.describe(msg).contains("距离考试还有30天"));

		// Tapping the row runs its action again; "exam" leads to SplashActivity just as an
		// unhandled action does.
		list.performItemClick(null, 0, 0);
		assertEquals(SplashActivity.class.getName(), nextStarted());

		// Deleting row 0 empties the list and the stored history and hides the badge again.
		msg.onContextItemSelected(rowMenuItem(R.id.action_delete, 0));
		AppDriver.settle(200);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, history().getCount());
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void sdCardEjectClosesTheAppAndMountReopensTheDatabase() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup().get();
		SQLiteDatabase db = DatabaseHelper.getInstance().getDatabase();
		assertTrue(db.isOpen());
		// Robolectric gives a manifest receiver its actions only, so the card's file: URI is left off
		app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT));
		AppDriver.settle(200);
		assertTrue(splash.isFinishing());
		assertFalse(db.isOpen());
		assertNull(ReflectionHelpers.getField(DatabaseHelper.getInstance(), "database"));

		// the app is opened again while the card is still out, so its database stays shut
		Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
		// Shutting the database here means the mount broadcast is what opens it again, as the
		// asserts after it check.
		DatabaseHelper.getInstance().close();
		app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		AppDriver.settle(200);
		SQLiteDatabase reopened = ReflectionHelpers.getField(DatabaseHelper.getInstance(), "database");
		assertNotNull(reopened);
		assertTrue(reopened.isOpen());
	}

	@Test
	public void startAndLoginReportToTheAnalyticsServer() {
		// Reports from earlier tests are cleared so the waits below match only this launch's.
		server.received.clear();
		AppDriver.launch(SplashActivity.class, new Intent());
		Intent service;
		// Discards other queued service starts until AppService's; the loop ends with null if it
		// never started.
		while ((service = shadowOf(app()).getNextStartedService()) != null
				&& !AppService.class.getName().equals(service.getComponent().getClassName())) {
		}
		assertNotNull("AppService not started", service);
		// Robolectric does not run started services, so AppService is created and given one start
		// command (flags 0, start id 1) by hand.
		Robolectric.buildService(AppService.class, service).create().startCommand(0, 1);
		waitFor("/analysisApi/batchUploadBaseInfo.shtm");
		// each launch goes up with its network (the phone is on Wi-Fi), not with the device id
		assertTrue(last("/analysisApi/batchUploadBaseInfo.shtm").get("content").contains("\"network\":\"wifi\""));
		waitFor("/analysisApi/updateAppMemberLevel.shtm");
		assertEquals("android", last("/analysisApi/updateAppMemberLevel.shtm").get("memberLevel"));

		LoginActivity login = AppDriver.launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.userNameEditText)).setText("student01");
		((EditText) login.findViewById(R.id.userPswEditText)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor("/analysisApi/uploadToken.shtm");
		waitFor("/analysisApi/uploadUseTime.shtm");
		// The token is reported with user id 10001, the id of the student01 account used to log
		// in.
		assertEquals("10001", last("/analysisApi/uploadToken.shtm").get("userid"));
	}

	static Map<String, String> last(String path) {
		// Returns the latest record for the path; callers call waitFor first, since an unreported
		// path gives null here.
		List<Map<String, String>> got = server.received.get(path);
		return got.get(got.size() - 1);
	}

	static void waitFor(String path) {
		// Polls every 100 ms for up to 10 seconds, then fails with the path if the server never
		// received it.
		long end = System.currentTimeMillis() + 10000;
		while (server.received.get(path) == null && System.currentTimeMillis() < end) {
			AppDriver.settle(100);
		}
		assertNotNull(path + " not reported", server.received.get(path));
	}

	@Test
	public void pushWithoutExtrasIsKeptAndCanBeRunAgain() {
		// A push with no extras still gets the default handling and is still stored.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "系统消息", "欢迎使用", null);
		assertEquals(SplashActivity.class.getName(), nextStarted());
		Cursor c = history();
		assertEquals(1, c.getCount());
		c.close();
		MsgActivity msg = AppDriver.launch(MsgActivity.class, new Intent());
		// The execute entry on the stored row returns true and runs the default handler again.
		assertTrue(msg.onContextItemSelected(rowMenuItem(R.id.action_exe, 0)));
		assertEquals(SplashActivity.class.getName(), nextStarted());
	}

	@Test
	public void openedNotificationIsHandledWithoutBeingStoredAgain() {
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "开课通知", "刑法精讲班今晚开课", "{\"action\":\"course\",\"data\":\"201\"}");
		assertEquals(SplashActivity.class.getName(), nextStarted());
		Cursor c = history();
		// An opened notification is handled, but nothing is added to the history.
		assertEquals(0, c.getCount());
		c.close();
	}
}
