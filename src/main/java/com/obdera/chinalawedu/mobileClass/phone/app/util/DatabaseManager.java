/*
 * Lazily created singleton that forwards inserts, updates, raw queries and SQL statements to the
 * database held by DatabaseHelper, which it fetches anew on every call. Writes are skipped when no
 * database is available or it is read-only, and queries then fall back to an empty cursor.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.frame.db.DatabaseHelper;

/**
 * 数据库操作
 */
public final class DatabaseManager {

	private static DatabaseManager instance;

	private DatabaseManager() {
		//空实现
	}

	/**
	 * Synchronized so that two threads cannot each create an instance on first use.
	 */
	public static synchronized DatabaseManager getInstance() {
		if (null == instance) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	/** 初始化并打开数据库 */
	public void init(Context context) {
		DatabaseHelper.init(context);
		getDatabase();
	}

	/** 关闭后重新打开数据库（如SD卡重新挂载后） */
	public void reopen() {
		DatabaseHelper.getInstance().close();
		getDatabase();
	}

	public SQLiteDatabase getDatabase() {
		return DatabaseHelper.getInstance().getDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		return getDatabase();
	}

	public String[] defaultColumns = { "default" };

	public long insert(String table, String nullColumnHack,
			ContentValues values) {
		// The result stays 0 when the write is skipped. SQLiteDatabase.insert itself returns -1 on
		// failure, so callers can tell the two cases apart.
		long result = 0;

		SQLiteDatabase db = getDatabase();

		if (null != db && !db.isReadOnly()) {
			result = db.insert(table, nullColumnHack, values);
		}

		return result;
	}

	public int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		int result = 0;

		SQLiteDatabase db = getDatabase();

		if (null != db && !db.isReadOnly()) {
			result = db.update(table, values, whereClause, whereArgs);
		}

		return result;
	}

	public Cursor query(String sql, String[] selectionArgs) {
		Cursor result = null;

		SQLiteDatabase db = getDatabase();

		if (null != db) {
			result = db.rawQuery(sql, selectionArgs);
		} else {
			// Gives callers a non-null cursor with no rows and a single column named by
			// defaultColumns.
			result = new MatrixCursor(defaultColumns);
		}

		return result;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return query(sql, selectionArgs);
	}

	public void execSQL(String sql, Object[] bindArgs) {
		SQLiteDatabase db = getDatabase();

		if (null != db && !db.isReadOnly()) {
			db.execSQL(sql, bindArgs);
		}
	}

	public void execSQL(String sql) {

		SQLiteDatabase db = getDatabase();

		if (null != db && !db.isReadOnly()) {
			db.execSQL(sql);
		}
	}
}
