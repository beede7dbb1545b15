/*
 * On tap, starts a BatchDeleteThread for the activity's current selection behind a non-cancelable
 * progress dialog, which the thread cancels when it finishes.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.obdera.lib.widget.DialogUtil;

/**
 * 批量删除按钮的事件监听器
 *
 */
class BatchDeleteClickListener implements View.OnClickListener {
	final ChapterAndDownloadActivity activity;

	BatchDeleteClickListener(ChapterAndDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens when chapters are not loaded or no chapter is selected, so the thread is
		// never started on a null or empty selection.
		if (activity.chapters != null && activity.selectedItems != null
				&& !activity.selectedItems.isEmpty()) {
			ProgressDialog progressDialog = DialogUtil.createProgressDialog(activity.activity,
					"\u6279\u91cf\u5220\u9664\u5904\u7406\u4e2d...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			new BatchDeleteThread(this, progressDialog).start();
		}
	}
}
