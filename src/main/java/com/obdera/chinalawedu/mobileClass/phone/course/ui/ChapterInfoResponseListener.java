/*
 * Parses the JSON download-permission response and stores the result on the chapter activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.android.volley.Response;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;

import org.json.JSONObject;

/**
 * 课程下载权限的请求返回结果
 */
class ChapterInfoResponseListener implements Response.Listener<String> {

    /**
     * 视频操作上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 构建下载权限返回结果的监听器
     * @param activity
     */
    ChapterInfoResponseListener(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // optInt returns 0 for a missing key. A response without code is therefore ignored,
            // and a missing downLoad sets purchaseState to 0.
            if (obj.optInt("code") == 1) {
                activity.purchaseState = obj.optInt("downLoad");
                // Only the value 1 is saved through the storage manager, keyed by course id and
                // user id; any other value changes only the in-memory purchaseState.
                if (activity.purchaseState == 1) {
                    activity.storageManager
                            .setAllowDownload(PageExtra.getCourseId(), PageExtra.getUid(),
                                    activity.purchaseState);
                }
            }
        } catch (Exception e) {
            // Malformed JSON is only logged, and purchaseState keeps its previous value.
            e.printStackTrace();
        }
    }
}
