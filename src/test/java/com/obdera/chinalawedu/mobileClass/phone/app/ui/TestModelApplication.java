package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Robolectric uses this in place of ModelApplication: the same application on a phone whose SD
 * card is mounted, as a real phone's is (Robolectric's default is no card).
 */
public class TestModelApplication extends ModelApplication {

	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
