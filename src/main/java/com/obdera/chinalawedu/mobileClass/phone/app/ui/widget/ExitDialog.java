/*
 * Builds a full-screen popup from popup_exit_player with a title and two buttons whose labels come
 * from the caller. The constructor only configures the window; the caller shows and dismisses it.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

public class ExitDialog extends PopupWindow {
	private View mMenuView;
	private Button exitButton, cancelButton;
	private TextView title;

	public ExitDialog(Context context, View.OnClickListener itemsOnClick,
			String titleName, String exitButtonName, String cancelButtonName) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_exit_player, null);
		title = (TextView) mMenuView.findViewById(R.id.popup_exit_player_title);
		title.setText(titleName);
		exitButton = (Button) mMenuView.findViewById(R.id.bt_exit);
		exitButton.setText(exitButtonName);
		cancelButton = (Button) mMenuView.findViewById(R.id.bt_cancel);
		cancelButton.setText(cancelButtonName);
		// Both buttons share one listener, so it has to tell them apart by the clicked view, for
		// example by comparing its id with bt_exit or bt_cancel.
		exitButton.setOnClickListener(itemsOnClick);
		cancelButton.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		this.setAnimationStyle(R.style.AnimBottom);
		// The translucent colour covers the whole screen, because width and height are both
		// MATCH_PARENT.
		ColorDrawable dw = new ColorDrawable(0x44000000);
		this.setBackgroundDrawable(dw);

	}

}
