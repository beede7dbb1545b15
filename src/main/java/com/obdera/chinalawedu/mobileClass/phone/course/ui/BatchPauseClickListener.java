/*
 * On tap, starts a BatchPauseThread for the current selection behind a non-cancelable progress
 * dialog, and does nothing when chapters are unloaded or nothing is selected.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.obdera.lib.widget.DialogUtil;

/**
 * 批量暂停按钮的事件监听器
 *
 */
class BatchPauseClickListener implements View.OnClickListener {
	final ChapterAndDownloadActivity activity;

	BatchPauseClickListener(ChapterAndDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.chapters != null && activity.selectedItems != null
				&& !activity.selectedItems.isEmpty()) {
			ProgressDialog progressDialog = DialogUtil.createProgressDialog(activity.activity,
					"\u6279\u91cf\u6682\u505c\u5904\u7406\u4e2d...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			// The thread cancels the dialog itself once every selected chapter has been handled.
			new BatchPauseThread(this, progressDialog).start();
		}
	}
}
