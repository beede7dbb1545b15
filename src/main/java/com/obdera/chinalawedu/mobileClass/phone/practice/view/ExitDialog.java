/*
 * A confirmation dialog with two buttons that both report back to the dialog's own onClick. The
 * negative button finishes the hosting Activity, and the positive button only closes the dialog.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 退出考试的提示对话框
 */
public class ExitDialog extends AlertDialog implements
		android.content.DialogInterface.OnClickListener {

	private Context context;

	public ExitDialog(Context context) {
		super(context);
		this.context = context;
		setTitle(context.getString(R.string.app_name));
		setMessage("温馨提示");
		setButton(DialogInterface.BUTTON_POSITIVE, "继续做题", this);
		setButton(DialogInterface.BUTTON_NEGATIVE, "退出", this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// The cast assumes the Context given to the constructor is an Activity. Any other Context
		// throws ClassCastException here.
		case BUTTON_NEGATIVE:
			((Activity) context).finish();
			break;
		case BUTTON_POSITIVE:
			this.dismiss();
			break;
		}
	}

}
