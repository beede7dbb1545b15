/*
 * Runs the order page's delayed exits on the UI thread: message 10 opens the course page and
 * finishes, 10010 only finishes, and both first dismiss the progress display.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.app.ui.CourseActivity;

/** 购物模块订单处理的消息执行器 */
class ShoppingOrderHandler extends Handler {
    
    final ShoppingOrderActivity activity;

    ShoppingOrderHandler(ShoppingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Done for every message, including unknown codes, so the progress shown by the dialog
        // listeners is closed.
        activity.dismissProgress();
        switch (msg.what) {
            case 10:
                // 跳转到课程页面
                Intent play = new Intent(activity.getApplicationContext(),
                        CourseActivity.class);
                activity.startActivity(play);
                activity.finish();
                break;
            case 10010:
                activity.finish();
                break;
            default:
                break;
        }
    }

}
