/*
 * A handler for CourseClassNewActivity that, on message 0, builds a CatalogLoader for the
 * activity's cwareId, then calls loadCatalog and hides the loading progress bar.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CourseHandler extends Handler {
    final CourseClassNewActivity activity;

    CourseHandler(CourseClassNewActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The loader's constructor reads the database and touches views, and it runs here
                // on the thread of the handler's looper; message codes other than 0 have no
                // effect.
                this.activity.catalogLoader = new CatalogLoader(
                        this.activity.context, this.activity.cwareId);
                //主线程更新ui
                this.activity.loadCatalog();
                this.activity.loadingProgressBar.setVisibility(View.GONE);

        }
    }
}
