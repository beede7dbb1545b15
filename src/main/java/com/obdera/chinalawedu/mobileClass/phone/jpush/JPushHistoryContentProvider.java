/*
 * Stores push-history records in the jpush_history table of a SQLite database and serves them
 * through one content URI. Every operation first checks that the URI equals contentUri exactly,
 * and otherwise does nothing. Insert fills in a missing timestamp and package. Query returns only
 * this app's package unless a selection is given. Delete and insert notify observers.
 */
package com.obdera.chinalawedu.mobileClass.phone.jpush;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

/**
 * JPUSH 历史数据表
 * 
 */
public class JPushHistoryContentProvider extends ContentProvider {

	public static final Uri contentUri = Uri
			.parse("content://com.obdera.chinalawedu.mobileClass.phone.jpush.history");
	private JPushHistoryDbHelper dbHelper;
	/**
	 * This value goes to the helper, and raising it makes SQLiteOpenHelper call onUpgrade on
	 * existing databases.
	 */
	private int dbVersion = 1;

	private static class JPushHistoryDbHelper extends SQLiteOpenHelper {

		public JPushHistoryDbHelper(Context context, int version) {
			super(context, "jpush.db", null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sb = new StringBuilder();
			// The date column is declared LONG, which SQLite gives numeric affinity. It holds the
			// epoch milliseconds that insert writes.
			sb.append("CREATE").append(" TABLE jpush_history (")
					.append("_id INTEGER PRIMARY KEY,").append("package TEXT,")
					.append("action TEXT,").append("data TEXT,")
					.append("title TEXT,").append("message TEXT,")
					.append("date LONG)");
			db.execSQL(sb.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			String drop = "DROP TABLE IF EXISTS jpush_history";
			Log.d("JPush_DB", drop);
			db.execSQL(drop);
			onCreate(db);
		}

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A URI with an appended id, such as contentUri/5, does not match and deletes nothing, so
		// rows are chosen only by selection. A null selection deletes every row.
		if(!contentUri.equals(uri)){
			return 0;
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int affected = db.delete("jpush_history", selection, selectionArgs);
		getContext().getContentResolver().notifyChange(contentUri, null);
		return affected;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/jpush";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if(!contentUri.equals(uri)){
			return null;
		}
		// Defaults fill only missing keys, so a date or package from the caller is kept. The
		// caller's ContentValues object is changed in place.
		if (!values.containsKey("date")) {
			values.put("date", System.currentTimeMillis());
		}
		if (!values.containsKey("package")) {
			values.put("package", getContext().getPackageName());
		}
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
		// failure then becomes an IllegalArgumentException.
		long _id = db.insert("jpush_history", "query", values);
		Uri newUri = null;
		if (_id > 0) {
			// For example, id 7 gives contentUri/7, which is returned and also used for the change
			// notification.
			newUri = Uri.withAppendedPath(contentUri, String.valueOf(_id)); 
		}
		if (_id < 0) {
			throw new IllegalArgumentException("Unknown Uri");
		}
		getContext().getContentResolver().notifyChange(newUri, null);
		return newUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new JPushHistoryDbHelper(getContext(), dbVersion);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if (!contentUri.equals(uri)) {
			return null;
		}

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (selection == null) {
			// When no selection is given, results are limited to this app's package. An explicit
			// selection replaces this filter entirely, so rows of any package can match.
			selection = "package=?";
			selectionArgs = new String[] { getContext().getPackageName() };
		}

		Cursor res = db.query("jpush_history", projection, selection, selectionArgs, null, null, sortOrder);
		return res;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		if (!contentUri.equals(uri)) {
			return 0;
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Unlike delete and insert, update sends no change notification.
		return db.update("jpush_history", values, selection, selectionArgs);
	}

}
