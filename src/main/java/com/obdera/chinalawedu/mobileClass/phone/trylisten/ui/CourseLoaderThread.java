/*
 * Loads the course list on a background thread and reports through the given Handler: what code 11
 * carries the courses list, and code 10 alone means nothing could be loaded. Whether local storage
 * or the server is tried first depends on whether the stored last request time for this subject
 * falls on the current day. On the server path CourseLoadCallback later reloads local data and
 * posts code 11 itself, reading the handler and courses fields this class shares with it.
 */
package com.obdera.chinalawedu.mobileClass.phone.trylisten.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.api.CourseLoader;
import com.obdera.chinalawedu.mobileClass.phone.api.ReportUrls;
import com.obdera.chinalawedu.mobileClass.phone.app.settings.ConfigParser;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.util.DatabaseManager;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;

import java.util.List;

/**获取课程信息的线程
 *
 */
public class CourseLoaderThread extends Thread {

    private Context context;
    private SQLiteDatabase database;
    Handler handler;
    private CourseLoader courseFetcher;
    private String subjectId;
    List<StudyCourse> courses;

    public CourseLoaderThread(Context context, Handler handler, String uid) {
        this.context = context;
        this.handler = handler;
        this.courseFetcher = new CourseLoader(context, handler);

        database = DatabaseManager.getInstance().getDatabase();
        this.subjectId = uid;
    }

    @Override
    public void run() {

        // The stored value is keyed per subject through ReportUrls.getCourseKey.
        String lastRequestTime = new ConfigParser(context).getUrl(ReportUrls.getCourseKey(subjectId));
        if (DateUtil.isSameDay(lastRequestTime)) {
            // Same day: local data first, then the server if online, else code 10.
            if (loadFromLocal()) {
                Message m = new Message();
                m.what = 11;
                m.obj = courses;
                handler.sendMessage(m);
            } else {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    fetchFromServer(subjectId);
                } else {
                    handler.sendEmptyMessage(10);
                }
            }

        } else {
            // Another day: the server first if online, then local data, else code 10.
            if (NetworkUtil.isNetworkAvailable(context)) {
                fetchFromServer(subjectId);
            } else if (loadFromLocal()) {
                Message m = new Message();
                m.what = 11;
                m.obj = courses;
                handler.sendMessage(m);
            } else {
                handler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * No message is sent here; the result is posted by CourseLoadCallback.
     */
    private void fetchFromServer(String subjectId) {
        this.courseFetcher.requestMajorList(subjectId, new CourseLoadCallback(this));
    }

    /**
     * Overwrites courses and returns true only for a non-null, non-empty list; a null or empty
     * subject id loads demo majors, and any other id goes through loadUnownedMajors for that id.
     */
    final boolean loadFromLocal() {
        if (subjectId == null) {
            courses = new StudyDao(context).loadDemoMajors();
        } else if ("".equals(subjectId)) {
            courses = new StudyDao(context).loadDemoMajors();
        } else {
            courses = new StudyDao(context).loadUnownedMajors(subjectId);
        }
        if (courses != null && courses.size() > 0) {
            return true;
        }
        return false;
    }


}
