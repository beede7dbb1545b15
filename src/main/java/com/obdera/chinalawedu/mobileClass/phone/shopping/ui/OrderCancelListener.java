/*
 * Handles the retry dialog's cancel button by only closing the dialog, leaving the order page open
 * so the user can pay again.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.content.DialogInterface;

/**
 * 
 * 购物系统中，取消支付时的事件处理
 * 
 */
class OrderCancelListener implements DialogInterface.OnClickListener {

	final ShoppingOrderActivity activity;
	
    OrderCancelListener(ShoppingOrderActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
