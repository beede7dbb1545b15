/*
 * Receives the server request's outcome for a CourseLoaderThread and, on success or error alike,
 * reloads courses from local storage and posts them to the thread's handler with what code 11.
 */
package com.obdera.chinalawedu.mobileClass.phone.trylisten.ui;

import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.api.CourseLoader;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;

import java.util.List;

class CourseLoadCallback implements CourseLoader.Callback {
    final CourseLoaderThread loader;

    CourseLoadCallback(CourseLoaderThread loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(List<StudyCourse> courses) {

        // The list passed in is ignored, and code 11 is sent even when loadFromLocal found
        // nothing, so obj may be null or empty.
        loader.loadFromLocal();

        Message m = new Message();
        m.what = 11;
        m.obj = loader.courses;
        loader.handler.sendMessage(m);
    }

    @Override
    public void onError(Exception e) {
        loader.loadFromLocal();
        Message m = new Message();
        m.what = 11;
        m.obj = loader.courses;
        loader.handler.sendMessage(m);
    }
}
