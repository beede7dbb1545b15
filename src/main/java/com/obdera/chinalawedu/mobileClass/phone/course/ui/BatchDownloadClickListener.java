/*
 * On tap, checks download permission for the current course and user. If a chapter is selected and
 * the download manager reports downloading available, it starts a BatchDownloadThread behind a
 * non-cancelable progress dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.app.ProgressDialog;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;

/**
 * 批量下载按钮的事件监听器
 *
 */
class BatchDownloadClickListener implements View.OnClickListener {
	final ChapterAndDownloadActivity activity;

	BatchDownloadClickListener(ChapterAndDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any result other than 1 shows a toast and returns before the selection is even checked.
		int resultCode = activity.storageManager.isAllowDownload(PageExtra.getCourseId(), PageExtra.getUid());
		if (resultCode != 1) {
			ToastUtil.showToast(activity.activity,
					"\u8d2d\u4e70\u8bfe\u7a0b7\u5929\u540e\u624d\u80fd\u4e0b\u8f7d");
			return;
		}
		// With chapters unloaded or nothing selected, the tap ends silently after the permission
		// check.
		if (activity.chapters != null && activity.selectedItems != null
				&& !activity.selectedItems.isEmpty()) {
			// When isPathValid returns false, no dialog or thread is started.
			if (activity.downloadManager.isPathValid()) {
				ProgressDialog progressDialog = DialogUtil.createProgressDialog(
						activity.activity, "\u6279\u91cf\u4e0b\u8f7d\u5904\u7406\u4e2d...");
				progressDialog.setCancelable(false);
				progressDialog.show();
				new BatchDownloadThread(this, progressDialog).start();
			}
		}
	}
}
