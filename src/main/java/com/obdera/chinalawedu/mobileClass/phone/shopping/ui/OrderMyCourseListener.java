/*
 * Handles the success dialog's course button: closes the dialog, shows a progress message, then
 * has the activity open the course page after a delay.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.content.DialogInterface;

/**
 * 
 * 购物系统中，订单支付反馈的"我的课程"监听
 * 
 */
class OrderMyCourseListener implements DialogInterface.OnClickListener {

	final ShoppingOrderActivity activity;
	
    OrderMyCourseListener(ShoppingOrderActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.showProgress5("正在为您开课,请稍等...");
		activity.openCourseDelayed();
	}

}
