/*
 * Error callback for a Volley request tied to the chapter activity; it ignores the error, so no
 * activity state changes on failure.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求视频信息的错误
 */
class ChapterInfoErrorListener implements Response.ErrorListener {

    /**
     * 得到课程章节信息和下载界面的上下文
     */
    ChapterAndDownloadActivity activity;

    /**
     * 得到课程章节信息的错误
     * @param activity
     */
    ChapterInfoErrorListener(ChapterAndDownloadActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
