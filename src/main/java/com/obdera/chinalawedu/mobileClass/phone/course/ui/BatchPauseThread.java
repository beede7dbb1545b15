/*
 * A background pass that pauses the active downloads among the selected chapters. Each
 * "group-child" key in the activity's selection is compared with every chapter position. A match
 * is paused only if its status is above 1 and its index is in the download manager's active set.
 * Afterwards message 102 goes to uiHandler and the dialog is cancelled.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.app.ProgressDialog;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;

import java.util.ArrayList;
import java.util.Iterator;

class BatchPauseThread extends Thread {
	final BatchPauseClickListener parent;
	private final ProgressDialog progressDialog;

	BatchPauseThread(BatchPauseClickListener parent, ProgressDialog progressDialog) {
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
					// Unlike the delete and download passes, the item and index are built for
					// every position, including ones that do not match the key.
					ChapterItem chapterItem = chapters_list.get(l);
					DownloadIndex downloadIndex = new DownloadIndex(k, l);
					if (indexString.equals(k + "-" + l)) {
						// Chapters with status 0 or 1 are skipped before the active-set lookup.
						if (chapterItem.getDownloadStatus() > 1) {
							if (parent.activity.downloadManager.getItems()
									.contains(downloadIndex)) {
								parent.activity.downloadManager.pauseTask(downloadIndex,chapterItem);
							}
						}
					}
				}// end chapters
			}// end packages
		}// end while
		parent.activity.uiHandler.sendEmptyMessage(102);
		progressDialog.cancel();
	}
}
