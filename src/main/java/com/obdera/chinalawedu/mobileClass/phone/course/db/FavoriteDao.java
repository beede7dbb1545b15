/*
 * Reads and writes the c_favorite table of favorited videos per user through the shared
 * DatabaseManager instance. A favorite is identified by video id, chapter id, courseware id and
 * user id together, and the parameters named courseId are matched against or stored into the
 * chapterid column. The list queries join C_SUBJECT to add a subject name and return NoteSummary
 * objects with the highest _id first.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.db;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.NoteSummary;

import java.util.ArrayList;

public class FavoriteDao {

	/**
	 * The context is ignored; every query goes through DatabaseManager.getInstance().
	 */
	public FavoriteDao(Context context) {
	}

	/**
	 * 该课件是否收藏
	 * 
	 * @param videoId
	 * @param courseId
	 * @param cwareId
	 * @param userId
	 * @return
	 */
	public boolean isFavorite(String videoId, String courseId, String cwareId,
			String userId) {
		Cursor c = DatabaseManager
				.getInstance()
				.rawQuery("select _id from c_favorite where videoid = ? and chapterid = ? and cwareid = ? and userid = ?",
						new String[] { videoId, courseId, cwareId, userId });
		// A null cursor is treated as not favorited.
		boolean favorite = c != null && c.getCount() > 0;
		if (c != null) {
			c.close();
		}
		return favorite;
	}

	public void addFavorite(String videoId, String videoName, String courseId,
			String userId, String cwareId, String subjectId) {
		try {
			// No isFavorite check is made here, so a repeated call for the same ids adds another
			// row unless the table rejects it; errors are printed and swallowed.
			DatabaseManager
					.getInstance()
					.execSQL("insert into c_favorite(videoid,videoname,chapterid,userid,cwareid,subjectid) values(?,?,?,?,?,?)",
							new Object[] { videoId, videoName, courseId,
									userId, cwareId, subjectId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeFavorite(String videoId, String courseId, String userId,
			String cwareId) {
		try {
			// Deletes every row matching all four ids, so duplicates go together.
			DatabaseManager
					.getInstance()
					.execSQL("delete from c_favorite where videoid = ? and chapterid = ? and userid = ? and cwareid = ?",
							new String[] { videoId, courseId, userId, cwareId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ------------------------------------收藏夹中查询相关--------------------------------------------------------------
	/**
	 * 获取所有收藏夹
	 * 
	 * @param uid
	 * @return
	 */
	public ArrayList<NoteSummary> getFavorites(String uid) {
		// The user filter sits in the inner join's ON clause, which for an inner join filters like
		// WHERE; favorites whose subjectid has no C_SUBJECT row are left out.
		Cursor c = DatabaseManager
				.getInstance()
				.rawQuery("select a.videoname,a.subjectid,a.cwareid,a.chapterid,a.videoid ,b.subjectname from C_FAVORITE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = b.subjectid order by a._id desc",
						new String[] { uid });
		ArrayList<NoteSummary> favAll = new ArrayList<NoteSummary>();
		// Columns are read by position in the select order, and uid is copied from the argument
		// rather than the row.
		while (c.moveToNext()) {
			NoteSummary note = new NoteSummary();
			note.setVideoName(c.getString(0));
			note.setSubjectId(c.getString(1));
			note.setCwareId(c.getString(2));
			note.setChapterId(c.getString(3));
			note.setVideoId(c.getString(4));
			note.setSubjectName(c.getString(5));
			note.setUid(uid);
			favAll.add(note);
		}
		c.close();
		return favAll;
	}

	/**
	 * 根据科目id获取收藏列表
	 * 
	 * @param uid
	 * @param subjectID
	 * @return
	 */
	public ArrayList<NoteSummary> getFavoritesBySubject(String uid,
			String subjectID) {
		// Same mapping as getFavorites with the added a.subjectid filter.
		Cursor c = DatabaseManager
				.getInstance()
				.rawQuery("select a.videoname,a.subjectid,a.cwareid,a.chapterid,a.videoid ,b.subjectname from C_FAVORITE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = ? and a.subjectid = b.subjectid order by a._id desc",
						new String[] { uid, subjectID });
		ArrayList<NoteSummary> favAll = new ArrayList<NoteSummary>();
		while (c.moveToNext()) {
			NoteSummary note = new NoteSummary();
			note.setVideoName(c.getString(0));
			note.setSubjectId(c.getString(1));
			note.setCwareId(c.getString(2));
			note.setChapterId(c.getString(3));
			note.setVideoId(c.getString(4));
			note.setSubjectName(c.getString(5));
			note.setUid(uid);
			favAll.add(note);
		}
		c.close();
		return favAll;
	}

	public ArrayList<String> getSubjectIds(String uid) {
		// Not joined with C_SUBJECT, so it can return subject ids that getFavorites drops for lack
		// of a subject row; the order is unspecified.
		Cursor c = DatabaseManager
				.getInstance()
				.rawQuery("select distinct subjectid from C_FAVORITE where userid = ?",
						new String[] { uid });
		ArrayList<String> subIds = new ArrayList<String>();
		while (c.moveToNext()) {
			subIds.add(c.getString(0));
		}
		c.close();
		return subIds;
	}

}
