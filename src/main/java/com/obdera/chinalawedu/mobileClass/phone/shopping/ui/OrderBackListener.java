/*
 * Handles the success dialog's return button: closes the dialog, shows a progress message and asks
 * the activity to finish after a delay.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.content.DialogInterface;

/** 购物模块订单返回监听器 */
class OrderBackListener implements DialogInterface.OnClickListener {
    
    final ShoppingOrderActivity activity;

    OrderBackListener(ShoppingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.showProgress5("正在为您开课,请稍等...");
        activity.finishDelayed();
    }

}
