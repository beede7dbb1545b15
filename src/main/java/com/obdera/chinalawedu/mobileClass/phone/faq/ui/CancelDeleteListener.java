/*
 * Only closes the delete confirmation dialog. The stored long-click listener is not used in
 * onClick.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.DialogInterface;

class CancelDeleteListener implements
    DialogInterface.OnClickListener {
        final FaqAllListLongClickListener listener;

  CancelDeleteListener(FaqAllListLongClickListener listener) {
    this.listener = listener;
  }

  @Override
	public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }

}
