/*
 * Builds a loading dialog from a layout resource and keeps the most recent one in a static field.
 * showLoading creates it only for a live Activity. setMessage fills its text view. Each window
 * focus change starts the loading image rotating through RotateAnimator.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.RotateAnimator;

/**
 * 提示dialog
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private Context context;
    /**
     * This field is shared by every MessageDialog, and setMessage and onWindowFocusChanged act on
     * this latest dialog rather than on this.
     */
    private static MessageDialog instance = null;

    /**
     * 获得加载dialog
     */
    public static MessageDialog showLoading(Context context) {
        // Returns null when the context is not an Activity or the Activity is finishing, so
        // callers must check the result before calling show or setMessage.
        if (context != null && context instanceof Activity
                && !((Activity) context).isFinishing()) {
            instance = new MessageDialog(context, R.style.custom_dialog);
            instance.setContentView(R.layout.custom_progress_dialog);
            instance.getWindow().getAttributes().gravity = Gravity.CENTER;
            return instance;
        } else {
            return null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (instance != null) {
            ImageView imageView = (ImageView) instance.findViewById(R.id.loadingImageView);
            RotateAnimator.showRotating(context, imageView);
        }
    }

    /**
     * 通过对话框显示信息
     */
    public MessageDialog setMessage(String text) {
        if (instance == null) {
            instance = this;
        }
        TextView message = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
        // If the layout has no message view, the text is ignored and the dialog is still returned.
        if (message != null) {
            message.setText(text);
        }
        return instance;
    }

}
