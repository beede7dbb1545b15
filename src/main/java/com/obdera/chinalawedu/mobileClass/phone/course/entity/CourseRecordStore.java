/*
 * Binds one user, course and class to a StudyDao and exposes play-history reads and writes for
 * videos within that scope. Each method passes the three stored ids along with the video id, in
 * the argument order that the StudyDao method expects.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.entity;

import android.content.Context;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;

/**
 * 课程播放记录的读写
 */
public class CourseRecordStore {
    private String userId;
    private String courseId;
    private String classId;
    private StudyDao studyDao;

    public CourseRecordStore(Context context,
                             String userId, String courseId, String classId) {
        this.userId = userId;
        this.courseId = courseId;
        this.classId = classId;
        studyDao = new StudyDao(context);
    }

    public void saveRecord(String name, String videoId, int currentPosition) {
        studyDao.updatePlayPosition(videoId, name,
                courseId, classId,
                currentPosition, userId);
    }

    /**
     * Inserts only when hasRecord finds no row, so calling it again for the same video leaves the
     * first row in place.
     */
    public void insertIfMissing(String name, String videoId, int currentPosition) {
        if (!hasRecord(videoId)) {
            studyDao.insertHistory(classId, courseId, name, videoId,
                    currentPosition, userId);
        }
    }

    public int getStudyMillis(String videoId) {
        // The stored position is multiplied by 1000, reading it as seconds and returning
        // milliseconds: 90 becomes 90000. Positions above 2147483 overflow int.
        return studyDao.getLastPlayPosition(videoId, courseId, classId, userId) * 1000;
    }

    public boolean hasRecord(String videoId) {
        return studyDao.hasHistoryVideo(videoId, courseId, userId, classId);
    }
}
