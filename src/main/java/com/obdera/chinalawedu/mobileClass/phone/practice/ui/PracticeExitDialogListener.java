/*
 * Confirm-button listener for a practice: it shows the generating dialog, starts
 * PracticeActivity's submission, and only then cancels the confirmation dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.DialogInterface;

class PracticeExitDialogListener
  implements DialogInterface.OnClickListener
{
  final PracticeActivity activity;

  PracticeExitDialogListener(PracticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    activity.showGeneratingDialog();
    activity.submitExam();
    dialog.cancel();
  }
}
