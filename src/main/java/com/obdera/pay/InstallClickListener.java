/*
 * Passes the raw resource uppay_plugin and the owner's activity to
 * ApkInstaller.installFromRawResource, closes the dialog, then calls onPluginDone as soon as that
 * returns.
 */
package com.obdera.pay;

import android.content.DialogInterface;

import com.obdera.apk.installer.ApkInstaller;

/**
 * 当用户点击安装提示Dialog上的确定按钮时安装银联支付控件
 */
class InstallClickListener implements DialogInterface.OnClickListener {
    final UnionPayer owner;

    InstallClickListener(UnionPayer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApkInstaller.installFromRawResource(this.owner.activity, PayResources.Raw.uppay_plugin);
        dialog.dismiss();
        if(this.owner.listener!= null)
        	this.owner.listener.onPluginDone();
    }
}
