/*
 * Receives loaded practice questions through PracticeResultHandler, stores them on
 * PracticeActivity, renders them and cancels the progress dialog when one exists.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.ui;

import android.content.Context;

import com.obdera.chinalawedu.mobileClass.phone.practice.sync.PracticeResultHandler;

import java.util.ArrayList;

class PracticeLoadListener extends PracticeResultHandler
{
  final PracticeActivity activity;

  PracticeLoadListener(PracticeActivity activity, Context context)
  {
    super(context);
    this.activity = activity;
  }

  @Override
  public void onResult(Object result)
  {
    // Stored before showQuestions so the page listener and the submit thread work on the same
    // list.
    this.activity.questions = ((ArrayList)result);
    this.activity.showQuestions(this.activity.questions);
    if (this.activity.progressDialog != null)
      this.activity.progressDialog.cancel();
  }
}
