/*
 * Maps a roll-line tab selection to a content panel of CourseClassNewActivity: the tab is marked
 * selected first, then index 0 shows the paper, 1 the catalog, 2 the notes and 3 the FAQ, while
 * any other index only selects.
 */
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
                this.activity.showPaper();
                break;
            }
            case 1: {
                this.activity.showCatalog();
                break;
            }
            case 2: {
                this.activity.showNote();
                break;
            }
            case 3: {
                this.activity.showFaq();
                break;
            }
            default:
                break;
        }
    }
}
