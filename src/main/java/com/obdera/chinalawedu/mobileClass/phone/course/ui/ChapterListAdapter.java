/*
 * Adapts the loader's chapters list to an ExpandableListView: each CourseDetail is a group headed
 * by its teacher text, and its getChapters() items are the children, shown by title. All data is
 * read live from the owning CatalogLoader's fields, so getGroupCount returns 0 while chapters is
 * null. getChild and getGroup return null and ids are not stable, so views are built from
 * positions alone.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.CourseDetail;

class ChapterListAdapter extends BaseExpandableListAdapter {
	final CatalogLoader owner;

	ChapterListAdapter(CatalogLoader owner) {
		this.owner = owner;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	// 获取二级数据的视图的方法
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; the passed-in convertView is not reused.
		convertView = View.inflate(owner.activity,
				R.layout.chapter_list_item_child, null);
		// Stores the view in the loader's titleView field, which therefore holds the title view of
		// the most recently built child row.
		owner.titleView = (TextView) convertView.findViewById(R.id.tv_title);
		owner.titleView.setTextSize(12);
		// The title is looked up by group position, then child position; e.g. group 1, child 2
		// shows chapters.get(1).getChapters().get(2).
		String test = owner.chapters.get(groupPosition).getChapters()
				.get(childPosition).getDisplayTitle();
		owner.titleView.setText(test);
		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		CourseDetail teacherData=owner.chapters.get(groupPosition);//得到老师数据
		// A null entry in the chapters list counts as a group with no children.
		if (teacherData==null) {
			return 0;
		}
		return teacherData.getChapters().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {

		// Guards against a null list, so the list view shows no groups instead of failing.
		return owner.chapters == null ? 0 : owner.chapters.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 获取一级标签的视图
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView grouptext;

		View view = View.inflate(owner.activity, R.layout.cwer_video_group_item,
				null);
		grouptext = (TextView) view.findViewById(R.id.groupTitleTextView);
		grouptext.setTextSize(12);
		// Adds 13 pixels of padding above and below the group title.
		grouptext.setPadding(0, 13, 0, 13);
		CourseDetail teacherData=owner.chapters.get(groupPosition);
		grouptext.setText(teacherData.getTeacher());
		return view;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

}
