/*
 * Shows a full-screen popup holding an expandable list. Each group is a StudyCourse, its children
 * are StudyRecord items, and every group is expanded. Child clicks go to the caller's listener,
 * which can read the clicked record through getCourse. Before calling refresh, callers set the
 * public subject and course fields. refresh then removes that course from the subject, drops the
 * subject once it has no items left, and rebuilds the list.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.note.adapter.SubjectAdapter;

import java.util.List;

/**
 * 考试科目列表
 */
public class SubjectPopupWindow extends PopupWindow {

	private ExpandableListView subjectList;
	private Context context;
	public StudyCourse subject;
	public StudyRecord course;
	public List<StudyCourse> subjects;
	private SubjectAdapter adapter;

	public SubjectPopupWindow(Context context,
			List<StudyCourse> subjects,
			ExpandableListView.OnChildClickListener listener) {

		super(context);
		this.subjects = subjects;
		this.context = context;

		View customView = View.inflate(context, R.layout.subject_pop_view, null);
		subjectList = (ExpandableListView) customView
				.findViewById(R.id.subject_list);
		subjectList.setOnChildClickListener(listener);

		adapter = new SubjectAdapter(context, subjects);
		subjectList.setAdapter(adapter);
		expandAll();

		// 设置SubjectPopupWindow的View
		setAnimationStyle(android.R.style.Animation_InputMethod);
		setContentView(customView);

		// 设置弹出窗体的宽高
		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();

		// Width and height are taken from the Activity's default display, so the popup covers the
		// whole screen; the context must be an Activity.
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		setWidth(screenWidth);// 设置显示宽度
		setHeight(screenHeight);// 设置显示高度
		setBackgroundDrawable(new BitmapDrawable());// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener
													// ,设置其他控件变化等操作
		setOutsideTouchable(true);
		setFocusable(true);

	}

	public StudyRecord getCourse(int groupPosition, int childPosition) {
		return (StudyRecord) adapter.getChild(groupPosition,
				childPosition);
	}

	@Override
	public void showAsDropDown(View anchor) {
		if (adapter == null) {
			adapter = new SubjectAdapter(context, subjects);
			subjectList.setAdapter(adapter);
		} else {
			// Redraws from the shared subjects list, so changes the caller made to that list show
			// up before the popup opens.
			adapter.notifyDataSetChanged();
		}
		super.showAsDropDown(anchor);
	}

	public void refresh() {
		// subject must be set before this call, or getItems throws NullPointerException; course
		// may be absent from the list, in which case nothing is removed.
		List<StudyRecord> courses = subject.getItems();
		if (courses != null && courses.size() > 0) {
			courses.remove(course);
		}
		// Example: a subject with one item loses it above, is left with an empty list, and is
		// removed from subjects, so its group disappears from the popup.
		if (courses != null && courses.size() == 0) {
			subjects.remove(subject);
		}
		// A new adapter is set instead of notifying the old one, and expandAll follows because
		// groups start collapsed under a fresh adapter.
		adapter = new SubjectAdapter(context, subjects);
		subjectList.setAdapter(adapter);
		expandAll();
	}

	/**
	 * 展开全部
	 */
	private void expandAll() {
		// getCount counts visible rows. It is read once, before any group is expanded, so with
		// every group collapsed it equals the number of groups.
		int count = subjectList.getCount();
		for (int i = 0; i < count; i++) {
			subjectList.expandGroup(i);
		}
	}

}
