/*
 * Persists per-thread download offsets in the download_temp table, one row per downpath and
 * threadid, where downpath holds FileDownloader's cache key. The downloader deletes old rows,
 * inserts fresh ones with saveProgress, and updates them as threads write. It also loads them to
 * resume.
 */
package com.obdera.frame.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class DownloadTempDao {
    private DownloadDbHelper helper;
    private SQLiteDatabase db;

    public DownloadTempDao(Context context) {
	helper = DownloadDbHelper.getInstance(context);
	db = helper.getWritableDatabase();
    }

    public void close() {
	if (db != null && db.isOpen())
	    db.close();
    }

    public Map<Integer, Integer> loadProgress(String urlstr) {
	Map<Integer, Integer> logs = new HashMap<Integer, Integer>();
	Cursor cursor = null;
	try {
	    cursor = db.rawQuery(
		    "select threadid, downlength from download_temp where downpath=?",
		    new String[] { urlstr });
	    // Query errors are only printed and can leave the map empty or partial. FileDownloader
	    // treats that as a fresh start unless the map holds a row for every thread.
	    while (cursor.moveToNext()) {
		logs.put(cursor.getInt(0), cursor.getInt(1));
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	}
	return logs;
    }

    /**
     * 保存记录
     * 
     * @param path
     * @param map
     */
    public void saveProgress(String path, Map<Integer, Integer> map) {
	// All inserts share one transaction, so either every thread's row is written or none is. An
	// exception still ends the transaction in finally and then propagates.
	db.beginTransaction();
	try {
	    for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
		db.execSQL(
			"insert into download_temp(downpath, threadid, downlength) values(?,?,?)",
			new Object[] { path, entry.getKey(), entry.getValue() });
	    }
	    db.setTransactionSuccessful();
	} finally {
	    db.endTransaction();
	}
    }

    /**
     * 更新记录
     * 
     * @param path 路径
     * @param threadId 线程id
     * @param pos 长度
     */
    public void updateProgress(String path, int threadId, int pos) {
	// Changes only an existing row; when no row matches, nothing is written. Errors are printed,
	// not thrown.
	try {
	    db.execSQL(
		    "update download_temp set downlength=? where downpath=? and threadid=?",
		    new Object[] { pos, path, threadId });
	} catch (Exception e) {
	    e.printStackTrace();
	}

    }

    /**
     * 删除记录
     * 
     * @param path
     */
    public void deleteByPath(String path) {

	// Errors are only printed, so a failed delete leaves the old rows behind without the caller
	// knowing.
	try {
	    db.execSQL("delete from download_temp where downpath=?",
		    new Object[] { path });
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

}
