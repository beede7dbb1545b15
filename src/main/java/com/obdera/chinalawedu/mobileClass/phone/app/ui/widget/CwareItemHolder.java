/*
 * Holds the child views of one inflated cware_item row so callers can fill in the name and teacher
 * text, show or hide the divider line, or switch the row to a layout with only the name, centred.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

public class CwareItemHolder {
	private TextView nameView;
	private TextView teacherNameView;
	private View lineView;
	private View contentView;

	/**
	 * This must run before any other method, because it is the only place the fields are filled;
	 * calling it again rebinds the holder to the newly inflated view.
	 */
	public View createView(Context context) {
		View view = View.inflate(context, R.layout.cware_item, null);
		nameView = (TextView) view.findViewById(R.id.name);
		teacherNameView = (TextView) view.findViewById(R.id.teacherName);
		lineView = view.findViewById(R.id.line);
		contentView = view.findViewById(R.id.content);
		return view;
	}

	/**
	 * INVISIBLE keeps the content's space in the row. The cast assumes the name view's parent is a
	 * RelativeLayout, since CENTER_IN_PARENT is added to its existing params.
	 */
	public void centerName() {
		contentView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nameView
				.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		nameView.setLayoutParams(lp);
	}

	public void setName(String text) {
		nameView.setText(text);
	}

	public void setTeacherName(String name) {
		teacherNameView.setText(name);
	}

	public void setLineVisible(boolean on) {
		if (on) {
			lineView.setVisibility(View.VISIBLE);
		} else {
			lineView.setVisibility(View.INVISIBLE);
		}
	}

}
