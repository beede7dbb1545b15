/*
 * Runs on the UI side of the chapter screen and handles three message codes. Code 100 shows loaded
 * chapters and may refresh them from the network, 101 falls back to the network when no local
 * chapters exist, and 102 clears the manage-mode selection. It reads and writes shared activity
 * fields such as statusText, selectedItems and the adapter.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.ConfigParser;
import com.obdera.chinalawedu.mobileClass.phone.app.util.LoginTimeChecker;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 课程章节列表和下载界面的消息处理
 */
class ChapterMessageHandler extends Handler {

    /**
     * 课程章节列表和下载界面的上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 构建课程章节列表和下载界面的消息处理器
     * @param activity
     */
    ChapterMessageHandler(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 章节数据加载完成
            case 100: {
                activity.loadingLayout.hide();
                activity.showChapters();
                if (NetworkUtil
                        .isNetworkAvailable(activity.activity)) {
                    // type is 2 for a purchased course and 1 otherwise. It is part of the key
                    // built below, so each purchase state keeps its own refresh record.
                    String type = "1";
                    if (activity.purchased) {
                        type = "2";
                    } else {
                        type = "1";
                    }
                    // The key joins the configured cwareapi base, the interface path, the course
                    // id, the type and the user id (for example base+path+cwId+"2"+uid). Its MD5
                    // digest becomes statusText.
                    String time_sign = AppConfig
                            .getInstance()
                            .getProperties()
                            .getProperty("cwareapi")
                            + AppConfig
                            .getInstance()
                            .getProperties()
                            .getProperty(
                                    "COURSE_MYVIDEO_INTERFACE")
                            + activity.cwId
                            + type
                            + PageExtra.getUid();
                    activity.statusText = Md5Util
                            .md5Digest(time_sign);
                    // The network list is reloaded only when LoginTimeChecker.isSameDay rejects
                    // the time stored under this key. ChapterListResponseListener writes that time
                    // after a successful fetch, so the reload runs only when no fetch has been
                    // recorded for the current day.
                    if (!LoginTimeChecker
                            .isSameDay(new ConfigParser(activity.activity)
                                    .getUrl(activity.statusText))) {
                        activity.loadVideoList();
                    }
                }
                break;
            }
            // 本地没有可用的章节数据
            case 101: {
                activity.loadingLayout.hide();
                if (NetworkUtil
                        .isNetworkAvailable(activity.activity)) {
                    activity.loadVideoList();
                } else {
                    // With no network and no local chapters, the only feedback is a toast asking
                    // the user to connect.
                    ToastUtil.show(activity.activity, "请连接网络");
                }
                break;
            }
            // 清空选中状态
            case 102: {
                // The list is cleared first, then the adapter, the select-all state and the button
                // labels are refreshed, so the rows and counters match the empty selection.
                activity.selectedItems.clear();
                activity.chapterAdapter.notifyDataSetChanged();
                activity.setAllUnselected();
                activity.resetButtonLabels();
                break;
            }
        }
    }
}
