/*
 * Leaves the question screen: hides the keyboard and drops any loading indicator. It sets
 * discardOnDestroy to false before calling finish, so the flag is already false when teardown
 * runs.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AskNewQuestionActivity activity;

    FinishClickListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.hideKeyboard();
        activity.dismissLoading();
        activity.discardOnDestroy = false;
        activity.finish();
    }
}
