package com.obdera.chinalawedu.mobileClass.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.GuideActivity;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.SplashActivity;
import com.obdera.frame.config.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;

/** App start: the Application's set-up, then the splash, which fetches the private key and opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
		Activity next = AppDriver.follow(10000);
		assertNotNull("the splash opened nothing", next);
		assertTrue(next.getClass().getName(), next instanceof GuideActivity);
		assertEquals(server.privateKey, AppSettings.getInstance().getPrivateKey());
	}

	@Test
	public void applicationLoadsTheConfigAndMakesItsFolders() {
		String root = AppConfig.getInstance().getProperties().getProperty("rootpath");
		assertNotNull(root);
		File sd = Environment.getExternalStorageDirectory();
		assertTrue(new File(sd, AppConfig.getInstance().getProperties().getProperty("downloadpath")).isDirectory());
		assertTrue(new File(sd, AppConfig.getInstance().getProperties().getProperty("imagepath")).isDirectory());
	}
}
