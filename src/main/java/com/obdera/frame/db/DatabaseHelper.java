/*
 * Opens the single app database at the path DatabaseConfig chooses and runs every table definition
 * each time it opens. getDatabase lazily opens and caches one SQLiteDatabase under the instance
 * lock, query runs raw SQL through it, and close drops the handle so that the next getDatabase
 * reopens it. init should supply a context before first use, and BaseApplication.appContext is the
 * fallback. Open failures are logged and surface as null rather than as exceptions, so every
 * caller must check for null.
 */
package com.obdera.frame.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.log.LogUtils;

import java.io.File;

/**
 * 主数据库：打开（不存在时创建）并建好所有表
 */
public class DatabaseHelper {

	private static final String TAG = "DatabaseHelper";

	private static DatabaseHelper instance;

	/**
	 * Static so the context set by init before the singleton exists is still seen by openDatabase.
	 */
	private static Context context;

	/**
	 * Cached handle; null before the first use, after close, or after a failed open.
	 */
	private SQLiteDatabase database;

	/** 建表语句 */
	private static final String[] CREATE_TABLES = {
			"CREATE TABLE IF NOT EXISTS c_major (majorid TEXT, majorname TEXT, sequence INTEGER)",
			"CREATE TABLE IF NOT EXISTS c_subject (subjectid TEXT, subjectname TEXT, majorid TEXT, sequence INTEGER, price TEXT, payed TEXT, abouturl TEXT, demotype INTEGER)",
			"CREATE TABLE IF NOT EXISTS c_user_major_subject (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, majorid TEXT, subjectid TEXT, enddate TEXT, allowdownload INTEGER)",
			"CREATE TABLE IF NOT EXISTS c_cware (cwid TEXT, cwareid TEXT, cwarename TEXT, cwareurl TEXT, classname TEXT, subjectid TEXT, teachername TEXT, sequence INTEGER, boardid INTEGER, moblieopen INTEGER, chapterid TEXT, chaptername TEXT, videoid TEXT, videoname TEXT)",
			"CREATE TABLE IF NOT EXISTS c_videochapter (chapterid TEXT, chaptername TEXT, cwareid TEXT, sequence INTEGER)",
			"CREATE TABLE IF NOT EXISTS c_video (videoid TEXT, videoname TEXT, videolen TEXT, audiourl TEXT, videourl TEXT, videohdurl TEXT, zipaudiourl TEXT, zipvideourl TEXT, zipvideohdurl TEXT, videotype INTEGER, demotype INTEGER, chapterid TEXT, cwareid TEXT, pointid TEXT, pointname TEXT, sequence INTEGER)",
			"CREATE TABLE IF NOT EXISTS c_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, subjectid TEXT, cwareid TEXT, cwarename TEXT, chapterid TEXT, videoid TEXT, videoname TEXT, videolen INTEGER, lastplayposition INTEGER, updatetime TEXT, hasmoveprogress INTEGER, synstatus INTEGER DEFAULT 0)",
			"CREATE TABLE IF NOT EXISTS c_download (subjectid TEXT, cwareid TEXT, chapterid TEXT, videoid TEXT, userid TEXT, downloadtype INTEGER, path TEXT, isdownload INTEGER, downloadsize INTEGER, totalsize INTEGER)",
			"CREATE TABLE IF NOT EXISTS c_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, subjectid TEXT, subjectname TEXT, cwareid TEXT, chapterid TEXT, videoid TEXT, videoname TEXT)",
			"CREATE TABLE IF NOT EXISTS c_note (userid TEXT, subjectid TEXT, subjectname TEXT, cwareid TEXT, videoid TEXT, videoname TEXT, content TEXT, updatetime TEXT)",
			"CREATE TABLE IF NOT EXISTS faq_unsubmit (_id TEXT, uid TEXT, username TEXT, questionid TEXT, questionname TEXT, boardid TEXT, content TEXT, title TEXT, faqtype TEXT, videoid TEXT, pointid TEXT, pointname TEXT, imgpath TEXT, amrpath TEXT, time TEXT, topicid CHAR, issubmit INTEGER)",
			"CREATE TABLE IF NOT EXISTS qz_center (centerid TEXT, centername TEXT, courseid TEXT, sitecourseid TEXT, userid TEXT, sequence INTEGER)",
			"CREATE TABLE IF NOT EXISTS qz_member_fav_ques (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, subjectid TEXT, subjectname TEXT, sitecourseid INTEGER, questionid TEXT, createtime TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_member_paper_score (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, subjectid TEXT, courseid TEXT, paperid TEXT, papername TEXT, paperscore TEXT, totalscore REAL, spendtime INTEGER, rightnum INTEGER, errnum INTEGER, quesnum INTEGER, flag INTEGER, createtime TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_member_question_error (userid TEXT, subjectid TEXT, subjectname TEXT, sitecourseid INTEGER, questionid TEXT, useranswer TEXT, resolved INTEGER, createtime TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_member_paper_question (_id INTEGER PRIMARY KEY AUTOINCREMENT, paperscoreid INTEGER, questionid TEXT, result TEXT, useranswer TEXT, userscore TEXT, createtime TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_paper (paperid TEXT, paperviewid TEXT, paperviewname TEXT, paperyear TEXT, courseid TEXT, subjectid TEXT, centerid TEXT, chapterid TEXT, limitminute TEXT, quesnum TEXT, totalscore TEXT, paperopenstatus INTEGER, status INTEGER, sequence INTEGER, createtime TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_paper_part (paperid TEXT, partid TEXT, partname TEXT, quesviewtype TEXT, sequence INTEGER)",
			"CREATE TABLE IF NOT EXISTS qz_paper_question (paperid TEXT, partid TEXT, questionid TEXT, parentid TEXT, questypeid TEXT, score TEXT, sequence INTEGER, createtime TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_point_question (pointid TEXT, questionid TEXT, questype INTEGER)",
			"CREATE TABLE IF NOT EXISTS qz_question (questionid TEXT, parentid TEXT, questypeid TEXT, quesviewtype TEXT, content TEXT, answer TEXT, analysis TEXT, score TEXT, limitminute TEXT, status TEXT, createtime TEXT)",
			"CREATE TABLE IF NOT EXISTS qz_question_option (questionid TEXT, quesoption TEXT, quesvalue TEXT, sequence INTEGER)",
			"CREATE TABLE IF NOT EXISTS user (_id TEXT, username TEXT, userpsw TEXT, lastlogintime TEXT)",
			"CREATE TABLE IF NOT EXISTS user_study_action (userid TEXT, cwareid TEXT, videoid TEXT, jyid TEXT, studytime TEXT, videoplayposition INTEGER, duration INTEGER)" };

	private DatabaseHelper() {
	}

	/** 初始化，传入应用上下文 */
	public static void init(Context ctx) {
		context = ctx;
	}

	public static synchronized DatabaseHelper getInstance() {
		if (instance == null) {
			instance = new DatabaseHelper();
		}
		return instance;
	}

	/** 取得数据库，未打开时打开（不存在时创建） */
	public synchronized SQLiteDatabase getDatabase() {
		// Also reopens when a handle exists but has been closed, not only on the first call.
		if (database == null || !database.isOpen()) {
			database = openDatabase();
		}
		return database;
	}

	private SQLiteDatabase openDatabase() {
		// Prefers the context given to init; with neither context available it returns null, and
		// getDatabase tries again on its next call.
		Context ctx = context != null ? context : BaseApplication.appContext;
		if (ctx == null) {
			return null;
		}
		String path = DatabaseConfig.getInstance().getDatabasePath(ctx);
		try {
			// On external storage the target folders may not exist yet, and openOrCreateDatabase
			// needs the parent directory in place, so it is created first.
			File parent = new File(path).getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
			// Runs on every open, so a database file made elsewhere or earlier still gets any
			// missing tables.
			createTables(db);
			LogUtils.info(TAG, "打开数据库: %s", path);
			return db;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error(TAG, "打开数据库失败: " + path + ", " + e.toString());
			return null;
		}
	}

	private void createTables(SQLiteDatabase db) {
		// Runs all statements in one transaction: endTransaction in finally commits only if
		// setTransactionSuccessful was reached, and otherwise rolls back every table created in
		// this pass.
		db.beginTransaction();
		try {
			for (String sql : CREATE_TABLES) {
				db.execSQL(sql);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public Cursor query(String sql, String[] args) {
		// Goes through getDatabase so the database opens on demand; returns null instead of
		// throwing when it can't be opened, and the caller must close the Cursor it gets.
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return null;
		}
		return db.rawQuery(sql, args);
	}

	/** 关闭数据库，下次使用时重新打开 */
	public synchronized void close() {
		// The field is cleared even when the handle was already closed, so the next getDatabase
		// opens a fresh one.
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}
}
