/*
 * Reads and deletes a user's notes in the C_NOTE table through the shared DatabaseManager
 * instance; the Context passed to the constructor is not used. The list and single-note queries
 * join C_NOTE to C_SUBJECT on subject id, so a note whose subject has no C_SUBJECT row is left
 * out. They map each row onto a Note using the same seven-column order. The list queries return
 * newest first by updatetime, while getSubjectIds reads C_NOTE alone.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.dao;

import android.content.Context;
import android.database.Cursor;

import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.Note;
import com.obdera.chinalawedu.mobileClass.phone.note.bean.VideoIDs;

import java.util.ArrayList;

public class NoteDao {
    public NoteDao(Context context) {
      
    }

    /**
     * Runs one parameterized delete per VideoIDs entry, each limited to this uid plus that entry's
     * video and cware ids. Any exception is printed and swallowed, so deletes already run stay
     * applied and the remaining entries are skipped; an empty list deletes nothing.
     */
    public void deleteNotes(String uid, ArrayList<VideoIDs> videoIDs) {
        try {
            for (VideoIDs videoID : videoIDs) {
                String videoId = videoID.getVideoID();
                String cwareId = videoID.getCwareID();
                DatabaseManager.getInstance().execSQL(
                        "delete from c_note where videoid = ? and userid = ? and cwareid = ?",
                        new Object[] { videoId, uid, cwareId });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取 用户的所有笔记，按更新时间倒序
     */
    public  ArrayList<Note> getNotes(String uid){
        // The setters below read columns by index 0 to 6, so adding or reordering selected columns
        // means updating those indexes too.
        String sql = "select a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updatetime ,b.subjectname from C_NOTE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = b.subjectid order by a.updatetime desc;";
        String[] params = new String[] { uid };
        Cursor q = DatabaseManager.getInstance().query(sql, params);
        Note note = null;
        ArrayList<Note> notes = new ArrayList<Note>();
        while (q.moveToNext()) {
             note = new Note();
            // Column 0 is C_NOTE's subjectid, but it is stored as the course id.
            note.setCourseId(q.getString(0));
            note.setCwareId(q.getString(1));
            note.setVideoId(q.getString(2));
            note.setVideoName(q.getString(3));
            note.setContent(q.getString(4));
            note.setUpdateTime(q.getString(5));
            // The subject id field receives the joined subject name as display text; a name Law
            // becomes 《Law》.
            note.setSubjectId("《"+q.getString(6)+"》");
            note.setUid(uid);
            notes.add(note);
        }
        // Closed after the loop; the list is empty when the user has no notes that join to a
        // subject.
        q.close();
        return notes;
    }

    /**
     * 获取 用户某科目下的笔记，按更新时间倒序
     */
    public  ArrayList<Note> getNotesBySubject(String uid,String subjectId){
        // Same mapping as getNotes, with the extra subjectid parameter narrowing the rows to one
        // subject.
        String sql = "select a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updatetime ,b.subjectname from C_NOTE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = ? and a.subjectid = b.subjectid order by a.updatetime desc;";
        String[] params = new String[] { uid,subjectId };
        Cursor q = DatabaseManager.getInstance().query(sql, params);
        Note note = null;
        ArrayList<Note> notes = new ArrayList<Note>();
        while (q.moveToNext()) {
             note = new Note();
            note.setCourseId(q.getString(0)); 
            note.setCwareId(q.getString(1));
            note.setVideoId(q.getString(2));
            note.setVideoName(q.getString(3));
            note.setContent(q.getString(4));
            note.setUpdateTime(q.getString(5));
            note.setSubjectId("《"+q.getString(6)+"》");
            note.setUid(uid);
            notes.add(note);
        }
        q.close();
        return notes;
    }

    /**
     * 三个id找对应视频的笔记
     */
    public   Note getNote(String uid, String course, String cware, String video) {
        // Matches on user, subject, cware and video id; only the first row is read, even if
        // several match.
        String sql = "select a.subjectid,a.cwareid,a.videoid,a.videoname,a.content,a.updatetime ,b.subjectname from C_NOTE as a inner join C_SUBJECT as b on a.userid = ? and a.subjectid = ? and a.cwareid = ? and a.videoId = ? and a.subjectid = b.subjectid order by a.updatetime desc;";
        String[] params = new String[] { uid, course, cware, video };
        Cursor q = DatabaseManager.getInstance().query(sql, params);
        Note note = null;
        if (null != q && q.getCount() > 0) {
            if (q.moveToFirst()) {
                note = new Note();
                note.setCourseId(q.getString(0));
                note.setCwareId(q.getString(1));
                note.setVideoId(q.getString(2));
                note.setVideoName(q.getString(3));
                note.setContent(q.getString(4));
                note.setUpdateTime(q.getString(5));
                // Unlike the list queries, the subject name is stored here without the 《》
                // wrapping.
                note.setSubjectId(q.getString(6));
                note.setUid(uid);
            }
        }
        q.close();
        // Null when no row matched.
        return note;
    }

    /**
     * 获取  保存笔记的  所有 课程id
     */
    public  ArrayList<String> getSubjectIds(String uid) {
        // Reads C_NOTE alone, so subject ids with no C_SUBJECT row are still returned, unlike the
        // joined queries; DISTINCT gives each subject once.
        String sql = "select distinct subjectid from C_NOTE where userid = ?";
        String[] params = new String[] { uid };
        Cursor query = DatabaseManager.getInstance().query(sql, params);
        ArrayList<String> subjectIds = new ArrayList<String>();
        while (query.moveToNext()) {
            subjectIds.add(query.getString(0));
        }
        query.close();
        return subjectIds;
    }

}
