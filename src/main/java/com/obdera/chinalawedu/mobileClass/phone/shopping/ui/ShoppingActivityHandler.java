/*
 * Message handler for the shop activity; any message, whatever its what code, just dismisses the
 * progress display.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.os.Handler;
import android.os.Message;

/** 购物模块的消息执行器 */
class ShoppingActivityHandler extends Handler {
    
    final ShoppingActivity activity;

    ShoppingActivityHandler(ShoppingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgress();
    }
}
