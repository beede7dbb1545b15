/*
 * Closes the dialog it is attached to, then calls onPluginDone on the owner's UnionPayListener if
 * one is set.
 */
package com.obdera.pay;

import android.content.DialogInterface;

/**
 * 当用户点击安装提示Dialog上的取消按钮时关闭Dialog
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final UnionPayer owner;

    DismissClickListener(UnionPayer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (owner.listener != null)
			owner.listener.onPluginDone();
    }
}
