/*
 * Exit dialog for a paper exam that reacts to its two buttons. Button -1 (BUTTON_POSITIVE) only
 * dismisses the dialog. Button -2 (BUTTON_NEGATIVE) finishes PaperExamActivity, and first saves
 * the unfinished answers to PracticeCache when history is synced, the subject is bought and the
 * question list is not empty.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.practice.util.PracticeCache;
import com.obdera.chinalawedu.mobileClass.phone.practice.view.ExitDialog;
import com.obdera.lib.util.DateUtil;

import java.util.Date;

class PaperExamSubmitDialog extends ExitDialog {
	final PaperExamActivity activity;

	PaperExamSubmitDialog(PaperExamActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case -1:
			dismiss();
			break;
		case -2:
			// 已同步历史并购买科目时才保存进度
			if (PageExtra.isHistorySynced()&&
					StudyDao.isSubjectBought(PageExtra.getCourseId(), PageExtra.getUid())) {
				// An empty list saves nothing, but the activity still finishes.
				if (!this.activity.questions.isEmpty()) { //保存当前的练习中的答案
					// Saving the questions with currentIndex lets the exam resume at the same
					// question; the current date-time becomes the cache title.
					PracticeCache cache = new PracticeCache();
					cache.subjectId = PageExtra.getUid();
					cache.paperId = activity.paperName;
					cache.context = activity.getApplicationContext();
					cache.paperType = activity.paperId;
					cache.userId = "1";
					cache.entries = activity.questions;
					cache.count = activity.currentIndex;
					cache.title = DateUtil.formatDateTime(new Date());
					cache.courseId = PageExtra.getCourseId();
					String boardID = this.activity.getIntent().getStringExtra("boardID");
					cache.extra = boardID;
					cache.saveToCache();
				}
				// Both paths finish the activity; the purchased path only adds the save
				// beforehand.
				this.activity.finish();
				break;
			}
			this.activity.finish();
			break;
		}
	}
}
