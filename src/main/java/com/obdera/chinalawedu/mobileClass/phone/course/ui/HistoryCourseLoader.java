/*
 * Background thread that loads the listening history for the current course and user into
 * HistoryActivity.listenItems, then posts what 11 to the activity's handler when records exist and
 * what 12 when the list is empty.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;

class HistoryCourseLoader extends Thread {
    final HistoryActivity activity;

    HistoryCourseLoader(final HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.listenItems = this.activity.courseDao.loadHistoryList(PageExtra.getCourseId(), PageExtra.getUid());
        final Message obtain = Message.obtain();
        // isEmpty() is called on the DAO result directly, so that result must not be null.
        if (!this.activity.listenItems.isEmpty()) {
            obtain.what = 11;
        } else {
            obtain.what = 12;
        }
        this.activity.handler.sendMessage(obtain);
    }
}
