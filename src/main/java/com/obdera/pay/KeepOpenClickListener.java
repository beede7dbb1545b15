/*
 * Sets mShowing back to true through the owner, undoing clearShowing so the dialog closes on this
 * and later clicks.
 */
package com.obdera.pay;

import android.content.DialogInterface;

/**
 * 当用户点击取消或结束时恢复mShowing,使Dialog能够关闭
 */
class KeepOpenClickListener implements DialogInterface.OnClickListener {
    final RechargeDialog owner;

    KeepOpenClickListener(RechargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.restoreShowing(dialog);
    }
}
