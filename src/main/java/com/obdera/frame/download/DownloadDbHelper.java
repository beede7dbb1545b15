/*
 * Opens a separate download_temp.db holding resume records, one row per download path and thread
 * with the length already fetched. SQLiteOpenHelper calls onCreate only when the file is first
 * created, and onUpgrade does nothing while the version stays at 1.
 */
package com.obdera.frame.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 断点续传记录库（表download_temp：下载路径、线程id、已下载长度）
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "download_temp.db";
	private static final int VERSION = 1;
	private static DownloadDbHelper instance;

	private DownloadDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	public static synchronized DownloadDbHelper getInstance(Context context) {
		if (instance == null) {
			// Holds the application context rather than the caller's, so the singleton keeps no
			// activity alive.
			instance = new DownloadDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists download_temp (downpath text, threadid integer, downlength integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
