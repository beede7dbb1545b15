/*
 * Handles the result of loading the study report on the UI side. Every message first dismisses the
 * loading indicator. Code 21001 shows a failure toast; 21002 stores the received data, rebuilds
 * the pager, resets the tabs, marks the cache and saves the data to a file.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdera.frame.cache.ApiCache;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * 学习报告界面的消息处理
 */
class StudyReportHandler extends Handler {

    /**
     * 学习报告界面的上下文
     */
    StudyReportActivity activity;

    /**
     * 构建学习报告界面消息的处理
     *
     * @param activity
     */
    StudyReportHandler(StudyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissLoading();
        switch (msg.what) {
            case 21001: {
                Toast.makeText(activity.getApplicationContext(), "获取学习报告失败!", Toast.LENGTH_SHORT).show();
                break;
            }
            case 21002: {
                // msg.obj must be a Map; its key and value types are not checked at runtime.
                activity.reportData = (Map<String, Serializable>) msg.obj;
                // Replacing the adapter and moving to page 0 resets the pager. The tab colours
                // below are set to match, the same way the page listener colours page 0.
                activity.viewPager.setAdapter(activity.new ReportPagerAdapter(
                        activity.getSupportFragmentManager()));
                ((android.support.v4.app.FragmentPagerAdapter) activity.viewPager.getAdapter()).notifyDataSetChanged();
                // 默认显示第一页
                activity.viewPager.setCurrentItem(0);
                activity.allReportTab.setTextColor(Color
                        .parseColor("#31a0d8"));
                activity.listenReportTab.setTextColor(Color
                        .parseColor("#4F4F4F"));
                activity.doExamReportTab.setTextColor(Color
                        .parseColor("#4F4F4F"));

                // Marks this subject's cache entry as updated before the data is written to disk.
                ApiCache.markUpdated(activity.subjectId);


                // Saves the report map with Java serialization to a path formed by appending the
                // subject name to the files directory. Write errors are only logged and do not
                // affect the report already on screen.
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(
                            new FileOutputStream(activity.getFilesDir() + activity.subjectName));
                    oos.writeObject(activity.reportData);
                    oos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }
}
