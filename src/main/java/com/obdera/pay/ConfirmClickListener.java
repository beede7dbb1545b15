/*
 * Handles the input dialog's confirm button: a non-empty card number goes to the owner's executor
 * with its handler, order and user, while an empty one keeps the dialog open and shows a toast.
 */
package com.obdera.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.Toast;

/**
 * 用户点击充值时调用充值执行器
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final RechargeDialog owner;

    ConfirmClickListener(RechargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		String cardNo = this.owner.input.getText().toString().trim();
		if (cardNo != null && !"".equals(cardNo)) {
			// The button is made unclickable before the executor is called, so later taps on it do
			// nothing.
			Button btn = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
			if(btn!= null) {
				btn.setClickable(false);
			}
			this.owner.executor.recharge(
					this.owner.activity.getApplicationContext(),
					this.owner.handler, this.owner.orderNo, this.owner.userName,
					cardNo);
		} else {// 用户点击确定，但未输入充值卡号。
			// clearShowing keeps this click from closing the dialog so a number can still be
			// typed.
			this.owner.clearShowing(dialog);
			Toast.makeText(this.owner.activity, "请输入卡号!",Toast.LENGTH_SHORT).show();
		}
    }
}
