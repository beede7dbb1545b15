/*
 * Handles a chapter tap in the course catalog by deciding whether the chapter may be played,
 * moving the activity's play state to it, and then choosing between direct playback,
 * network-checked playback or a toast. A chapter may be played when its item's getCoverUrl()
 * equals "1" or when the course is purchased. Otherwise the toast shown depends on
 * PageExtra.isHistorySynced(). The listener reads and calls fields and methods of
 * CourseClassNewActivity directly, so those must be set up before a tap arrives.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

class ChapterClickListener implements CatalogLoader.ChapterClickListener {
    final CourseClassNewActivity activity;

    ChapterClickListener(final CourseClassNewActivity activity) {
        this.activity = activity;
    }

    public void onChapterClick(final ArrayList<CourseDetail> list, final ExpandableListView expandableListView, final View view, final int n, final int n2) {
        // n is the group index into list and n2 the chapter index inside that group; a chapter
        // whose getCoverUrl() is "1" is treated the same as a purchased course.
        if ("1".equals(((ChapterItem) list.get(n).getChapters().get(n2)).getCoverUrl()) || this.activity.purchased) {
            // jumpTo runs first so that getCurrentChapter() and getFormattedTime() in the lookup
            // below already refer to the tapped chapter.
            this.activity.playState.jumpTo(n, n2);
            if (this.activity.playController != null) {
                // Any download type other than -1 skips every network check and plays at once;
                // only -1 leads to the connectivity tests.
                if (this.activity.studyRecordDao.getDownloadType(this.activity.cwareId, this.activity.playState.getCurrentChapter().getCourseName(), StringUtil.convert(this.activity.playState.getFormattedTime())) != -1) {
                    this.activity.playVideo(n, n2);
                } else if (NetworkUtil.isNetworkAvailable(this.activity.context)) {
                    // With the play-check setting on, only Wi-Fi allows playback; with it off, any
                    // available connection does.
                    if (NetworkUtil.isWifiConnected(this.activity.context) || !AppSettings.getInstance().isPlayCheck()) {
                        this.activity.playVideo(n, n2);
                    } else {
                        ToastUtil.showLongToast(this.activity.context, "\u8bf7\u4fee\u6539\u7f51\u7edc\u73af\u5883");
                    }
                } else {
                    ToastUtil.showLongToast(this.activity.context, "\u8bf7\u8fde\u63a5\u7f51\u7edc");
                }
            } else if (this.activity.playState != null) {
                this.activity.checkNetworkAndPlay(this.activity.playState);
                this.activity.playVideo(n, n2);
            }
            // Tab 0 is selected again after every permitted tap, including taps that end in a
            // network toast.
            this.activity.rollLine.selectTab(0);
        } else if (PageExtra.isHistorySynced()) {
            ToastUtil.showToast(this.activity.context, "\u4f60\u8fd8\u6ca1\u6709\u8d2d\u4e70");
        } else {
            ToastUtil.showToast(this.activity.context, "\u4f60\u8fd8\u6ca1\u6709\u767b\u5f55");
        }
    }
}
