/*
 * Checks start-up: the splash runs against the stub server, the guide's last page opens login or
 * trial listening, and the Application creates its configured folders on the card. The splash test
 * follows whatever screen the splash opens and compares the key the server issued with the one
 * stored in AppSettings. The guide test finds views with the recursive find helper instead of ids
 * and reads each started activity from the guide's shadow.
 */
package com.obdera.chinalawedu.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.GuideActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.LoginActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.SplashActivity;
import com.obdera.chinalawedu.mobileClass.phone.trylisten.ui.TryListenActivity;
import com.obdera.frame.config.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

import stubserver.StubServer;

/** App start: the Application's set-up, then the splash, which fetches the private key and opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * One stub server serves every test in the class, started before the first and stopped after
	 * the last.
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

	@Test
	public void splashStoresTheServersKeyAndOpensTheGuide() {
		AppDriver.launch(SplashActivity.class, new Intent());
		// Waits up to 10 seconds for the splash to finish its server call and open the next
		// screen.
		Activity next = AppDriver.follow(10000);
		assertNotNull("the splash opened nothing", next);
		assertTrue(next.getClass().getName(), next instanceof GuideActivity);
		assertEquals(server.privateKey, AppSettings.getInstance().getPrivateKey());
	}

	@Test
	public void guidesLastPageOpensTheTrialListAndTheLogin() {
		GuideActivity guide = AppDriver.launch(GuideActivity.class, new Intent());
		// A null text makes find match the first visible ViewPager in the window.
		ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class, null);
		// The buttons checked below are looked for on the last page, index count minus 1.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		AppDriver.settle(200);
		find(pager, Button.class, "登录/注册").performClick();
		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// activity the second button opened.
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		find(pager, Button.class, "试听").performClick();
		assertEquals(TryListenActivity.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	/** The first shown view of the type (with the text, if given) under root. */
	static <T extends View> T find(View root, Class<T> type, String text) {
		// A view that is not visible is skipped together with everything under it.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// A text is compared through a Button cast, so a text may only be given when the type is
		// Button or a subclass of it.
		if (type.isInstance(root) && (text == null || text.equals(((Button) root).getText().toString()))) {
			return type.cast(root);
		}
		// Children are searched depth-first in order, and the first match wins.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void applicationLoadsTheConfigAndMakesItsFolders() {
		// No screen is launched here. The folders checked below are made when the Application
		// starts, as external-storage paths taken from the loaded config.
		String root = AppConfig.getInstance().getProperties().getProperty("rootpath");
		assertNotNull(root);
		File sd = Environment.getExternalStorageDirectory();
		assertTrue(new File(sd, AppConfig.getInstance().getProperties().getProperty("downloadpath")).isDirectory());
		assertTrue(new File(sd, AppConfig.getInstance().getProperties().getProperty("imagepath")).isDirectory());
	}
}
