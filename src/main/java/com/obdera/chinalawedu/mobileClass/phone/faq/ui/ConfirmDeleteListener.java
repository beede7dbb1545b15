/*
 * On confirmation, closes the dialog and deletes the entry through StudyDao.deleteUnsubmittedFaq.
 * The entry is keyed by its getId() value, and StudyDao is built from FaqAllListActivity's
 * context. Nothing here touches the list or its adapter.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.DialogInterface;

import com.obdera.chinalawedu.mobileClass.phone.app.parser.StudyDao;
import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;

class ConfirmDeleteListener implements
    DialogInterface.OnClickListener {
        final FaqAllListLongClickListener listener;
        private final FaqEntity question;

  ConfirmDeleteListener(FaqAllListLongClickListener listener,
      FaqEntity question) {
    this.listener = listener;
    this.question = question;
  }

  @Override
	public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    StudyDao manager = new StudyDao(
        listener.activity.context);
    // Non-null here, because FaqAllListLongClickListener only opens the dialog for entries whose
    // getId() is non-null.
    manager.deleteUnsubmittedFaq(question
        .getId());
  }
}
