/*
 * Opens a course from the listening-history list, unless the play-check setting is on, Wi-Fi is
 * not connected and the chapter lookup for the record returns -1; in that case only a toast is
 * shown.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.mobileClass.phone.app.settings.AppSettings;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ExamRecord;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

class HistoryCourseItemClickListener implements AdapterView.OnItemClickListener {
	final HistoryActivity activity;

	HistoryCourseItemClickListener(HistoryActivity historyActivity) {
		this.activity = historyActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long j) {
		// i indexes listenItems directly, so that list must be in the same order as the adapter's
		// rows.
		ExamRecord examRecord = (ExamRecord) this.activity.listenItems.get(i);

		boolean isWifi = AppSettings.getInstance().isPlayCheck();

		// The same three record fields feed both this lookup and openCourse; -1 is the only result
		// that can lead to the block.
		int chapterInModel = this.activity.chapterDao.getDownloadType(
				examRecord.getDateText(), examRecord.getAnswerSheetUrl(),
				examRecord.getPaperCode());

		// Example: setting on, mobile data, lookup -1 gives the toast; with any lookup result
		// other than -1 the course opens even without Wi-Fi.
		if (isWifi && !NetworkUtil.isWifiConnected(this.activity.context)
				&& chapterInModel == -1) {
			ToastUtil.showToast(this.activity.context, "请在设置中修改只在wifi下播放设置");
		} else {
			this.activity.openCourse(examRecord.getDateText(),
					examRecord.getAnswerSheetUrl(), examRecord.getPaperCode());
		}
	}
}
