/*
 * Handles the loader's result messages for TryListenActivity: any message closes the progress
 * dialog, code 10 shows a toast that the server returned no data, and code 11 stores msg.obj as
 * the activity's course list before gotoLogin builds the list view.
 */
package com.obdera.chinalawedu.mobileClass.phone.trylisten.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.lib.widget.ToastUtil;

import java.util.List;

class LoadResultHandler extends Handler {
    final TryListenActivity activity;

    LoadResultHandler(TryListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgress();
        switch (msg.what) {
            case 10:
                ToastUtil.showMessage(activity.appContext, "服务器获取的数据为空!");
                break;
            case 11:
                activity.courses = (List<StudyCourse>) msg.obj;
                activity.gotoLogin();
                break;
            default:
                break;
        }
    }
}
