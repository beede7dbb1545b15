/*
 * On a long press in FaqAllListActivity's list, asks for delete confirmation. Only local drafts, whose
 * getId() is non-null, get the dialog. Its cancel button is CancelDeleteListener, and its
 * confirm button is ConfirmDeleteListener, which receives the chosen entry.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.obdera.chinalawedu.mobileClass.phone.faq.entity.FaqEntity;

class FaqAllListLongClickListener implements AdapterView.OnItemLongClickListener {
	final FaqAllListActivity activity;

  FaqAllListLongClickListener(FaqAllListActivity activity) {
    this.activity = activity;
  }

  @Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		FaqEntity question = (FaqEntity) activity.faqListView
				.getItemAtPosition(position);
		if (question.getId() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
			builder.setTitle("确定要删除吗?");
			builder.setNegativeButton("取消", new CancelDeleteListener(this));
			builder.setPositiveButton("删除", new ConfirmDeleteListener(this, question));
			builder.create().show();
		}
		// Always returns false, whether or not a dialog was shown, so the long press is never
		// reported as consumed.
		return false;
	}
}
