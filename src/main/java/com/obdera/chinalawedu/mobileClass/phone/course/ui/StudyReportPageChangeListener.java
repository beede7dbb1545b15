/*
 * Keeps the three report tab labels in step with the ViewPager. When page 0, 1 or 2 is selected,
 * the matching tab gets the highlight colour and the other two get the plain colour. Other page
 * indexes change nothing, and scroll callbacks are ignored.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

/**
 *  学习报告界面viewpager页面改变时候的监听取
 */
class StudyReportPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * 学习报告显示
     */
    StudyReportActivity activity;

    /**
     * 构建学习报告界面的Viewpager页面改变时候的监听器
     * @param activity
     */
    StudyReportPageChangeListener(StudyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int arg0) {
        // Pages go in this order: overall report, listen report, exam report. Each case sets all
        // three colours, so no earlier highlight is left behind.
        switch (arg0) {
            // StudyReportHandler uses this same colouring after loading, so the tabs match when
            // the pager opens on page 0.
            case 0: {
                activity.allReportTab.setTextColor(Color
                        .parseColor("#31a0d8"));
                activity.listenReportTab.setTextColor(Color
                        .parseColor("#4F4F4F"));
                activity.doExamReportTab.setTextColor(Color
                        .parseColor("#4F4F4F"));
                break;
            }
            case 1: {
                activity.listenReportTab.setTextColor(Color
                        .parseColor("#31a0d8"));
                activity.allReportTab.setTextColor(Color
                        .parseColor("#4F4F4F"));
                activity.doExamReportTab.setTextColor(Color
                        .parseColor("#4F4F4F"));
                break;
            }
            case 2: {
                activity.doExamReportTab.setTextColor(Color
                        .parseColor("#31a0d8"));
                activity.listenReportTab.setTextColor(Color
                        .parseColor("#4F4F4F"));
                activity.allReportTab.setTextColor(Color
                        .parseColor("#4F4F4F"));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


}
