/*
 * Receives the outcome of a subject-list load on the main thread. A what of -1 shows a failure
 * toast. A what of 1 carries the list in obj, which is stored on the activity;
 * registerMediaReceiver runs when the list has entries, otherwise the empty state is shown. Other
 * codes are ignored.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

class CourseListHandler extends Handler {

    final CourseStoreActivity activity;

    CourseListHandler(CourseStoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                ToastUtil.show(activity.context, "科目列表获取失败");
                break;
            case 1:
                // A late result is dropped once the activity is finishing, so a closing screen is
                // not updated.
                if (activity.isFinishing()) {
                    break;
                }
                activity.subjects = (ArrayList) msg.obj;
                if (activity.subjects.size() > 0) {
                    activity.registerMediaReceiver();
                } else {
                    ToastUtil.show(activity.context, "没有收藏");
                    activity.showEmptyState();
                }
                break;
        }
    }

}
