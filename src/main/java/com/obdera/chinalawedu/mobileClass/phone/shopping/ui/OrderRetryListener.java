/*
 * Handles the failure dialog's retry button: closes the dialog and runs the activity's payment
 * again, including its login and network checks.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.content.DialogInterface;

/** 购物模块支付重试监听器 */
class OrderRetryListener implements DialogInterface.OnClickListener {
    
    final ShoppingOrderActivity activity;

    OrderRetryListener(ShoppingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.doPay();
    }
}
