/*
 * Shows a full-screen popup with an expandable list of courses from SubjectAdapter, with every
 * group opened at the start. The constructor inflates the layout, attaches the adapter and the
 * caller's child-click listener, expands the groups, and then sets up the window. What a child
 * click does is left entirely to the listener the caller passes in.
 */
package com.obdera.chinalawedu.mobileClass.phone.note.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.PopupWindow;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.note.adapter.SubjectAdapter;

import java.util.ArrayList;

public class SubjectPopupWindow extends PopupWindow {

	private View view;
	private SubjectAdapter adapter;
	private ExpandableListView subjectList;

	public SubjectPopupWindow(ArrayList<StudyCourse> mlist, Context context,
			OnChildClickListener onChildClickListener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.subject_pop_view, null);
		subjectList = (ExpandableListView) view
				.findViewById(R.id.subject_list);
		adapter = new SubjectAdapter(context, mlist);
		subjectList.setAdapter(adapter);
		subjectList.setOnChildClickListener(onChildClickListener);
		// Must come after setAdapter, because the list's item count comes from the adapter.
		expandAllGroups();
		this.setContentView(view);
		this.setAnimationStyle(android.R.style.Animation_InputMethod);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// PopupWindow needs a non-null background for back-key and outside-touch handling on older
		// platform versions, so an empty BitmapDrawable is supplied.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(false);
		// Focusable lets the popup receive key events, so the back key can dismiss it even though
		// outside touches do not.
		this.setFocusable(true);
	}
	private void expandAllGroups(){
		// The count is read once, while every group is still collapsed, so it equals the number of
		// groups. Each expandGroup call adds that group's children to the flat count, so reading
		// it again on each pass would overrun the groups.
		int count = subjectList.getCount();
		for(int i=0; i<count; i++){
			subjectList.expandGroup(i);
		}
	}
}
