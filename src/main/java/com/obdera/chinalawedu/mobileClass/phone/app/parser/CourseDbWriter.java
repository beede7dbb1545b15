/*
 * Static helpers that write course catalogue data, notes and study centers into SQLite tables.
 * Most save methods follow one upsert pattern: update the rows that match a key built from the
 * entity, and insert only when no row changed. For that to work, the values in whereArgs must
 * equal the key columns put into the row. Delete methods clear a whole table or the rows of one
 * user, subject, course or courseware. Video URLs are stored as hex produced by AesUtil.encryptHex
 * with AppKeys.prefsName.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.parser;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppKeys;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CwareInfo;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.SectionInfo;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.util.StringUtil;

public class CourseDbWriter {

	/**
	 * Upserts a c_major row keyed by majorid, taken from getCourseId; the name comes from
	 * getCwareName and the sequence from getPageId.
	 */
	public static void saveMajor(SQLiteDatabase db, StudyCourse studyCourse){
		String whereClause = "majorid= ?";
		String[] whereArgs = { (String)studyCourse.getCourseId()};
		ContentValues values = new ContentValues();
		values.put("majorid",studyCourse.getCourseId());
		values.put("majorname",studyCourse.getCwareName());
		values.put("sequence",studyCourse.getPageId());
		// update returns the count of changed rows: if c_major already holds majorid 12, it
		// returns 1 and no insert follows, so no duplicate row appears.
		int num=db.update("c_major", values, whereClause, whereArgs);
		if(num>0){return;}
		db.insert("c_major", null, values);
	}

	/**
	 * Removes every c_major row and returns true when none were there to delete.
	 */
	public static boolean deleteMajors(SQLiteDatabase db){
		int num=db.delete("c_major",null, null);
		if(num<=0){return true;}
		return false;
	}

	/**
	 * Subjects that no c_user_major_subject row links to are removed; a subject still linked by
	 * any user stays.
	 */
	public static void deleteOrphanSubjects(SQLiteDatabase db){
		db.execSQL("delete from c_subject where subjectid not in (select subjectid from c_user_major_subject)");
	}

	/**
	 * Upserts c_subject keyed by subjectid. The columns come from the getters as put below:
	 * getNextBeginTime is the subject id, getVideoName the major id, getUpdateTime the name and
	 * getChapterId the sequence.
	 */
	public static void saveSubject(SQLiteDatabase db, StudyRecord studyRecord){
		String whereClause = "subjectid= ?";
		String[] whereArgs = { (String)studyRecord.getNextBeginTime()};
		ContentValues values = new ContentValues();
		values.put("majorid",studyRecord.getVideoName());
		values.put("subjectid",studyRecord.getNextBeginTime());
		values.put("subjectname",studyRecord.getUpdateTime());
		values.put("sequence",studyRecord.getChapterId());

		int num=db.update("c_subject", values, whereClause, whereArgs);
		if(num>0){return;}
		db.insert("c_subject", null, values);
	}

	/**
	 * The key spans major, subject and user, so the same subject under two majors gives two rows.
	 * allowdownload and enddate are rewritten on every save.
	 */
	public static void saveUserSubject(SQLiteDatabase db, StudyRecord studyRecord, String userID){
		String whereClause = "majorid = ? and subjectid= ? and userid = ?";
		String[] whereArgs = { (String)studyRecord.getVideoName(),studyRecord.getNextBeginTime(),userID};
		ContentValues values = new ContentValues();
		values.put("majorid",studyRecord.getVideoName());
		values.put("subjectid",studyRecord.getNextBeginTime());
		values.put("userid",userID);
		values.put("allowdownload",studyRecord.getDuration());
		values.put("enddate",studyRecord.getStudyTime());

		int num=db.update("c_user_major_subject", values, whereClause, whereArgs);
		if(num>0){return;}
		db.insert("c_user_major_subject", null, values);
	}


	/**
	 * Uses the same key as saveSubject but also stores price, payed and abouturl, and sets
	 * demotype to 1. A later saveSubject for the same subjectid updates only the four columns it
	 * puts, so these values stay in place.
	 */
	public static void saveSubjectDetail(SQLiteDatabase db, StudyRecord sr){
		String whereClause = "subjectid= ?";
		String[] whereArgs = { (String)sr.getNextBeginTime()};
		ContentValues values = new ContentValues();
		values.put("majorid",sr.getVideoName());
		values.put("subjectid",sr.getNextBeginTime());
		values.put("subjectname",sr.getUpdateTime());
		values.put("sequence",sr.getChapterId());
		values.put("price",sr.getUid());
		values.put("payed",sr.getVideoId());
		values.put("abouturl",sr.getCwareId());
		values.put("demotype", 1);

		int num=db.update("c_subject", values, whereClause, whereArgs);
		if(num>0){return;}
		db.insert("c_subject", null, values);
	}


	/**
	 * Upserts c_cware keyed by subjectid (from getCwareId) and cwareid (from getTeacher); the
	 * order of whereArgs follows the placeholders in whereClause.
	 */
	public static void saveCware(SQLiteDatabase db, CwareInfo ci){
		String whereClause = "subjectid = ? and cwareid= ?";
		String[] whereArgs = { (String)ci.getCwareId(), ci.getTeacher()};
		ContentValues cwValues = new ContentValues();
		cwValues.put("boardID",ci.getLastWatch());
		cwValues.put("subjectid",ci.getCwareId());
		cwValues.put("cwid",ci.getTitle());
		cwValues.put("cwareid",ci.getTeacher());
		cwValues.put("cwarename",ci.getDuration());
		cwValues.put("cwareurl",ci.getProgress());
		cwValues.put("classname",ci.getChapterId());
		cwValues.put("teachername",ci.getCourseName());
		cwValues.put("sequence",ci.getUpdateTime());
		cwValues.put("moblieopen",ci.getStatus());

		int num=db.update("c_cware", cwValues, whereClause, whereArgs);
		if(num>0){return;}
		db.insert("c_cware", null, cwValues);
	}

	/**
	 * Removes every courseware row of one subject; an id with no rows leaves the table unchanged.
	 */
	public static void deleteCware(SQLiteDatabase db,String subjectId){
			db.execSQL("delete from  c_cware where subjectid = ?",new String[]{subjectId});
	}

	/**
	 * Drops every major and subject link of one user, after which deleteOrphanSubjects can remove
	 * subjects no one links to.
	 */
	public static void deleteUserSubjects(SQLiteDatabase db,String userId){
		db.execSQL("delete from  c_user_major_subject where userid = ?",new String[]{userId});
	}


	/**
	 * Upserts c_videochapter keyed by cwareid and chapterid, taken from getCourseId and
	 * getCourseName.
	 */
	public static void saveChapter(SQLiteDatabase db, CourseDetail ci){
		String whereClause = "cwareid= ? and chapterid = ?";
		String[] whereArgs = { (String)ci.getCourseId(), ci.getCourseName()};
		ContentValues chapterValues = new ContentValues();
		chapterValues.put("cwareid",ci.getCourseId());
		chapterValues.put("chapterid",ci.getCourseName());
		chapterValues.put("chaptername",ci.getTeacher());
		chapterValues.put("sequence",ci.getCoverUrl());
		int num=db.update("c_videochapter", chapterValues, whereClause, whereArgs);
		if(num>0){return;}
		db.insert("c_videochapter", null, chapterValues);
	}

	/**
	 * For one courseware, only c_video rows with demotype 0 are removed, so rows stored with
	 * demotype 1 survive, while all of its chapters are removed.
	 */
	public static void deleteVideos(SQLiteDatabase db,String cwareId){
			String whereClause = "cwareid= ?";
			String demoTypePart=" and demotype = 0";
			String[] whereArgs = { (String)cwareId};
			// The joined text reads "cwareid= ? and demotype = 0", still one placeholder for the
			// single argument.
			db.delete("c_video",whereClause+demoTypePart, whereArgs);
			db.delete("c_videochapter",whereClause, whereArgs);
	}

	/**
	 * First moves any download entry for this video to the current chapter, then saves the video.
	 * A playType of "1" uses saveVideoDetail; any other value, including null, uses saveVideoFull.
	 */
	public static void saveVideo(SQLiteDatabase db, ChapterItem ci, String playType){
		 updateDownloadChapter(db, ci.getUrl(), ci.getTitle(), ci.getVideoId());
		if("1".equals(playType)){
			saveVideoDetail(db,ci);
		}else{
			saveVideoFull(db,ci);
		}
	}

	/**
	 * Changes only chapterid in matching c_download rows. When no download exists, nothing is
	 * inserted and the update count is ignored.
	 */
	public static  void updateDownloadChapter(SQLiteDatabase db, String url, String title, String videoId){
		String whereClause = "cwareid= ? and videoid = ?";
		String[] whereArgs = { url, videoId};
		ContentValues values = new ContentValues();
		values.put("chapterid", title);

		db.update("c_download", values, whereClause, whereArgs);
	}

	/**
	 * Upserts c_video keyed by courseware, chapter and video id, which come from getUrl, getTitle
	 * and getVideoId.
	 */
	public static void saveVideoFull(SQLiteDatabase db, ChapterItem ci){
		String whereClause = "cwareid= ? and chapterid = ? and videoid = ?";
		String[] whereArgs = { ci.getUrl(), ci.getTitle(), ci.getVideoId()};
		ContentValues values = new ContentValues();
		values.put("cwareid",ci.getUrl());
		values.put("chapterid",ci.getTitle());
		values.put("videoid",ci.getVideoId());
		values.put("videoname",ci.getVideoName());
		values.put("pointid",ci.getSubtitle());
		values.put("pointname",ci.getAuthor());

		values.put("videolen",ci.getPosition());
		values.put("videotype",ci.getSequence());

        // Every URL column is always put. An empty source or a failed encryption stores an empty
        // string, so an update here overwrites a URL saved earlier.
        if(StringUtil.isNotEmpty(ci.getVideoUrl())){
            try{
                values.put("videourl", AesUtil.encryptHex(AppKeys.prefsName,ci.getVideoUrl()));
            }
            catch(Exception e){
                values.put("videourl","");
                e.printStackTrace();
            }
        }else{
            values.put("videourl","");
        }
        if(StringUtil.isNotEmpty(ci.getAudioUrl())){
            try{
                values.put("audiourl", AesUtil.encryptHex(AppKeys.prefsName,ci.getAudioUrl()));
            }
            catch(Exception e){
                values.put("audiourl","");
                e.printStackTrace();
            }
        }else{
            values.put("audiourl","");
        }
        if(StringUtil.isNotEmpty(ci.getZipAudioUrl())){
            try{
                values.put("zipaudiourl",AesUtil.encryptHex(AppKeys.prefsName,ci.getZipAudioUrl()));
            }
            catch(Exception e){
                values.put("zipaudiourl","");
                e.printStackTrace();
            }
        }else{
            values.put("zipaudiourl","");
        }
        if(StringUtil.isNotEmpty(ci.getZipVideoUrl())){
            try{
                values.put("zipvideourl",AesUtil.encryptHex(AppKeys.prefsName,ci.getZipVideoUrl()));
            }
            catch(Exception e){
                values.put("zipvideourl","");
                e.printStackTrace();
            }
        }else{
            values.put("zipvideourl","");
        }
        if(StringUtil.isNotEmpty(ci.getVideoHdUrl())){
            try{
                values.put("videoHDurl", AesUtil.encryptHex(AppKeys.prefsName,ci.getVideoHdUrl()));
            }
            catch(Exception e){
                values.put("videoHDurl","");
                e.printStackTrace();
            }
        }else{
            values.put("videoHDurl","");
        }
        if(StringUtil.isNotEmpty(ci.getZipVideoHdUrl())){
            try{
                values.put("zipvideohdurl", AesUtil.encryptHex(AppKeys.prefsName,ci.getZipVideoHdUrl()));
            }
            catch(Exception e){
                values.put("zipvideohdurl","");
                e.printStackTrace();
            }
        }else{
            values.put("zipvideohdurl","");
        }
        values.put("sequence",ci.getDescription());

		int num=db.update("c_video", values, whereClause, whereArgs);
		// demotype is added only for an insert, so an update keeps the row's existing demotype,
		// which deleteVideos uses to pick rows.
		if(num>0){return;}
		values.put("demotype",ci.getCoverUrl());
		db.insert("c_video", null, values);
	}

	/**
	 * Unlike saveVideoFull, this sets demotype on update too. It puts a URL column only when
	 * encryption succeeded, so an update leaves a stored URL alone when the new one is empty or
	 * fails.
	 */
	public static void saveVideoDetail(SQLiteDatabase db, ChapterItem ci) {
		String whereClause = "cwareid= ? and chapterid = ? and videoid = ?";
		String[] whereArgs = { ci.getUrl(), ci.getTitle(), ci.getVideoId()};
		ContentValues values = new ContentValues();
		values.put("cwareid", ci.getUrl());
		values.put("chapterid", ci.getTitle());
		values.put("videoid",ci.getVideoId());
		values.put("videoname", ci.getVideoName());
		values.put("pointid", ci.getSubtitle());
		values.put("pointname", ci.getAuthor());
		values.put("demotype", ci.getCoverUrl());

		values.put("videolen",ci.getPosition());
		values.put("videotype",ci.getSequence());

        // The locals keep each encrypted value, or an empty string, for the insert path below.
        String videoUrl = "";
        String audioUrl = "";
        String zipAudioUrl = "";
        String zipVideoUrl = "";
        String videoHdUrl = "";
        String zipVideoHdUrl = "";
        if(StringUtil.isNotEmpty(ci.getVideoUrl())){
            try{
                videoUrl = AesUtil.encryptHex(AppKeys.prefsName,ci.getVideoUrl());
                values.put("videourl", videoUrl);
            }
            catch(Exception e){

                // On failure the column stays out of values and the local stays empty.
                e.printStackTrace();
            }
        }
        if(StringUtil.isNotEmpty(ci.getAudioUrl())){
            try{
                audioUrl = AesUtil.encryptHex(AppKeys.prefsName,ci.getAudioUrl());
                values.put("audiourl", audioUrl);
            }
            catch(Exception e){

                e.printStackTrace();
            }
        }
        if(StringUtil.isNotEmpty(ci.getZipAudioUrl())){
            try{
                zipAudioUrl = AesUtil.encryptHex(AppKeys.prefsName,ci.getZipAudioUrl());
                values.put("zipaudiourl",zipAudioUrl);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        if(StringUtil.isNotEmpty(ci.getZipVideoUrl())){
            try{
                zipVideoUrl = AesUtil.encryptHex(AppKeys.prefsName,ci.getZipVideoUrl());
                values.put("zipvideourl",zipVideoUrl);
            }
            catch(Exception e){

                e.printStackTrace();
            }
        }
        if(StringUtil.isNotEmpty(ci.getVideoHdUrl())){
            try{
                videoHdUrl = AesUtil.encryptHex(AppKeys.prefsName,ci.getVideoHdUrl());
                values.put("videoHDurl", videoHdUrl);
            }
            catch(Exception e){

                e.printStackTrace();
            }
        }
        if(StringUtil.isNotEmpty(ci.getZipVideoHdUrl())){
            try{
                zipVideoHdUrl =AesUtil.encryptHex(AppKeys.prefsName,ci.getZipVideoHdUrl());
                values.put("zipvideohdurl", zipVideoHdUrl);
            }
            catch(Exception e){

                e.printStackTrace();
            }
        }
		values.put("sequence", ci.getDescription());

		int num = db.update("c_video", values, whereClause, whereArgs);
		if (num > 0) {return;}
		// a new row gets every URL column, empty where nothing was stored
        values.put("videourl", videoUrl);
        values.put("audiourl", audioUrl);
        values.put("zipvideourl", zipVideoUrl);
        values.put("zipaudiourl", zipAudioUrl);
        values.put("videoHDurl", videoHdUrl);
        values.put("zipvideohdurl", zipVideoHdUrl);
		db.insert("c_video", null, values);
	}

	/**
	 * One note per subject, courseware, video and user: saving again for the same video replaces
	 * content and updatetime instead of adding a second note.
	 */
	public static void saveNote(SQLiteDatabase db, Note note){
		String whereClause = "subjectid = ? and cwareid= ? and videoid = ? and userid = ?";
		String[] whereArgs = { (String)note.getCourseId(), note.getCwareId(), note.getVideoId(), note.getUid()};
		ContentValues values = new ContentValues();
		values.put("subjectid",note.getCourseId());
		values.put("cwareid",note.getCwareId());
		values.put("videoid",note.getVideoId());
		values.put("videoname",note.getVideoName());
		values.put("userid",note.getUid());
		values.put("content",note.getContent());
		values.put("updatetime", note.getUpdateTime());

		int num=db.update("c_note", values, whereClause, whereArgs);
		if(num>0){return;}
		db.insert("c_note", null, values);
	}

	/**
	 * Removes all notes of one user and returns true when the user had none.
	 */
	public static boolean deleteNotes(SQLiteDatabase db,String userId){
		int num=db.delete("c_note","userid = ?", new String[]{userId});
		if(num<=0){return true;}
		return false;
	}

	/**
	 * Upserts qz_center keyed by centerID, courseId and userID, which come from getSectionId,
	 * getFileSize and getStudyTime.
	 */
	public  static void saveCenter(SQLiteDatabase db, SectionInfo ci){
		String whereClause = "centerID= ? and courseId = ? and userID = ?" ;
		String[] whereArgs = { (String)ci.getSectionId(),ci.getFileSize(),ci.getStudyTime()};

		ContentValues values = new ContentValues();
		values.put("siteCourseId",ci.getRemark());
		values.put("centerID",ci.getSectionId());
		values.put("centerName",ci.getSectionName());
		values.put("courseId",ci.getFileSize());
		values.put("userID",ci.getStudyTime());
		values.put("sequence",ci.getVideoUrl());
		int num=db.update("qz_center", values, whereClause, whereArgs);
		if(num>0){return;}
		db.insert("qz_center", null, values);
	}


	/**
	 * Removes the centers of one course for one user; a key that matches nothing changes no rows.
	 */
	public  static void deleteCenter(SQLiteDatabase db,String courseId,String userId){
		db.delete("qz_center","courseId = ? and userID = ?",new String[] {courseId,userId});
	}
}
