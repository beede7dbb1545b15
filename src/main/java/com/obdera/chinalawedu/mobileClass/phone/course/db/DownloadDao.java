/*
 * Keeps the c_download table of course-file downloads through the shared DatabaseManager instance,
 * keyed mostly by cwareid and videoid, with chapterid added for some lookups and deletes.
 * insertDownload (or addDownload, which takes the subject id from PageExtra) creates a row with
 * isdownload 0. updateTotalSize and updateDownloadSize then fill in its sizes, and
 * setDownloadComplete copies totalsize into downloadsize and sets isdownload to 1, the state the
 * download-type queries look for. restoreDownload and restoreAll add a row only when none with the
 * same cwareid and videoid exists. The allow-download flag is read from and written to
 * c_user_major_subject as Y or N.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.frame.cwarepackage.download.db.DownloadDb;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StringUtil;

/**
 * 下载数据库操作
 */
public class DownloadDao extends DownloadDb {


	public DownloadDao(Context context) {
		super(context);
	}

	/**
	 * 该课件是否已经下载
	 * 
	 * @param cwareId
	 * @param videoId
	 * @return
	 */
	public boolean hasDownload(String cwareId, String videoId) {
		// Counts every matching row whatever its isdownload or chapterid, so a row still in
		// progress also counts; restoreDownload and restoreAll use this as their duplicate check.
		Cursor c = DatabaseManager.getInstance().rawQuery(
				"select * from c_download where cwareid = ? and videoid = ?",
				new String[] { cwareId, videoId });
		boolean b = c.getCount() > 0;
		c.close();
		return b;
	}

	/**
	 * 判断该课件文件是否已下载完成
	 * 
	 * @param cwareId
	 * @param chapterId
	 * @param videoId
	 * @return
	 */
	public boolean isDownloaded(String cwareId, String chapterId, String videoId) {
		// All three ids must match, and only the first row's isdownload is read; with no row the
		// value stays empty and the result is false.
		Cursor c = DatabaseManager
				.getInstance()
				.rawQuery("select isdownload from c_download where cwareid = ? and chapterid = ? and videoid = ?",
						new String[] { cwareId, chapterId, videoId });
		String isdownload = "";
		if (c.moveToNext()) {
			isdownload = c.getString(0);
		}
		c.close();
		return "1".equals(isdownload);
	}

	/**
	 * 获取已下载完成的课件下载类型
	 * 
	 * @param cWareId
	 * @param chapterId
	 * @param videoId
	 * @return 下载类型，未找到时为-1
	 * */

	public int getDownloadType(String cWareId, String chapterId, String videoId) {
		// Only rows marked complete (isdownload = 1) match, and here videoId passes through
		// StringUtil.normalize, unlike most other lookups; the first match's type is returned, or
		// -1 when none match.
		Cursor cursor = DatabaseManager
				.getInstance()
				.rawQuery("select downloadtype from c_download where cwareid = ? and chapterid = ? and videoid = ? and isdownload = 1",
						new String[] { cWareId, chapterId, StringUtil.normalize(videoId)});
		int type = -1;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			type = cursor.getInt(0);
		}
		cursor.close();
		return type;
	}

	/**
	 * 获取已下载的课件下载类型
	 */
	public int getVideoDownloadType(String cWareId, String videoId) {
		// Same as getDownloadType without the chapter filter, so it also finds rows stored with an
		// empty chapterid, such as those restoreDownload inserts.
		Cursor cursor = DatabaseManager
				.getInstance()
				.rawQuery("select downloadtype from c_download where cwareid = ? and videoid = ? and isdownload = 1",
						new String[] { cWareId, StringUtil.normalize(videoId)});
		int type = -1;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			type = cursor.getInt(0);
		}
		cursor.close();
		return type;
	}

	/**
	 * 获取课件文件的下载路径
	 * 
	 * @param cwareId
	 * @param videoId
	 * @return
	 */
	@Override
	public String getDownloadPath(String cwareId, String videoId) {
		// Returns the first matching row's path whatever its isdownload value, or an empty string
		// when no row matches.
		Cursor c = DatabaseManager.getInstance().rawQuery(
				"select path from c_download where cwareid=? and videoid = ?",
				new String[] { cwareId, videoId });
		String path = "";
		if (c.getCount() > 0 && c.moveToFirst()) {
			path = c.getString(0);
		}
		c.close();
		return path;
	}

	/**
	 * 是否允许下载
	 * 
	 * @param subjectId
	 * @param userId
	 * @return
	 */
	public int isAllowDownload(String subjectId, String userId) {
		Cursor c;
		// Stays 0 unless the stored value is exactly Y; no row, any other value or an exception
		// from the query all give 0.
		int allow = 0;

		try {
			c = DatabaseManager
					.getInstance()
					.rawQuery("select allowdownload from c_user_major_subject where subjectid=? and userid = ?",
							new String[] { subjectId, userId });
			if (c.moveToNext()) {
				String s = c.getString(0);
				if ("Y".equals(s)) {
					allow = 1;
				}
			}
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return allow;
	}

	/**
	 * 修改是否允许下载
	 * 
	 * @param subjectId
	 * @param userId
	 * @param allow
	 */
	public void setAllowDownload(String subjectId, String userId, int allow) {
		try {
			// Any allow other than 1 is stored as N; this only updates an existing row, so with no
			// matching subject and user row nothing is stored and isAllowDownload keeps returning
			// 0.
			DatabaseManager
					.getInstance()
					.execSQL("update c_user_major_subject set allowdownload = ? where subjectid=? and userid = ?",
							new String[] { allow == 1 ? "Y" : "N", subjectId, userId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 恢复为下载完成的课件
	 * 
	 * @param cwareId
	 * @param videoId
	 * @param downloadType
	 * @param userId
	 * @param isDownload
	 * @param path
	 * @param downloadSize
	 * @param totalSize
	 */
	public void restoreDownload(String cwareId, String videoId,
			int downloadType, String userId, int isDownload, String path,
			int downloadSize, int totalSize) {
		// Restoring the same pair twice keeps one row; subjectid and chapterid are stored empty,
		// so isDownloaded, getDownloadType and deleteDownload match a restored row only when given
		// an empty chapter id.
		if (!hasDownload(cwareId, videoId)) {
			try {
				String s = "insert into c_download "
						+ "(subjectid,cwareid,chapterid,videoid,"
						+ "downloadtype,userid,isdownload,path,"
						+ "downloadsize,totalsize) "
						+ "values (?,?,?,?,?,?,?,?,?,?)";
				DatabaseManager
						.getInstance()
						.execSQL(s,
								new Object[] { "", cwareId, "", videoId,
										downloadType, userId, isDownload, path,
										downloadSize, totalSize });
				LogUtils.i("DBDownloadService", "\u6062\u590d\u8bfe\u4ef6\uff1a" + cwareId + "-"
						+ videoId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 恢复所有下载
	 * 
	 * @param helper
	 * @throws Exception
	 */
	public void restoreAll(SQLiteDatabase helper) throws Exception {
		// Copies each c_download row of the passed database into the DatabaseManager database
		// unless its cwareid and videoid pair is already there; columns are read by position, so
		// the select list order must match the indexes below, and exceptions are not caught here.
		Cursor cursor = helper
				.rawQuery(
						"select subjectid,cwareid,chapterid,videoid,"
								+ "downloadtype,userid,isdownload,"
								+ "path,downloadsize,totalsize from c_download",
						null);
		while (cursor.moveToNext()) {
			String cwareId = cursor.getString(1);
			String videoId = cursor.getString(3);
			// The check runs against the target after earlier inserts in this loop, so a pair
			// repeated in the source is copied only once.
			if (!hasDownload(cwareId, videoId)) {
				String sql = "insert into c_download (subjectid,cwareid,chapterid,"
						+ "videoid,downloadtype,userid,isdownload,path,downloadsize,"
						+ "totalsize) values (?,?,?,?,?,?,?,?,?,?)";
				DatabaseManager.getInstance().execSQL(sql,
						new Object[] { cursor.getString(0), cwareId, cursor.getString(2), videoId,
								cursor.getInt(4), cursor.getString(5), cursor.getInt(6), cursor.getString(7),
								cursor.getInt(8), cursor.getInt(9) });
			}
		}
		cursor.close();
	}

	@Override
	public void addDownload(String cwareId, String chapterId, String videoId,
			int downloadType, String userId, String path) {
		// The subject id is whatever PageExtra.getCourseId() holds at call time, not a parameter.
		insertDownload(PageExtra.getCourseId(), cwareId, chapterId, videoId,
				downloadType, userId, path);
	}

	// 插入下载记录
	public void insertDownload(String subjectId, String cwareId,
			String chapterId, String videoId, int downloadType, String userId,
			String path) {
		ContentValues values = new ContentValues();
		values.put("subjectid", subjectId);
		values.put("cwareid", cwareId);
		values.put("chapterid", chapterId);
		values.put("videoid", videoId);
		values.put("userid", userId);
		values.put("downloadtype", downloadType);
		values.put("path", path);
		// New rows start incomplete with no sizes, and no hasDownload check precedes this insert.
		values.put("isdownload", "" + 0);
		DatabaseManager.getInstance().insert("c_download", null, values);
	}

	/**
	 * 根据videoId删除下载
	 * 
	 * @param videoId
	 *            视频id
	 */
	public void deleteDownload(String cwareId, String chapterId, String videoId) {
		String delsql = "delete from c_download where cwareid =? and" +
				" chapterid = ? and videoid = ?";
		// Rows stored with an empty chapterid need an empty chapterId to be removed.
		DatabaseManager.getInstance().execSQL(delsql, new String[] { cwareId, chapterId, videoId });
	}

	/**
	 * 下载完成时调用
	 * 
	 * @param cWareId
	 * @param videoId
	 */
	@Override
	public void setDownloadComplete(String cWareId, String videoId) {
		try {
			// Marks every row of this cwareid and videoid complete, across all chapters;
			// downloadsize takes whatever totalsize holds, so updateTotalSize should have run
			// first.
			String sql = "update c_download set downloadsize = totalsize,isdownload = 1 where cwareid = ? "
					+ " and videoid = ?";
			DatabaseManager.getInstance().execSQL(sql, new String[] { cWareId, videoId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存下载文件的totalSize
	 * 
	 * @param cWareId
	 * @param videoId
	 * @param totalSize
	 */
	@Override
	public void updateTotalSize(String cWareId, String videoId,
			int totalSize) {
		try {
			// Like the other size and completion updates, this touches every chapter's row for the
			// pair.
			String sql = "update c_download set totalsize = ? where cwareid = ? and videoid = ?";
			DatabaseManager.getInstance().execSQL(sql,
					new Object[] { totalSize, cWareId, videoId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新已下载大小
	 * 
	 * @param cWareId
	 * @param videoId
	 * @param downLoaded
	 */
	@Override
	public void updateDownloadSize(String cWareId, String videoId,
			int downLoaded) {
		try {
			String sql = "update c_download set downloadsize =" + downLoaded +
					" where cwareid = ? and videoid = ?";
			DatabaseManager.getInstance().execSQL(sql,
					new String[] { cWareId, videoId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void removeDownload(String cwareId, String chapterId, String videoId) {
		// Delegates unchanged to deleteDownload.
		deleteDownload(cwareId, chapterId, videoId);
	}
}
