package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import com.obdera.chinalawedu.mobileClass.phone.course.view.MyRollLine;

class RollLineTabListener implements MyRollLine.TabSelectionListener {
    final CourseClassNewActivity activity;

    RollLineTabListener(final CourseClassNewActivity activity) {
        this.activity = activity;
    }

    public void onTabSelected(final int n) {
        this.activity.rollLine.selectTab(n);
        switch (n) {
            case 0: {
                this.activity.showPlayerTab();
                break;
            }
            case 1: {
                this.activity.showChapterTab();
                break;
            }
            case 2: {
                this.activity.showPaperTab();
                break;
            }
            case 3: {
                this.activity.showPracticeTab();
                break;
            }
            default:
                break;
        }
    }
}
