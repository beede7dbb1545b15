/*
 * Dialog button listener for PracticeActivity that only cancels the dialog and leaves the practice
 * as it is; the click does not touch the activity.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.DialogInterface;

class PracticeCancelListener
  implements DialogInterface.OnClickListener
{
  final PracticeActivity activity;

  PracticeCancelListener(PracticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
