/*
 * Forwards clicks on a paper tool view to the question click listener, and ignores them while none
 * is set.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.ui;

import android.view.View;

class PaperToolClickListener implements View.OnClickListener {
    final PaperUINew paperUI;

    PaperToolClickListener(PaperUINew paperUI) {
        this.paperUI = paperUI;
    }

    @Override
    public void onClick(View v) {
        if (paperUI.questionClickListener != null) {
            paperUI.questionClickListener.onQuestionClick(v);
        }
    }
}
