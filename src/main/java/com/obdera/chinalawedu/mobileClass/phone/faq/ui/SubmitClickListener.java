package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.faq.util.FastClickGuard;
import com.obdera.lib.widget.ToastUtil;

class SubmitClickListener implements View.OnClickListener {
    final AskNewQuestionActivity activity;

    SubmitClickListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!FastClickGuard.isFastDoubleClick()) {
            activity.hideSoftInput();
            String content = activity.contentEdit.getText().toString().trim();
            if (!activity.getImagePath().equals("")) {
                activity.askWithImage();
            } else if (!activity.getVoicePath().equals("")) {
                activity.askWithVoice();
            } else if (!"".equals(content)) {
                activity.askWithText();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), "没有可以提问的内容!");
            }
        }
    }
}
