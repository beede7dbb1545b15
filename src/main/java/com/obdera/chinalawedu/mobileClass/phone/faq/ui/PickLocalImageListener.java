/*
 * Dismisses the choice dialog, then opens the system picker over external-storage images with
 * request code 0, so the chosen image comes back to AskNewQuestionActivity's onActivityResult.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 从本地相册选择图片，结果在onActivityResult的requestCode 0中读取data.getData()
 */
class PickLocalImageListener implements android.content.DialogInterface.OnClickListener {
    final AskNewQuestionActivity activity;

    PickLocalImageListener(AskNewQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 0);
    }
}
