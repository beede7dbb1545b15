/*
 * Handles the two buttons of the practice exit dialog: positive only dismisses it and the practice
 * continues, while negative always finishes the owning PracticeActivity. Before finishing,
 * progress is saved through a PracticeCache, but only when history is synced and the current user
 * has bought the course's subject.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.practice.util.PracticeCache;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ExitDialog;
import com.obdera.lib.util.DateUtil;

import java.util.Date;

/**
 * 退出时的Dialog
 */
class ExitDialogListener  extends ExitDialog {
	final PracticeActivity activity;

	ExitDialogListener(PracticeActivity practiceActivity, Context context) {
		super(context);
		this.activity = practiceActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			dismiss();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			// Both checks must pass to save; otherwise the activity closes and nothing is cached.
			if (PageExtra.isHistorySynced()
					&& StudyDao.isSubjectBought(PageExtra.getCourseId(),
							PageExtra.getUid())) {
				PracticeCache cache = new PracticeCache();
				cache.subjectId = activity.memberId;
				cache.paperId = activity.pointName;
				cache.context = activity.getApplicationContext();
				cache.paperType = activity.pointId;
				cache.userId = "2";
				cache.entries = activity.questions;
				// The stored count is the activity's current question position, so progress is
				// kept by index.
				cache.count = activity.currentPosition;
				cache.title = DateUtil.formatDateTime(new Date());
				cache.courseId = PageExtra.getCourseId();
				cache.extra = activity.getIntent().getStringExtra("boardID");
				// Saving runs before finish() so the activity's questions and intent are still
				// available.
				cache.saveToCache();
				activity.finish();
			} else {
				activity.finish();
			}
			break;
		default:
			break;
		}
	}
}
