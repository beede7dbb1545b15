/*
 * On a background thread, resets every selected chapter to a not-downloaded state, pausing any
 * active download and deleting stored data where the status calls for it. Each "group-child" key
 * from the activity's selection is compared with every position in the activity's chapters list,
 * so the work grows with selection size times chapter count. When done, it sends message 102 to
 * the activity's uiHandler and cancels the dialog opened by BatchDeleteClickListener.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.app.ProgressDialog;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;

import java.util.ArrayList;
import java.util.Iterator;

class BatchDeleteThread extends Thread {
	final BatchDeleteClickListener parent;
	private final ProgressDialog progressDialog;

	BatchDeleteThread(BatchDeleteClickListener parent,
			ProgressDialog progressDialog) {
		this.parent = parent;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {

		Iterator<String> i = parent.activity.selectedItems.iterator();
		while (i.hasNext()) {
			String indexString = i.next();

			int packages = parent.activity.chapters.size();
			for (int k = 0; k < packages; k++) {
				ArrayList<ChapterItem> chapters_list = ((CourseDetail) parent.activity.chapters
						.get(k)).getChapters();
				int chapters = chapters_list.size();
				for (int l = 0; l < chapters; l++) {
					if (indexString.equals(k + "-" + l)) {

						// Built from the same group and child positions the key encodes, so it can
						// be looked up in the download manager's set of active indexes.
						DownloadIndex downloadIndex = new DownloadIndex(k, l);
						ChapterItem chapterItem = chapters_list.get(l);
						// An active download is paused first, so it stops before its data is
						// deleted and its fields are reset.
						if (parent.activity.downloadManager.getItems().contains(
								downloadIndex)) {
							parent.activity.downloadManager.pauseTask(downloadIndex,
									chapterItem);
						}
						// Stored data is deleted only for status 1 or 4; chapters with other
						// statuses are just reset below.
						if (chapterItem.getDownloadStatus() == 1
								|| chapterItem.getDownloadStatus() == 4) {
							parent.activity.downloadManager
									.clearCache(chapterItem);
						}

						// Whatever its prior state, every matched chapter ends with status 0, zero
						// size and progress, an empty path and downloaded set to false.
						chapterItem.setDownloadStatus(0);
						chapterItem.setDownloadedSize(0);
						chapterItem.setDownloadProgress(0);
						chapterItem.setDownloadPath("");
						chapterItem.setDownloaded(false);
					}

				}// end chapters
			}// end packages
		}// end while
		// The list refresh is requested through the handler rather than done here, and the dialog
		// is cancelled after the request is sent.
		parent.activity.uiHandler.sendEmptyMessage(102);
		progressDialog.cancel();

	}

}
