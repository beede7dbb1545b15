/*
 * Cancels the dialog whose 继续充值 was pressed and has the owner show a new input dialog, replacing
 * its input and dialog fields.
 */
package com.obdera.pay;

import android.content.DialogInterface;

/**
 * 当用户点击继续充值时重新显示输入卡号的Dialog
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    final RechargeDialog owner;

    RetryClickListener(RechargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.owner.showInputDialog();
    }
}
