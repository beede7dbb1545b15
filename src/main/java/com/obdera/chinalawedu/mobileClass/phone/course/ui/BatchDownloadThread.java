/*
 * A background pass that starts or resumes downloads for every selected chapter. Keys from the
 * activity's selection are matched against all "group-child" positions of the activity's chapters.
 * Only chapters not already in the download manager's active set are acted on. Finishing sends
 * message 102 to uiHandler and cancels the dialog opened by BatchDownloadClickListener.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.app.ProgressDialog;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.ChapterItem;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;

import java.util.ArrayList;
import java.util.Iterator;

class BatchDownloadThread extends Thread {
	final BatchDownloadClickListener parent;
	private final ProgressDialog progressDialog;

	BatchDownloadThread(BatchDownloadClickListener parent, ProgressDialog progressDialog) {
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
				ArrayList<ChapterItem> chapters_list = ((CourseDetail) parent.activity.chapters.get(k)).getChapters();

				int chapters = chapters_list.size();
				for (int l = 0; l < chapters; l++) {
					if (indexString.equals(k + "-" + l)) {
						ChapterItem chapterItem = chapters_list.get(l);
						DownloadIndex downloadIndex = new DownloadIndex(k, l);

						// The source type is requested with "0" before it is known whether this
						// chapter will be started or resumed, and the same value goes to either
						// call.
						int sourceInt = parent.activity.downloadManager
								.getSourceType(chapterItem, "0");

						// Skipping indexes that are already downloading keeps a chapter from being
						// started or resumed a second time.
						if (!parent.activity.downloadManager.getItems().contains(
								downloadIndex)) {
							// Status 0 starts a fresh download, but only when the activity's
							// purchased flag is set. Status 4 resumes. Any other status is left
							// alone.
							if (chapterItem.getDownloadStatus() == 0 ) {
								if (parent.activity.purchased) {
									parent.activity.downloadManager
											.updateProgress(downloadIndex, chapterItem,
													sourceInt);
								}
							} else if (chapterItem.getDownloadStatus() == 4) {
								parent.activity.downloadManager.resumeTask(downloadIndex,
										chapterItem, sourceInt);
							}
						}

					}
				}
			}
		}
		// Sent only after every selected key has been handled, so the activity refreshes once per
		// batch, not per chapter.
		parent.activity.uiHandler.sendEmptyMessage(102);
		progressDialog.cancel();

	}

}
