/*
 * Application subclass that loads the configuration properties, stores the device id as a key,
 * restores a remembered login session and creates the storage directories. onCreate runs the base
 * setup first, then initBaseInfo, initUserSession and the screen metrics; initConfig and
 * initPlugins override BaseApplication methods. The activities read this state through the statics
 * of AppKeys, AppSettings and PageExtra.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui;

import android.os.Environment;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.util.AppInitializer;
import com.obdera.chinalawedu.mobileClass.phone.app.util.LoginTimeChecker;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.DeviceInfoUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StorageUtil;

import java.io.File;
import java.util.Properties;

/**
 * 应用程序入口
 */
public class ModelApplication extends BaseApplication {

	private Properties properties;

	@Override
	public void onCreate() {
		super.onCreate();
		initBaseInfo();
		initUserSession();
		AppInitializer.initScreenMetrics(this);
	}
	
	@Override
	protected void initConfig() {
		AppConfig.getInstance().load(appContext, "@chinalawedu.com.properties");
	}

	private void initUserSession() {
		AppSettings appSettings = AppSettings.getInstance();
		int autoLogin = appSettings.getIntValue("lastlogin");
		// The session is restored only when lastlogin holds 1 and the last login was either on the
		// same day or cannot be renewed because there is no network.
		if (autoLogin == 1) {
			String lastTime = appSettings
					.getStringValue("lastlogintime");
			boolean isSameDay = LoginTimeChecker.isSameDay(lastTime);
			if (isSameDay || !NetworkUtil
					.isNetworkAvailable(ModelApplication.this)) {
				PageExtra.setHistorySynced(true);
				String data = appSettings
						.getStringValue("lastusername");
				PageExtra.saveCachedToken(data);
				PageExtra.setUid(appSettings
						.getStringValue("lastuserid"));
				// The sid is stored per user under the uid followed by "sid"; for example, uid
				// "42" reads the key "42sid".
				String sid = appSettings
						.getStringValue(PageExtra.getUid() + "sid");
				PageExtra.setUserName(sid);
			}
		}
	}

	@Override
	protected void initPlugins() {

		// Each configured path is created under the external storage root; without an SD card only
		// a warning is logged and no directory is created.
		if (StorageUtil.isSdCardAvailable()) {
			properties = AppConfig.getInstance().getProperties();
			String sdCard = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			String rootPath = properties.getProperty("rootpath");
			String dbPath = properties.getProperty("dbpath");
			String downloadPath = properties.getProperty("downloadpath");
			String zipPath = properties.getProperty("zippath");
			String imagePath = properties.getProperty("imagepath");
			String imageNoMediaPath = properties
					.getProperty("imagenomediapath");
			String downloadNoMediaPath = properties
					.getProperty("downloadnomediapath");

			FileUtil.createDirectory(sdCard + File.separator + rootPath);
			FileUtil.createDirectory(sdCard + File.separator + dbPath);
			FileUtil.createDirectory(sdCard + File.separator + downloadPath);
			FileUtil.createDirectory(sdCard + File.separator + zipPath);
			FileUtil.createDirectory(sdCard + File.separator + imagePath);
			FileUtil
					.createDirectory(sdCard + File.separator + imageNoMediaPath);
			FileUtil.createDirectory(sdCard + File.separator
					+ downloadNoMediaPath);

			FileUtil.createDirectory(DownloadManager.getInstance().getPath(
					sdCard + File.separator + rootPath));

		} else {
			LogUtils.warn("BaseApplication", "没有SD卡!");
		}
	}

	private void initBaseInfo() {
		properties = AppConfig.getInstance().getProperties();
		// The device id becomes AppKeys.prefsName, the value that LoginActivity and
		// LoginAutoActivity pass to AesUtil.decryptString when they read cached user content.
		AppKeys.prefsName = DeviceInfoUtil.getDeviceId(this);
	}

}
