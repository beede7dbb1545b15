/*
 * Relays the positive-button click of a confirm dialog to its callback.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.content.DialogInterface;

/**
 * 确认按钮单击监听器
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    
    private final ConfirmDialog.ConfirmCallback callback;
    
    ConfirmClickListener(ConfirmDialog.ConfirmCallback callback){
        this.callback = callback;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null callback is allowed; the click then only closes the dialog.
        if (null != callback) {
            callback.onConfirm();
        }
    }
}
