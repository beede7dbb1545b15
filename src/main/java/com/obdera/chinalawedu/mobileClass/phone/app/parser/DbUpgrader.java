/*
 * Brings an existing local database up to the current schema, then merges other database copies
 * and downloaded videos into it. doUpdate, the UpdateCallback hook, first runs one step per table.
 * Each step reads the table's CREATE statement from sqlite_master and adds any listed column whose
 * name does not appear in it. It then looks for database files of the same name in app-private
 * storage and on each storage root, and passes each one that opens writable to
 * DownloadDao.restoreAll. Finally it registers complete video folders under the download path as
 * finished downloads for the signed-in user.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.parser;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.chinalawedu.mobileClass.phone.course.db.DownloadDao;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.db.DatabaseConfig;
import com.obdera.frame.db.UpdateCallback;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;

public class DbUpgrader extends UpdateCallback {

	/**
	 * Used by both restore paths: restoreAll for whole database files and restoreDownload for
	 * single video folders.
	 */
	private DownloadDao courseDao;

	public DbUpgrader(Context context) {
		super(context);
		courseDao = new DownloadDao(context);
	}

	/**
	 * Column presence is tested by a substring match on the lowercased CREATE text, so an existing
	 * column is never added twice. If the table does not exist, the cursor is empty and nothing is
	 * altered. The name is matched in both lower and upper case because sqlite_master keeps the
	 * case used when the table was created.
	 */
	private void upgradeCware() {
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='c_cware' or tbl_name='C_CWARE'",
						null);

		if (cursor.moveToNext()) {
			String sql = cursor.getString(0);
			// 补充BOARDID加到c_cware
			if (!sql.toLowerCase().contains("boardid")) {
				// No default is given, so SQLite fills the new column with NULL in every existing
				// row.
				DatabaseManager.getInstance().execSQL(
						"ALTER TABLE c_cware add column boardid INTEGER");
			}
			// 补充MOBLIEOPEN加到c_cware
			if (!sql.toLowerCase().contains("moblieopen")) {
				DatabaseManager.getInstance().execSQL(
						"ALTER TABLE c_cware add column moblieopen INTEGER");
			}
		}

		cursor.close();
	}

	/**
	 * Applies the same check-then-ALTER pattern as upgradeCware to five c_video columns. Each
	 * column is checked on its own, so a table that already has some of them only gets the rest.
	 */
	private void upgradeCVideo() {
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT  sql FROM sqlite_master where tbl_name in ('c_video','C_VIDEO')",
						null);
		if (cursor.moveToFirst()) {
			String sql = cursor.getString(0);
			// 增加HDURL字段
			if (!sql.toLowerCase().contains("videohdurl")) {
				DatabaseManager.getInstance().execSQL(
						"ALTER TABLE c_video add column videohdurl TEXT");
			}
			if (!sql.toLowerCase().contains("zipvideohdurl")) {
				DatabaseManager.getInstance().execSQL(
						"ALTER TABLE c_video add column zipvideohdurl TEXT");
			}
			if (!sql.toLowerCase().contains("zipvideourl")) {
				DatabaseManager.getInstance().execSQL(
						"ALTER TABLE c_video add column zipvideourl TEXT");
			}
			if (!sql.toLowerCase().contains("zipaudiourl")) {
				DatabaseManager.getInstance().execSQL(
						"ALTER TABLE c_video add column zipaudiourl TEXT");
			}
			if (!sql.toLowerCase().contains("videotype")) {
				DatabaseManager.getInstance().execSQL(
						"ALTER TABLE c_video add column videotype INTEGER");
			}
		}
		cursor.close();
	}

	private void upgradeQzFavQues() {
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='qz_member_fav_ques' or tbl_name='QZ_MEMBER_FAV_QUES'",
						null);
		if (cursor.moveToNext()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("sitecourseid")) {
				DatabaseManager
						.getInstance()
						.execSQL("ALTER TABLE qz_member_fav_ques add column sitecourseid INTEGER");
			}
		}
		cursor.close();
	}

	private void upgradeQuestionError() {
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='qz_member_question_error' or tbl_name='QZ_MEMBER_QUESTION_ERROR'",
						null);
		if (cursor.moveToNext()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("sitecourseid")) {
				DatabaseManager
						.getInstance()
						.execSQL("ALTER TABLE qz_member_question_error add column sitecourseid INTEGER");
			}
		}
		cursor.close();
	}

	private void upgradePaperScore() {
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='qz_member_paper_score' or tbl_name='QZ_MEMBER_PAPER_SCORE'",
						null);
		if (cursor.moveToNext()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("subjectid")) {
				DatabaseManager
						.getInstance()
						.execSQL("ALTER TABLE qz_member_paper_score add column subjectid TEXT");
			}
		}
		cursor.close();
	}

	private void upgradeFaqUnsubmit() {
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='faq_unsubmit' or tbl_name='FAQ_UNSUBMIT'",
						null);
		if (cursor.moveToNext()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("topicid")) {
				DatabaseManager.getInstance().execSQL(
						"ALTER TABLE faq_unsubmit add column topicid CHAR");
			}
		}
		cursor.close();
	}

	private void upgradeCHistory() {
		Cursor cursor = DatabaseManager
				.getInstance()
				.query("SELECT sql FROM sqlite_master where tbl_name='c_history' or tbl_name='C_HISTORY'",
						null);
		if (cursor.moveToNext()) {
			String sql = cursor.getString(0);
			// DEFAULT 0 gives existing history rows synstatus 0, which StudyHistoryDao.findRecent
			// selects as not yet synced because it filters on synstatus <> 1.
			if (!sql.toLowerCase().contains("synstatus")) {
				DatabaseManager
						.getInstance()
						.execSQL("ALTER TABLE c_history add column synstatus INTEGER DEFAULT 0");
			}
		}
		cursor.close();
	}

	private void upgradeCSubject() {
		String sql_c_subject = "SELECT sql FROM sqlite_master where tbl_name='c_subject' or tbl_name='C_SUBJECT'";
		Cursor cursor = DatabaseManager.getInstance().query(sql_c_subject, null);
		if (cursor.moveToNext()) {
			String sql = cursor.getString(0);
			if (!sql.toLowerCase().contains("demotype")) {
				String alter_c_subject = "ALTER TABLE c_subject add column demotype INTEGER";
				DatabaseManager.getInstance().execSQL(alter_c_subject);
			}
		}
		cursor.close();
	}

	/**
	 * The column steps run before upgradeDatabases. An exception from any step leaves doUpdate and
	 * stops the later steps, because only upgradeDatabase catches its own errors.
	 */
	@Override
	protected void doUpdate() throws Exception {
		upgradeCware();
		upgradeCVideo();

		upgradeQzFavQues();
		upgradeQuestionError();
		upgradePaperScore();
		upgradeFaqUnsubmit();

		upgradeCHistory();

		upgradeCSubject();
		upgradeDatabases();

	}

	/**
	 * Walks root/downloadpath/cwareid/videoid on each storage root and registers every video
	 * folder through restoreDownload, passing the folder path and 100, 100. For example, with
	 * downloadpath 'dl', the folder dl/12/345 gives cwareid 12 and videoid 345. Without a uid it
	 * returns at once. rootname is only checked for emptiness and is not used in the path.
	 */
	private void upgradeDownloads(String[] paths, String rootname) {
		String uid = AppSettings.getInstance().getUid();
		if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(rootname)) {
			return;
		}
		String downloadpath = AppConfig.getInstance().getProperties().getProperty("downloadpath");
		for (String path : paths) {
			File adir = new File(path + File.separator + downloadpath);
			if (!adir.exists()) {
				continue;
			}
			// listFiles returns null when the directory cannot be read, so the null check is
			// needed before looping.
			File[] files = adir.listFiles();
			if (files != null && files.length != 0) {
				for (File f : files) {
					String cwareid = f.getName();
					// Course-level entries that are plain files or hidden are skipped; the folder
					// name is used as cwareid exactly as it is.
					if (!f.isDirectory() || f.isHidden()) {
						continue;
					}
					File[] subfiles = f.listFiles();
					if (subfiles == null) {
						continue;
					}
					for (File subfile : subfiles) {
						if (!subfile.isDirectory() || subfile.isHidden()) {
							continue;
						}
						String videoid = subfile.getName();
						File datfile = new File(subfile, "videofile.dat");
						File videofile = new File(subfile, "videofile.mp4");
						// A folder is restored only if it holds both the .dat file and the .mp4
						// file; any other folder is left alone.
						if (!datfile.exists() || !videofile.exists()) {
							continue;
						}
						courseDao.restoreDownload(cwareid, videoid, 0, uid, 1,
								subfile.getAbsolutePath(), 100, 100);
					}
				}
			}
		}

	}

	/**
	 * Checks the app-private files folder first, then the dbpath folder under each storage root.
	 * If there are no storage roots or no dbpath is configured, it returns before any external
	 * work, including the download restore.
	 */
	private void upgradeDatabases() {
		String databaseName = DatabaseConfig.getInstance().getDatabaseName();

		// 更新内部SDcard
		String localpath = context.getFilesDir().getAbsolutePath()
				+ File.separator + databaseName;
		upgradeDatabase(localpath);

		String[] sdCardDirs = StorageUtil.getStoragePaths();
		if (sdCardDirs == null || sdCardDirs.length == 0) {
			return;
		}
		// 更新外部SDcard
		String rootname = AppConfig.getInstance().getProperties().getProperty("dbpath");
		if (StringUtil.isEmpty(rootname)) {
			return;
		}
		for (String dir : sdCardDirs) {
			String dbpath = dir + File.separator + rootname + File.separator
					+ databaseName;

			// The file the app currently has open is skipped, so it is not merged into itself.
			if (!DatabaseManager.getInstance().getDatabase().getPath()
					.equals(dbpath)) {
				upgradeDatabase(dbpath);
			}
		}
		upgradeDownloads(sdCardDirs, rootname);

	}

	/**
	 * Opens the file read-write and hands it to restoreAll. A missing file or a read-only open is
	 * skipped, and any exception is printed, so one bad copy does not stop the loop in
	 * upgradeDatabases. The finally block closes any handle that is still open.
	 */
	private void upgradeDatabase(String dbpath) {
		if (StringUtil.isEmpty(dbpath) || !new File(dbpath).exists()) {
			return;
		}
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(dbpath, null,
					SQLiteDatabase.OPEN_READWRITE);
			if (db == null || !db.isOpen() || db.isReadOnly()) {
				return;
			}
			courseDao.restoreAll(db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

}
