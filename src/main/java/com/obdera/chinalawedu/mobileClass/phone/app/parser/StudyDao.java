/*
 * Reads and writes the app's local SQLite tables through the shared DatabaseManager instance:
 * majors, subjects, courseware, chapters, videos, download state, play history, saved FAQ drafts
 * and practice centers. Read methods run a query, copy cursor columns into entity objects by
 * index, and close the cursor before returning. Several loaders nest queries: majors then
 * subjects, or chapters then videos then download and history rows, so one call issues one query
 * per parent row. Play history is a cycle: insertHistory creates the row with position 1,
 * updatePlayPosition rewrites it, and getLastPlayPosition, getLatestHistory and the progress
 * loader read it back. FAQ draft writes notify observers of saveDeleteUri after each change.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.parser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamRecord;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.SectionInfo;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页相关数据库查询
 */
public class StudyDao {
	/**
	 * Held only so the FAQ draft write methods can reach the ContentResolver and send change
	 * notifications; the query methods never use it.
	 */
	private Context context;
	/**
	 * Change URI announced after every insert, update or delete on faq_unsubmit, so observers
	 * registered on it can reload the draft list.
	 */
	public static Uri saveDeleteUri = Uri.parse("content://question/save_delete");

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public StudyDao(Context context) {
		this.context = context;
	}

	/**
	 * 获取当前用户所包含的课程名称列表
	 * 
	 * @param uid
	 * @return
	 */
	public List<StudyCourse> loadUserMajors(String uid) {
		// Builds a two-level list: each major linked to the user, with that user's subjects under
		// it. One subject query runs per major, and a major whose subject query returns nothing is
		// left out of the result.
		List<StudyCourse> list = new ArrayList<StudyCourse>();
		StudyCourse majorItem = null;
		StudyRecord subjectItem = null;

		// distinct(a.majorid) collapses the several c_user_major_subject rows a user can have
		// under one major into a single major row; majors come out by sequence, highest first.
		String sql = "select distinct(a.majorid), a.majorname, a.sequence from c_major as a "
				+ "inner join c_user_major_subject as b on a.majorid = b.majorid where b.userid = ? order by a.sequence desc";
		Cursor majorCursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { uid });
		while (majorCursor.moveToNext()) {
			majorItem = new StudyCourse();
			// Major columns go into StudyCourse fields as they stand: majorid into courseId,
			// majorname into cwareName, sequence into pageId; readers of the list must use these
			// same fields.
			majorItem.setCourseId(majorCursor.getString(0));
			majorItem.setCwareName(majorCursor.getString(1));
			majorItem.setPageId(majorCursor.getString(2));

			// Binding both the user and the current major id limits the subjects to those this
			// user holds under this major, highest sequence first.
			sql = "select a.subjectid, a.subjectname, a.sequence from c_subject as a "
					+ "inner join c_user_major_subject as b on a.subjectid = b.subjectid where b.userid = ? and a.majorid = b.majorid and b.majorid = ? order by a.sequence desc";
			Cursor subjectCursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { uid, majorItem.getCourseId() });
			List<StudyRecord> subjectItems = new ArrayList<StudyRecord>();
			while (subjectCursor.moveToNext()) {
				subjectItem = new StudyRecord();
				// Subject columns are stored in StudyRecord fields by position: subjectid in
				// nextBeginTime, subjectname in updateTime, sequence in chapterId.
				subjectItem.setNextBeginTime(subjectCursor.getString(0));
				subjectItem.setUpdateTime(subjectCursor.getString(1));
				subjectItem.setChapterId(subjectCursor.getString(2));
				subjectItems.add(subjectItem);
			}
			subjectCursor.close();
			// Drops majors with no matching subjects, so a major row from the first query can
			// still be missing from the returned list.
			if (!subjectItems.isEmpty()) {
				majorItem.setItems(subjectItems);
				list.add(majorItem);
			}
		}
		majorCursor.close();
		return list;
	}
	
	/**
	 * 获取试听班上所包含的课程名称列表
	 * 
	 * @return
	 */
	public List<StudyCourse> loadDemoMajors() {
		// Same major-then-subject shape as loadUserMajors, but with no user filter: every major is
		// read, and only its subjects with demotype = 1 are attached.
		List<StudyCourse> list = new ArrayList<StudyCourse>();
		StudyCourse majorItem = null;
		StudyRecord subjectItem = null;

		String sql = "select a.majorid, a.majorname, a.sequence from c_major as a order by a.sequence desc";
		Cursor majorCursor = DatabaseManager.getInstance().rawQuery(sql, null);
		while (majorCursor.moveToNext()) {
			majorItem = new StudyCourse();
			majorItem.setCourseId(majorCursor.getString(0));
			majorItem.setCwareName(majorCursor.getString(1));
			majorItem.setPageId(majorCursor.getString(2));

			sql = "select a.subjectid, a.subjectname, a.sequence,a.price,a.payed,a.abouturl from c_subject as a "
					+ " where  a.majorid = ? and a.demotype = 1 order by a.sequence desc";
			Cursor subjectCursor = DatabaseManager.getInstance().rawQuery(sql, new String[] {majorItem.getCourseId() });
			List<StudyRecord> subjectItems = new ArrayList<StudyRecord>();
			while (subjectCursor.moveToNext()) {
				subjectItem = new StudyRecord();
				subjectItem.setNextBeginTime(subjectCursor.getString(0));
				subjectItem.setUpdateTime(subjectCursor.getString(1));
				subjectItem.setChapterId(subjectCursor.getString(2));
				// The three extra subject columns land in unrelated-looking fields: price in uid,
				// payed in videoId, abouturl in cwareId.
				subjectItem.setUid(subjectCursor.getString(3));
				subjectItem.setVideoId(subjectCursor.getString(4));
				subjectItem.setCwareId(subjectCursor.getString(5));
				subjectItems.add(subjectItem);
			}
			subjectCursor.close();
			if (!subjectItems.isEmpty()) {	
				majorItem.setItems(subjectItems);
				list.add(majorItem);
			}
		}
		majorCursor.close();
		return list;
	}
	
	/**
	 * 加载当前未购买的课程列表
	 * 
	 * @param uid
	 * @return
	 */
	public List<StudyCourse> loadUnownedMajors(String uid) {
		// Like loadDemoMajors, but the NOT IN subquery removes every subject that has a
		// c_user_major_subject row for uid. For example, if a major has demo subjects S1 and S2
		// and the user holds S1, only S2 is attached; if the user holds both, the major is
		// omitted.
		List<StudyCourse> list = new ArrayList<StudyCourse>();
		StudyCourse majorItem = null;
		StudyRecord subjectItem = null;

		String sql = "select a.majorid, a.majorname, a.sequence from c_major as a order by a.sequence desc";
		Cursor majorCursor = DatabaseManager.getInstance().rawQuery(sql, null);
		while (majorCursor.moveToNext()) {
			majorItem = new StudyCourse();
			majorItem.setCourseId(majorCursor.getString(0));
			majorItem.setCwareName(majorCursor.getString(1));
			majorItem.setPageId(majorCursor.getString(2));

			sql = "select a.subjectid, a.subjectname, a.sequence,a.price,a.payed,a.abouturl from c_subject as a "
					+ "where  a.majorid = ? and a.demotype = 1 and a.subjectid not in (select b.subjectid from c_user_major_subject as b where b.userid = ?)"
					+ " order by a.sequence desc";
			// Parameter order follows the placeholders: the major id first, then the user id used
			// inside the subquery.
			Cursor subjectCursor = DatabaseManager.getInstance().rawQuery(sql, new String[] {majorItem.getCourseId(), uid });
			List<StudyRecord> subjectItems = new ArrayList<StudyRecord>();
			while (subjectCursor.moveToNext()) {
				subjectItem = new StudyRecord();
				subjectItem.setNextBeginTime(subjectCursor.getString(0));
				subjectItem.setUpdateTime(subjectCursor.getString(1));
				subjectItem.setChapterId(subjectCursor.getString(2));
				subjectItem.setUid(subjectCursor.getString(3));
				subjectItem.setVideoId(subjectCursor.getString(4));
				subjectItem.setCwareId(subjectCursor.getString(5));
				subjectItems.add(subjectItem);
			}
			subjectCursor.close();
			if (!subjectItems.isEmpty()) {	
				majorItem.setItems(subjectItems);
				list.add(majorItem);
			}
		}
		majorCursor.close();
		return list;
	}
	
	/**
	 * 根据subjectid获取其子课程列表
	 * 
	 * @param subjectId
	 * @return
	 */
	public List<CwareInfo> loadCwaresBySubject(String subjectId) {
		// Returns the courseware of one subject as a flat list, ordered by sequence ascending, or
		// an empty list when the subject has none.
		List<CwareInfo> list = new ArrayList<CwareInfo>();
		CwareInfo subjectItem = null;

		String sql = "select a.cwid, a.cwareid, a.cwarename, a.cwareurl, a.classname, a.subjectid ,a.teachername ,a.sequence ,boardid,moblieopen from c_cware as a "
				+ "where a.subjectid = ? order by a.sequence";
		Cursor subjectCursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { subjectId });
		while (subjectCursor.moveToNext()) {
			subjectItem = new CwareInfo();
			// Courseware columns are stored by position: cwid in title, cwareid in teacher,
			// cwarename in duration, cwareurl in progress, classname in chapterId, subjectid in
			// cwareId, teachername in courseName, sequence in updateTime, boardid in lastWatch,
			// moblieopen in status.
			subjectItem.setTitle(subjectCursor.getString(0));
			subjectItem.setTeacher(subjectCursor.getString(1));
			subjectItem.setDuration(subjectCursor.getString(2));
			subjectItem.setProgress(subjectCursor.getString(3));
			subjectItem.setChapterId(subjectCursor.getString(4));
			subjectItem.setCwareId(subjectCursor.getString(5));
			subjectItem.setCourseName(subjectCursor.getString(6));
			subjectItem.setUpdateTime(subjectCursor.getString(7));
			subjectItem.setLastWatch(subjectCursor.getString(8));
			subjectItem.setStatus(subjectCursor.getString(9));
			list.add(subjectItem);
		}
		subjectCursor.close();
		return list;
	}
	
	/**
	 * 根据subjectid和userid获取最近学习的视频
	 * 
	 * @param subjectId
	 * @param userId
	 * @return
	 */
	public CwareInfo getLastStudyCware(String subjectId, String userId) {
		
		// Joins courseware, history, chapter and video rows for one subject and user, newest
		// history updatetime first. The loop breaks after the first row, so the result is the most
		// recently updated watch, or null when nothing matches.
		CwareInfo subjectItem = null;

		String sql = "select a.cwid, a.cwareid, a.cwarename, a.cwareurl, a.classname, a.subjectid ,a.teachername ,a.sequence ,b.videoid,b.chapterid,c.videoname,d.chaptername,a.boardid from c_cware as a"
				+" inner join c_history as b on a.subjectid = b.subjectid"
				+" inner join c_videochapter as d on b.chapterid = d.chapterid"
				+" inner join c_video as c on b.cwareid= c.cwareid "
				+" where a.subjectid = ? and b.userid = ? and a.cwareid = b.cwareid and c.videoid = b.videoid order by b.updatetime desc";
		Cursor subjectCursor = DatabaseManager.getInstance().rawQuery(sql, new String[] {subjectId,userId});
		while (subjectCursor.moveToNext()) {
			subjectItem = new CwareInfo();
			subjectItem.setTitle(subjectCursor.getString(0));
			subjectItem.setTeacher(subjectCursor.getString(1));
			subjectItem.setDuration(subjectCursor.getString(2));
			subjectItem.setProgress(subjectCursor.getString(3));
			subjectItem.setChapterId(subjectCursor.getString(4));
			subjectItem.setCwareId(subjectCursor.getString(5));
			subjectItem.setCourseName(subjectCursor.getString(6));
			subjectItem.setUpdateTime(subjectCursor.getString(7));
			// The first eight fields match loadCwaresBySubject; the history part goes to other
			// fields: videoid in beginTime, chapterid in videoId, videoname in lastStudyTime,
			// chaptername in note, boardid in lastWatch.
			subjectItem.setBeginTime(subjectCursor.getString(8));
			subjectItem.setVideoId(subjectCursor.getString(9));
			subjectItem.setLastStudyTime(subjectCursor.getString(10));
			subjectItem.setNote(subjectCursor.getString(11));
			subjectItem.setLastWatch(subjectCursor.getString(12));
			break;
		}
		subjectCursor.close();
		return subjectItem;
	}
	
	/**
	 * 根据userid获取最近学习的视频
	 * 
	 * @param userId
	 * @return
	 */
	public CwareInfo getLastStudiedCware(String userId) {
		
		// Same columns and field mapping as getLastStudyCware, but with no subject id: the extra
		// join on c_user_major_subject with d.userid = b.userid ties the history rows to subjects
		// recorded for the same user. Only the newest row is kept; null when none.
		CwareInfo subjectItem = null;

		String sql = "select a.cwid, a.cwareid, a.cwarename, a.cwareurl, a.classname, a.subjectid ,a.teachername ,a.sequence ,b.videoid,b.chapterid,c.videoname,d.chaptername,a.boardid from c_cware as a"
				+" inner join c_history as b on a.subjectid = b.subjectid"
				+" inner join c_videochapter as d on b.chapterid = d.chapterid"
				+" inner join c_video as c on b.cwareid= c.cwareid"
				+" inner join c_user_major_subject as d on b.subjectid = d.subjectid"
				+" where b.userid = ? and a.cwareid = b.cwareid and c.videoid = b.videoid and d.userid = b.userid order by b.updatetime desc";
		Cursor subjectCursor = DatabaseManager.getInstance().rawQuery(sql, new String[] {userId});
		while (subjectCursor.moveToNext()) {
			subjectItem = new CwareInfo();
			subjectItem.setTitle(subjectCursor.getString(0));
			subjectItem.setTeacher(subjectCursor.getString(1));
			subjectItem.setDuration(subjectCursor.getString(2));
			subjectItem.setProgress(subjectCursor.getString(3));
			subjectItem.setChapterId(subjectCursor.getString(4));
			subjectItem.setCwareId(subjectCursor.getString(5));
			subjectItem.setCourseName(subjectCursor.getString(6));
			subjectItem.setUpdateTime(subjectCursor.getString(7));
			subjectItem.setBeginTime(subjectCursor.getString(8));
			subjectItem.setVideoId(subjectCursor.getString(9));
			subjectItem.setLastStudyTime(subjectCursor.getString(10));
			subjectItem.setNote(subjectCursor.getString(11));
			subjectItem.setLastWatch(subjectCursor.getString(12));
			break;
		}
		subjectCursor.close();
		return subjectItem;
	}
	
	/**
	 * 根据课程id获取其章节列表
	 * 
	 * @param courseId
	 * @return
	 */
	public List<CourseDetail> loadChaptersWithVideos(String courseId) {
		// Loads every chapter of one courseware, highest sequence first, and under each chapter
		// its videos with their download state. Besides the chapter query it runs one video query
		// per chapter and one c_download query per video.
		List<CourseDetail> list = new ArrayList<CourseDetail>();
		CourseDetail chapterItem = null;
		ChapterItem videoItem = null;

		String sql = "select a.chapterid, a.chaptername, a.cwareid from c_videochapter as a "
				+ "where a.cwareid = ? order by a.sequence desc";
		Cursor chapterCursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { courseId });
		while (chapterCursor.moveToNext()) {
			chapterItem = new CourseDetail();
			// The chapter id is parked in courseName, and the video query below reads it back
			// through getCourseName(), so these two must stay in step.
			chapterItem.setCourseName(chapterCursor.getString(0));
			chapterItem.setTeacher(chapterCursor.getString(1));
			chapterItem.setCourseId(chapterCursor.getString(2));
			sql = "select videoid,videoname,videolen,audiourl,videourl,demotype," +
					"chapterid,cwareid,pointid,pointname,videoHDurl,zipaudiourl,zipvideourl,zipvideohdurl," +
					"videotype from c_video where cwareid = ? and chapterid = ?  order by sequence";
			Cursor videoCursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { courseId, chapterItem.getCourseName() });
			ArrayList<ChapterItem> videoItems = new ArrayList<ChapterItem>();
			while (videoCursor.moveToNext()) {
				videoItem = new ChapterItem();
				videoItem.setVideoId(videoCursor.getString(0));
				videoItem.setVideoName(videoCursor.getString(1));
				// videolen is read as an int into position.
				videoItem.setPosition(videoCursor.getInt(2));
				// Each URL column is stored encrypted and is decrypted with AesUtil using
				// AppKeys.prefsName as the key. An empty column gives "", and a decryption
				// exception is printed and also gives "", so callers always get a non-null string
				// instead of an error. The same pattern covers columns 3, 4, 10, 11, 12 and 13.
				if(StringUtil.isNotEmpty(videoCursor.getString(3))){
					try {
						videoItem.setAudioUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(3)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setAudioUrl("");
					}
				}else {
					videoItem.setAudioUrl("");
				}
				if(StringUtil.isNotEmpty(videoCursor.getString(4))){
					try {
						videoItem.setVideoUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(4)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setVideoUrl("");
					}
				}else {
					videoItem.setVideoUrl("");
				}
				// Plain columns are stored by position: demotype in coverUrl, chapterid in title,
				// cwareid in url, pointid in subtitle, pointname in author.
				videoItem.setCoverUrl(videoCursor.getString(5));
				videoItem.setTitle(videoCursor.getString(6));
				videoItem.setUrl(videoCursor.getString(7));
				videoItem.setSubtitle(videoCursor.getString(8));
				videoItem.setAuthor(videoCursor.getString(9));
				if(StringUtil.isNotEmpty(videoCursor.getString(10))){
					try {
						videoItem.setVideoHdUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(10)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setVideoHdUrl("");
					}
				}else {
					videoItem.setVideoHdUrl("");
				}
				if(StringUtil.isNotEmpty(videoCursor.getString(11))){
					try {
						videoItem.setZipAudioUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(11)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setZipAudioUrl("");
					}
				}else {
					videoItem.setZipAudioUrl("");
				}
				if(StringUtil.isNotEmpty(videoCursor.getString(12))){
					try {
						videoItem.setZipVideoUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(12)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setZipVideoUrl("");
					}
				}else {
					videoItem.setZipVideoUrl("");
				}
				if(StringUtil.isNotEmpty(videoCursor.getString(13))){
					try {
						videoItem.setZipVideoHdUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(13)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setZipVideoHdUrl("");
					}
				}else {
					videoItem.setZipVideoHdUrl("");
				}
				// videotype is stored in sequence.
				videoItem.setSequence(videoCursor.getInt(14));
				
				// The download row is looked up by getUrl(), which holds the cwareid column,
				// together with the video id; only the first matching row is read.
				Cursor downloadCursor = DatabaseManager.getInstance().rawQuery(
						"select downloadtype,isdownload,downloadsize,totalsize,path from c_download where cwareid = ? and videoid = ?",
						new String[] { videoItem.getUrl(), videoItem.getVideoId() });
				// With no c_download row the download fields keep the ChapterItem defaults. With a
				// row, isdownload = 1 maps to status 1 and any other value to status 4.
				if (downloadCursor.moveToNext()) {
					videoItem.setDownloadType(downloadCursor.getInt(0));
					/** 下载状态，1代表下载完成,已经下载 */
					if (1 == downloadCursor.getInt(1)) {
						videoItem.setDownloadStatus(1);
					/** 未下载状态 */
					} else {
						videoItem.setDownloadStatus(4);
					}
					videoItem.setDownloadSize(downloadCursor.getInt(2));
					videoItem.setTotalSize(downloadCursor.getInt(3));
					videoItem.setPath(downloadCursor.getString(4));
				}
				downloadCursor.close();
				
				videoItems.add(videoItem);
			}
			videoCursor.close();
			chapterItem.setChapters(videoItems);
			list.add(chapterItem);
		}
		chapterCursor.close();
		return list;
	}
	
	/**
	 * 根据课程id获取观看进度
	 * 
	 * @param courseId
	 * @return
	 */
	public List<CourseDetail> loadChaptersWithProgress(String courseId,String userId) {
		// Same chapter, video and download loading as loadChaptersWithVideos, plus one c_history
		// lookup per video for userId, so each video also carries the user's last play position.
		List<CourseDetail> list = new ArrayList<CourseDetail>();
		CourseDetail chapterItem = null;
		ChapterItem videoItem = null;

		String sql = "select a.chapterid, a.chaptername, a.cwareid from c_videochapter as a "
				+ "where a.cwareid = ? order by a.sequence desc";
		Cursor chapterCursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { courseId });
		while (chapterCursor.moveToNext()) {
			chapterItem = new CourseDetail();
			chapterItem.setCourseName(chapterCursor.getString(0));
			chapterItem.setTeacher(chapterCursor.getString(1));
			chapterItem.setCourseId(chapterCursor.getString(2));
			sql = "select videoid,videoname,videolen,audiourl,videourl,demotype," +
					"chapterid,cwareid,pointid,pointname,videoHDurl,zipaudiourl,zipvideourl,zipvideohdurl," +
					"videotype from c_video where cwareid = ? and chapterid = ?  order by sequence";
			Cursor videoCursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { courseId, chapterItem.getCourseName() });
			ArrayList<ChapterItem> videoItems = new ArrayList<ChapterItem>();
			while (videoCursor.moveToNext()) {
				videoItem = new ChapterItem();
				videoItem.setVideoId(videoCursor.getString(0));
				videoItem.setVideoName(videoCursor.getString(1));
				videoItem.setPosition(videoCursor.getInt(2));
				if(StringUtil.isNotEmpty(videoCursor.getString(3))){
					try {
						videoItem.setAudioUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(3)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setAudioUrl("");
					}
				}else {
					videoItem.setAudioUrl("");
				}
				if(StringUtil.isNotEmpty(videoCursor.getString(4))){
					try {
						videoItem.setVideoUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(4)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setVideoUrl("");
					}
				}else {
					videoItem.setVideoUrl("");
				}
				videoItem.setCoverUrl(videoCursor.getString(5));
				videoItem.setTitle(videoCursor.getString(6));
				videoItem.setUrl(videoCursor.getString(7));
				videoItem.setSubtitle(videoCursor.getString(8));
				videoItem.setAuthor(videoCursor.getString(9));
				if(StringUtil.isNotEmpty(videoCursor.getString(10))){
					try {
						videoItem.setVideoHdUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(10)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setVideoHdUrl("");
					}
				}else {
					videoItem.setVideoHdUrl("");
				}
				if(StringUtil.isNotEmpty(videoCursor.getString(11))){
					try {
						videoItem.setZipAudioUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(11)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setZipAudioUrl("");
					}
				}else {
					videoItem.setZipAudioUrl("");
				}
				if(StringUtil.isNotEmpty(videoCursor.getString(12))){
					try {
						videoItem.setZipVideoUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(12)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setZipVideoUrl("");
					}
				}else {
					videoItem.setZipVideoUrl("");
				}
				if(StringUtil.isNotEmpty(videoCursor.getString(13))){
					try {
						videoItem.setZipVideoHdUrl(AesUtil.decryptString(AppKeys.prefsName,videoCursor.getString(13)));
					} catch (Exception e) {
						e.printStackTrace();
						videoItem.setZipVideoHdUrl("");
					}
				}else {
					videoItem.setZipVideoHdUrl("");
				}
				videoItem.setSequence(videoCursor.getInt(14));
				
				Cursor downloadCursor = DatabaseManager.getInstance().rawQuery(
						"select downloadtype,isdownload,downloadsize,totalsize,path from c_download where cwareid = ? and videoid = ?",
						new String[] { videoItem.getUrl(), videoItem.getVideoId() });
				if (downloadCursor.moveToNext()) {
					videoItem.setDownloadType(downloadCursor.getInt(0));
					/** 下载状态，1代表下载完成,已经下载 */
					if (1 == downloadCursor.getInt(1)) {
						videoItem.setDownloadStatus(1);
					/** 未下载状态 */
					} else {
						videoItem.setDownloadStatus(4);
					}
					videoItem.setDownloadSize(downloadCursor.getInt(2));
					videoItem.setTotalSize(downloadCursor.getInt(3));
					videoItem.setPath(downloadCursor.getString(4));
				}
				downloadCursor.close();
				
				// The history row is matched on cwareid (held in getUrl()), video id and user. Its
				// lastplayposition goes into duration; with no row duration is -1, which keeps it
				// apart from the 1 that insertHistory writes for a video that has been opened but
				// never updated.
				Cursor historyCursor = DatabaseManager.getInstance().rawQuery(
						"select lastplayposition from c_history where cwareid = ? and videoid = ? and userid = ?",
						new String[] { videoItem.getUrl(), videoItem.getVideoId() ,userId});
				if (historyCursor.moveToNext()) {
					//观看进度
					videoItem.setDuration(historyCursor.getInt(0));
				} else {
					videoItem.setDuration(-1);
				}
				historyCursor.close();
				
				videoItems.add(videoItem);
			}
			videoCursor.close();
			chapterItem.setChapters(videoItems);
			list.add(chapterItem);
		}
		chapterCursor.close();
		return list;
	}
	
	/**
	 * 记录视频播放位置
	 * 
	 * @param cwareId
	 * @param videoId
	 * @param pos
	 */
	public void updatePlayPosition(String videoId, String chapterId, String cwareId, String subjectId,int pos,String userID) {
		// A position of exactly 1 leaves the row untouched, including updatetime. This method only
		// updates: when no c_history row matches all four keys nothing is written, so
		// insertHistory has to have created the row first. Exceptions are printed and swallowed.
		if (pos != 1) {
			try {
				// Array order must follow the placeholders (updatetime, lastplayposition, videoid,
				// cwareid, userid, subjectid), which differs from the order of the method
				// parameters.
				Object[] objects = new Object[] {DateUtil.formatDateTime(new Date()), pos, videoId,cwareId,userID,subjectId};
				DatabaseManager.getInstance().execSQL(
						"update c_history set updatetime = ?,lastplayposition = ? where videoid = ? and cwareid = ? and userid = ? and subjectid = ?",
						objects);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 向历史表中添加加 一条记录
	 * @param subjectId
	 * @param cwareId
	 * @param chapterId
	 * @param videoId
	 * @param videoLen
	 * @param userId
	 */
	public void insertHistory(String subjectId, String cwareId, String chapterId, String videoId, int videoLen, String userId) {
		// Creates a history row with lastplayposition "1", hasmoveprogress "0" and the current
		// time as updatetime. No duplicate check is made here; hasHistoryVideo queries on the same
		// four keys.
		ContentValues values = new ContentValues();
		values.put("subjectid", subjectId);
		values.put("cwareid", cwareId);
		values.put("chapterid", chapterId);
		values.put("videoid", videoId);
		values.put("userid", userId);
		values.put("videoLen", videoLen);
		values.put("lastplayposition", "1");
		values.put("hasmoveprogress", "0");
		values.put("updatetime", DateUtil.formatDateTime(new Date()));
		DatabaseManager.getInstance().insert("c_history", null, values);
	}
	
	/**
	 * 获取视频最后一次播放位置
	 * @param videoId
	 * @param cwareId
	 * @param subjectId
	 * @param userId
	 * @return
	 */
	public int getLastPlayPosition(String videoId, String cwareId, String subjectId, String userId) {
		// Returns -1 when no matching history row exists or the query throws, 1 for a row inserted
		// and never moved past position 1, and otherwise the stored position.
		int pos = -1;
		try {
			String sql = "select lastplayposition from c_history where subjectid= ? and cwareid = ? and videoid = ? and userid = ?";
			Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { subjectId, cwareId, videoId, userId });
			if (cursor.moveToNext()) {
				pos = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pos;
	}
	
	/**
	 * 判断历史列表是否存在这个视频
	 * 
	 * @param cwareId
	 * @param videoId
	 * @param userId
	 * @return
	 */
	public boolean hasHistoryVideo(String videoId, String cwareId, String userId ,String pointid) {
		// The pointid argument is bound to the subjectid column. Any matching row gives true; an
		// exception gives false. The finally block closes the cursor on both paths.
		boolean flag = false;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().rawQuery( 
					"select videoid from c_history where videoid = ? and cwareid = ? and userid = ? and subjectid=?", new String[] { videoId, cwareId, userId ,pointid});
			if (cursor.getCount() > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return flag;
	}
	
	/**
	 * 判断历史列表是否存在这个课件
	 * 
	 * @param cwareId
	 * @param userId
	 * @return
	 */
	public boolean hasHistory(String cwareId, String userId) {
		// True when the user has at least one history row for this courseware, whatever the video
		// or subject; false on no rows or on an exception.
		boolean flag = false;
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.getInstance().rawQuery("select _id from c_history where cwareid = ? and userid = ?",
					new String[] { cwareId, userId });
			if (cursor.getCount() > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return flag;
	}
	
	/**
	 * 根据课程id获取最后观看的记录
	 * 
	 * @param courseId
	 * @param uid
	 * @return
	 */
	public ExamRecord getLatestHistory(String courseId, String uid) {
		// Uses order by updatetime desc limit 1 to get only the newest history row for the
		// courseware and user. videoid goes into paperCode, lastplayposition into studyTime,
		// videoLen into totalTime, chapterid into answerSheetUrl; null when there is no row.
		Cursor c = null;
		ExamRecord item = null;

		String sql = "select videoid,lastplayposition,videoLen,chapterid from c_history where cwareid = ? and userid = ? order by updatetime desc limit 1";
		c = DatabaseManager.getInstance().rawQuery(sql, new String[] { courseId, uid });
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				item = new ExamRecord();
				item.setPaperCode(c.getString(0));
				item.setStudyTime(c.getInt(1));
				item.setTotalTime(c.getInt(2));
				item.setAnswerSheetUrl(c.getString(3));
			}
		}
		c.close();
		return item;
	}
	
	/**
	 * 根据课程id获取观看记录
	 * 
	 * @param courseId
	 * @param uid
	 * @return
	 */
	public ArrayList<ExamRecord> loadHistoryList(String courseId, String uid) {
		Cursor c = null;
		ExamRecord item = null;

		// The courseId argument is bound to a.subjectid. The inner joins keep only history rows
		// whose courseware, video and chapter rows still exist, so a history row without them is
		// silently left out.
		String sql = "select a.videoid,a.cwareid,a.chapterid,a.updatetime,a.lastplayposition,b.cwarename,c.videoname,c.videolen from C_HISTORY as a"
				+" inner join C_CWARE as b on a.cwareid = b.cwareid and a.subjectid = b.subjectid"
				+" inner join C_VIDEO as c on b.cwareid = c.cwareid and a.videoid =c.videoid"
				+" inner join C_VIDEOCHAPTER as d on a.chapterid = d.chapterid and b.cwareid = d.cwareid" +
						" where a.subjectid = ? and a.userid = ? order by a.updatetime desc";
		c = DatabaseManager.getInstance().rawQuery(sql, new String[] { courseId, uid });
		ArrayList<ExamRecord> histories = new ArrayList<ExamRecord>();
		while(c.moveToNext()){
		  
			item = new ExamRecord();
			// Fields by position: videoid in paperCode, cwareid in dateText, chapterid in
			// answerSheetUrl, updatetime in createdDate, lastplayposition in studyTime, cwarename
			// in remark, videoname in name, videolen in totalTime; the list is newest first.
			item.setPaperCode(c.getString(0));
			item.setDateText(c.getString(1));
			item.setAnswerSheetUrl(c.getString(2));
			item.setCreatedDate(c.getString(3));
			item.setStudyTime(c.getInt(4));
			item.setRemark(c.getString(5));
			item.setName(c.getString(6));
			item.setTotalTime(c.getInt(7));
			histories.add(item);
		}
		c.close();
		return histories;
	}
	
	/**
	 * 根据科目id和课件id获取课件信息
	 * 
	 * @param courseId
	 * @param cwareid
	 * @return
	 */
	public CwareInfo loadCware(String courseId, String cwareid) {
		// Looks up one courseware by subject and courseware id. cwareid goes into teacher, cwid
		// into title, cwareurl into progress, cwarename into duration, boardid into lastWatch;
		// null when no row matches.
		Cursor c = null;
		CwareInfo item = null;
		String sql = "select cwareid,cwid,cwareurl,cwarename,boardid from C_CWARE where subjectid = ? and cwareid = ? ";
		c = DatabaseManager.getInstance().rawQuery(sql, new String[] { courseId, cwareid });
		if (c!=null) {
			if(c.moveToNext()){
				item = new CwareInfo();
				item.setTeacher(c.getString(0));
				item.setTitle(c.getString(1));
				item.setProgress(c.getString(2));
				item.setDuration(c.getString(3));
				item.setLastWatch(c.getString(4));
			}
		}
		c.close();
		return item;
	}
	
	/**
	 * 判断科目id是否被当前用户购买
	 * @param subjectid
	 * @param userid
	 * @return
	 */
	public static boolean isSubjectBought(String subjectid, String userid) {
		// Static, so it can be called without a Context. An empty userid returns false without
		// querying; otherwise true when at least one c_user_major_subject row links that subject
		// to the user.
		if (StringUtil.isNotEmpty(userid)) {
			boolean flag = true;
			String selectStatement = "select _id from c_user_major_subject where subjectid = ? and userid = ? ";
			String[] args = new String[] { subjectid, userid };
			Cursor cursor = DatabaseManager.getInstance().rawQuery(selectStatement, args);
			if (!cursor.moveToNext()) {
				flag = false;
			}
			cursor.close();
			return flag;
		}
		return false;
	}
	
	/**
	 * 判断当前用户是否有购买过
	 * @param userid
	 * @return
	 */
	public static boolean hasAnyPurchase(String userid) {
		// Same test as isSubjectBought without the subject filter: true when the user has any
		// c_user_major_subject row, false for an empty userid or no rows.
		if (StringUtil.isNotEmpty(userid)) {
			boolean flag = true;
			String selectStatement = "select _id from c_user_major_subject where userid = ? ";
			String[] args = new String[] { userid };
			Cursor cursor = DatabaseManager.getInstance().rawQuery(selectStatement, args);
			if (!cursor.moveToNext()) {
				flag = false;
			}
			cursor.close();
			return flag;
		}
		return false;
	}
	
	/**
	 * 根据科目id，判断本地数据库中是否存在，存在的话返回相关信息，不存在的话返回null
	 * @param subjectid
	 * @return 
	 */
	public StudyRecord getSubjectById(String subjectid) {
		// Returns null when the subject is not stored locally; otherwise subjectid goes into
		// nextBeginTime, subjectname into updateTime, majorid into videoName.
		String sql = "select subjectid ,subjectname ,majorid from C_SUBJECT where subjectid = ?";
		StudyRecord info = null;
		Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { subjectid });
		if (cursor.getCount()>0) {
			if (cursor.moveToFirst()) {
				info = new StudyRecord();
				info.setNextBeginTime(cursor.getString(0));
				info.setUpdateTime(cursor.getString(1));
				info.setVideoName(cursor.getString(2));
			}
		}
		cursor.close();
		return info;
	}
	
	/**
	 * 查询所有课程大类
	 * 
	 * @return
	 */
	public ArrayList<StudyCourse> loadAllMajorList() {
		// Reads every major with no ORDER BY, so the order is whatever SQLite returns. Each entry
		// gets a new empty, non-null item list.
		ArrayList<StudyCourse> list = new ArrayList<StudyCourse>();
		String sql = "select majorid,majorname from C_MAJOR";
		Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, null);
		while (cursor.moveToNext()) {
			StudyCourse info = new StudyCourse();
			info.setCourseId(cursor.getString(0));
			info.setCwareName(cursor.getString(1));
			info.setItems(new ArrayList<StudyRecord>());
			list.add(info);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 根据CwareID获取BoardID
	 * @param pointId
	 * @return
	 */
	public String getCwareBoardId(String pointId) {
		// Returns "" when no courseware row matches; the pointId argument is compared with
		// cwareid.
		String boardId = "";
		String sql = "select boardid from c_cware where cwareid = ?";
		Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { pointId });
		if (cursor.moveToNext()) {
			boardId = cursor.getString(0);
		}
		cursor.close();
		return boardId;
	}

	/**
	 * 加载未提交的问答列表信息
	 * 
	 * @return
	 */
	public List<FaqEntity> loadUnsubmittedFaqs(String uid) {
		// Only drafts with issubmit = 0 for this uid, newest time first. Columns are found by name
		// with getColumnIndex, so the select * column order does not matter.
		String sql = "select * from faq_unsubmit where uid= ? and issubmit=0  order by time desc";
		Cursor c = DatabaseManager.getInstance().rawQuery(sql, new String[] { uid });
		List<FaqEntity> unsubmitFaqs = new ArrayList<FaqEntity>();
		FaqEntity item;

		while (c.moveToNext()) {
			item = new FaqEntity();
			item.setId(c.getString(c.getColumnIndex("_id")));
			item.setQuestionId(c.getString(c.getColumnIndex("questionid")));
			item.setContent(c.getString(c.getColumnIndex("content")));
			item.setTime(c.getString(c.getColumnIndex("time")));
			item.setIsSubmit(c.getString(c.getColumnIndex("issubmit")));
			item.setImgPath(c.getString(c.getColumnIndex("imgpath")));
			item.setAmrPath(c.getString(c.getColumnIndex("amrpath")));
			unsubmitFaqs.add(item);
		}
		c.close();
		return unsubmitFaqs;
	}

	/**
	 * 获取未提交的问题，并封装成实体
	 * 
	 * @return
	 */
	public FaqEntity getUnsubmittedFaq(String _id) {
		// Always returns a FaqEntity: when no row has this _id the entity comes back empty rather
		// than null, so callers cannot test for a missing draft with a null check.
		String sql = "select * from faq_unsubmit where _id = ?";
		Cursor cursor = DatabaseManager.getInstance().rawQuery(sql, new String[] { _id });
		FaqEntity item = new FaqEntity();
		String id, username, questionid, questionname, boardid, content, title, faqtype;
		String videoid, pointid, pointname, imgpath, amrpath, topicid;
		if (cursor.moveToNext()) {
			id = cursor.getString(cursor.getColumnIndex("_id"));
			username = cursor.getString(cursor.getColumnIndex("username"));
			questionid = cursor.getString(cursor.getColumnIndex("questionid"));
			questionname = cursor.getString(cursor.getColumnIndex("questionname"));
			boardid = cursor.getString(cursor.getColumnIndex("boardid"));
			content = cursor.getString(cursor.getColumnIndex("content"));
			title = cursor.getString(cursor.getColumnIndex("title"));
			faqtype = cursor.getString(cursor.getColumnIndex("faqtype"));
			videoid = cursor.getString(cursor.getColumnIndex("videoid"));
			pointid = cursor.getString(cursor.getColumnIndex("pointid"));
			pointname = cursor.getString(cursor.getColumnIndex("pointname"));
			imgpath = cursor.getString(cursor.getColumnIndex("imgpath"));
			amrpath = cursor.getString(cursor.getColumnIndex("amrpath"));
			topicid = cursor.getString(cursor.getColumnIndex("topicid"));
			item.setId(id);
			item.setUsername(username);
			item.setQuestionId(questionid);
			item.setQuestionName(questionname);
			item.setBoardId(boardid);
			item.setContent(content);
			item.setTitle(title);
			item.setFaqType(faqtype);
			item.setVideoId(videoid);
			item.setPointId(pointid);
			item.setPointName(pointname);
			item.setImgPath(imgpath);
			item.setAmrPath(amrpath);
			item.setTopicId(topicid);
		}
		cursor.close();
		return item;

	}

	/**
	 * 保存未发出的问题
	 */
	public void insertUnsubmittedFaq(String _id, String uid,
			String username, String questionid, String questionname,
			String boardid, String content, String title,
			String faqtype, String videoid, String pointid,
			String pointname, String imgpath, String amrpath,
			String time, String topicid, String issubmit) {
		// The 17 values follow the same order as the 17 columns and placeholders in the insert
		// below; adding a column means changing all three together.
		Object[] objects = new Object[] { _id, uid,username, questionid, questionname,
				boardid, content, title, faqtype, videoid, pointid, pointname,
				imgpath, amrpath, time, topicid, issubmit };
		String sql = "insert into faq_unsubmit("
				+ "_id,uid,username,questionid,questionname,"
				+ "boardid,content,title,faqtype,videoid,"
				+ "pointid,pointname,imgpath,amrpath,time,"
				+ "topicid,issubmit)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		DatabaseManager.getInstance().execSQL(sql, objects);
		// Notifies after the write so observers of saveDeleteUri reload the drafts.
		context.getContentResolver().notifyChange(saveDeleteUri, null);
	}

	/**
	 * 修改未提交的问题
	 */
	public void updateUnsubmittedFaq(String _id, String uid,
			String username, String questionid, String questionname,
			String boardid, String content, String title,
			String faqtype, String videoid, String pointid,
			String pointname, String imgpath, String amrpath,
			String time, String topicid) {
		// Only content, imgpath and amrpath are written, and issubmit is reset to "0" so the draft
		// shows up again in loadUnsubmittedFaqs; the other parameters are not stored.
		Object[] objects = new Object[] { content, imgpath, amrpath,"0",_id };
		String sql = "update faq_unsubmit set content = ? ,imgpath = ?,amrpath = ?,issubmit = ? where _id = ?";
		DatabaseManager.getInstance().execSQL(sql, objects);
		context.getContentResolver().notifyChange(saveDeleteUri, null);
	}

	/**
	 * 删除未保存的问题
	 */
	public void deleteUnsubmittedFaq(String _id) {
		// Removes the draft row by _id and notifies observers of saveDeleteUri.
		Object[] objects = new Object[] { _id };
		String sql = "delete from faq_unsubmit where _id = ?";
		DatabaseManager.getInstance().execSQL(sql, objects);
		context.getContentResolver().notifyChange(saveDeleteUri, null);
	}
	
	/**
	 * 根据科目id,读取相应练习引导页加载
	 * @param subjectId
	 * @param userId
	 * @return 
	 */
	public ArrayList<SectionInfo> loadQzCenters(String subjectId,String userId) {

		// Lists the practice centers for one course and user, highest sequence first. centerid
		// goes into sectionId, centername into sectionName, siteCourseId into remark, courseid
		// into fileSize.
		String sql = "select centerid,centername,siteCourseId,courseid from qz_center " +
				" where courseid = ? and userID = ? order by sequence desc";
		// 绑定参数，null 按 "null" 字符串比较
		Cursor cursor = DatabaseManager.getInstance().rawQuery(sql,
				new String[] { String.valueOf(subjectId), String.valueOf(userId) });
		ArrayList<SectionInfo> list = new ArrayList<SectionInfo>();
		while (cursor.moveToNext()) {
			SectionInfo info = new SectionInfo();
			info.setSectionId(cursor.getString(0));
			info.setSectionName(cursor.getString(1));
			info.setRemark(cursor.getString(2));
			info.setFileSize(cursor.getString(3));
			list.add(info);
		}
		cursor.close();
		return list;
	}


}
