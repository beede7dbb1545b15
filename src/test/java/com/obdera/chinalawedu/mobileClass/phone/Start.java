package com.obdera.chinalawedu.mobileClass.phone;

import android.app.Activity;
import android.content.Intent;

import com.obdera.chinalawedu.mobileClass.phone.app.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start command (see README): starts the stub server and runs the app in Robolectric from the
 * manifest's launcher (or -Dstart.activity with -Dstart.extras=key=value;key2=a|b for a string
 * array), printing each screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		StubServer server = StubServer.start();
		try {
			String name = System.getProperty("start.activity", SplashActivity.class.getName());
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
			String extras = System.getProperty("start.extras", "");
			for (String pair : extras.split(";")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					String value = pair.substring(i + 1);
					if (value.contains("|")) {
						intent.putExtra(pair.substring(0, i), value.split("\\|"));
					} else {
						intent.putExtra(pair.substring(0, i), value);
					}
				}
			}
			Activity activity = AppDriver.launch(type, intent);
			int screens = Integer.getInteger("start.screens", 8);
			while (activity != null && screens-- > 0) {
				System.out.println(AppDriver.describe(activity));
				activity = AppDriver.follow(Long.getLong("start.wait", 8000L));
			}
		} finally {
			server.stop();
		}
	}
}
