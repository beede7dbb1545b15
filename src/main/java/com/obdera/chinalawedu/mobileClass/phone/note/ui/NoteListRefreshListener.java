/*
 * Runs when the list is pulled to refresh. After a fixed pause it reloads by tab: tab 1 fetches
 * from the network only when one is available, and tab 2 restarts the local loader. It then ends
 * the refresh.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.ui;

import com.obdera.chinalawedu.mobileClass.phone.faq.view.RefreshableView;
import com.obdera.lib.util.NetworkUtil;

class NoteListRefreshListener implements RefreshableView.OnRefreshListener {

    final NoteListActivity activity;

    NoteListRefreshListener(NoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        try {
            // The sleep blocks whichever thread calls onRefresh for 2000 ms. An interrupt only
            // prints the trace, and the refresh continues.
            Thread.sleep(2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.tabIndex == 1) {
            //获取最新数据
            if (NetworkUtil.isNetworkAvailable(activity.context)) {
                activity.fetchNotesFromNetwork();
            }
        } else if (activity.tabIndex == 2) {
            activity.startNoteLoader();
        }
        activity.refreshableView.stopRefresh();
    }
}
