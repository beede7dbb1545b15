/*
 * Supplies the database file name and decides where that file lives. It uses external storage
 * under the configured dbpath folder when a card is present and the setting is non-empty, and
 * otherwise the app's private database directory. DatabaseHelper opens the database at the path
 * this returns.
 */
package com.obdera.frame.db;

import android.content.Context;
import android.os.Environment;

import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;

/**
 * 数据库配置：库名与存放位置
 */
public class DatabaseConfig {

	private static DatabaseConfig instance;

	/** 数据库文件名 */
	private String databaseName = "course.db";

	private DatabaseConfig() {
	}

	public static synchronized DatabaseConfig getInstance() {
		if (instance == null) {
			instance = new DatabaseConfig();
		}
		return instance;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * 数据库完整路径：有SD卡时放在配置项dbpath指定的目录下，否则放在应用的数据库目录
	 */
	public String getDatabasePath(Context context) {
		String dbPath = null;
		// Without loaded properties, dbPath stays null and the private directory is chosen.
		if (AppConfig.getInstance().getProperties() != null) {
			dbPath = AppConfig.getInstance().getProperties().getProperty("dbpath");
		}
		if (StorageUtil.isSdCardAvailable() && StringUtil.isNotEmpty(dbPath)) {
			String sdCard = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// Example: a card at /sdcard with dbpath "edu/db" gives /sdcard/edu/db/course.db.
			return sdCard + File.separator + dbPath + File.separator
					+ databaseName;
		}
		return context.getDatabasePath(databaseName).getAbsolutePath();
	}
}
