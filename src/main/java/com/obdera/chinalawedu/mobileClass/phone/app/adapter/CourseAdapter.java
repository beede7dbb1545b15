/*
 * Shows courses as expandable groups labelled with their cware name, each expanding into
 * StudyRecord entries labelled with their update time. Groups come through the base class.
 * Children come from each StudyCourse's getItems list, read from the supplied list in local mode
 * and otherwise from the loader's data, which is fetched as the Subject course type. Both view
 * methods build a new widget on every call instead of reusing convertView.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.CourseGroupItem;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.SubjectChildItem;
import com.obdera.chinalawedu.mobileClass.phone.app.util.RemoteDataLoader.CourseType;

import java.util.List;

public class CourseAdapter extends ListExpandableAdapter<StudyCourse> {

	private Context context;

	public CourseAdapter(Context context, List<StudyCourse> data) {
		super(data);
		this.context = context;
	}
	public CourseAdapter(Context context) {
		super(CourseType.Subject);
		this.context = context;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (useLocalData) {
			return getChildCountAt(groupPosition);
		}
		// Remote mode treats the loader's data as a list of StudyCourse; a null or empty list, or
		// a group with no items, yields zero children.
		List<StudyCourse> data = (List<StudyCourse>) getData();
		if ((data == null) || data.isEmpty()) {
			return 0;
		}
		if ((data.get(groupPosition).getItems() == null)
				|| (data.get(groupPosition).getItems().isEmpty())) {
			return 0;
		}
		return ((StudyCourse) data.get(groupPosition)).getItems().size();
	}

	/**
	 * Local-mode count; a group whose getItems is null counts as having no children.
	 */
	public int getChildCountAt(int group) {
		return items == null ? 0 : (items.get(group).getItems() == null ? 0
				: items.get(group).getItems().size());
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (useLocalData) {
			return getChildAt(groupPosition, childPosition);
		}
		List<StudyCourse> data = (List<StudyCourse>) getData();
		if (data == null)
			return null;
		return ((StudyCourse) data.get(groupPosition)).getItems().get(
				childPosition);
	}

	public Object getChildAt(int group, int child) {
		return (items == null) || (items.isEmpty()) ? null : items.get(group)
				.getItems().get(child);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CourseGroupItem groupItem = new CourseGroupItem(context);
		StudyCourse gText = (StudyCourse) getGroup(groupPosition);
		if(gText != null) {
			groupItem.setGroupText(gText.getCwareName());
		}
		return groupItem;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Children are cast to StudyRecord, so a course's items list must hold StudyRecord
		// objects.
		StudyRecord cText = (StudyRecord) getChild(groupPosition, childPosition);
		SubjectChildItem childItem = new SubjectChildItem(context);
		if(cText != null){
			childItem.setChildText(cText.getUpdateTime());
		}
		return childItem;
	}
	
}
