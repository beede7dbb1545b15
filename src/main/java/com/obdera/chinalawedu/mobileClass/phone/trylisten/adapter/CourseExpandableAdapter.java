/*
 * Adapts a list of StudyCourse groups to an ExpandableListView, each group's children being the
 * entries of its getItems list cast to StudyRecord. Group rows show the course ware name, while
 * child rows show the record's update time with an arrow icon and hide price and paid text. Both
 * row types reuse recycled views through a holder kept in the view's tag, and every id is zero
 * with hasStableIds false.
 */
package com.obdera.chinalawedu.mobileClass.phone.trylisten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;

import java.util.List;

public class CourseExpandableAdapter extends BaseExpandableListAdapter {
	Context context;// 上下文
	/**
	 * May be null; only getGroupCount guards against that, and the other methods assume a non-null
	 * list.
	 */
	List<StudyCourse> groups;// 一级列表

	public CourseExpandableAdapter(Context context, List<StudyCourse> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	public StudyRecord getChildItem(int groupPosition, int childPosition) {
		// Throws ClassCastException if an entry of the group's list is not a StudyRecord, and
		// IndexOutOfBoundsException for a position past the list.
		return (StudyRecord) groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child id is 0, so ids cannot tell rows apart; hasStableIds returning false keeps
		// the list from relying on them.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		StudyRecord recorde = (StudyRecord) groups.get(groupPosition).getItems().get(childPosition);
		// A row is inflated and its holder built only when no recycled view is passed in; every
		// bind then reads the holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.purchase_middle_exlv_item, null);
			ChildViewHolder holder = new ChildViewHolder();
			holder.courseIcon = (ImageView) convertView
					.findViewById(R.id.purchase_middle_exlv_item_course_icon);
			holder.courseName = (TextView) convertView
					.findViewById(R.id.purchase_middle_exlv_item_course_name);
			holder.coursePrice = (TextView) convertView
					.findViewById(R.id.purchase_middle_exlv_item_course_price);
			holder.stateLayout = (LinearLayout) convertView
					.findViewById(R.id.purchase_middle_exlv_item_course_state);
			holder.payedIcon = (ImageView) convertView.findViewById(R.id.purchase_middle_exlv_item_payedicon);
			holder.payedText = (TextView) convertView.findViewById(R.id.purchase_middle_exlv_item_payedtext);
			convertView.setTag(holder);
		}
		ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
		// The name slot shows getUpdateTime, not a course name.
		holder.courseName.setText(recorde.getUpdateTime());
		// Visibility and icon are set on every bind, so a recycled row never keeps settings from
		// its earlier use.
		holder.coursePrice.setVisibility(View.GONE);
		holder.payedIcon.setImageResource(R.drawable.icon_arrow);
		holder.payedIcon.setVisibility(View.VISIBLE);
		holder.payedText.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	public StudyCourse getGroupItem(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null group list counts as zero groups.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String name = groups.get(groupPosition).getCwareName();
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.purchase_middle_exlv_group_item, null);
			GroupViewHolder holder = new GroupViewHolder();
			holder.groupName = (TextView) convertView
					.findViewById(R.id.purchase_exlv_group_name);
			convertView.setTag(holder);
		}
		GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
		holder.groupName.setText(name);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child taps reach the OnChildClickListener set on the list.
		return true;
	}
	
	/**
	 * 二级条目ViewHolder
	 */
	private static class ChildViewHolder {
		ImageView courseIcon;// 课程图片
		TextView courseName;// 课程名称
		TextView coursePrice;// 课程价格
		LinearLayout stateLayout;// 状态
		public ImageView payedIcon;// 付款标志
		public TextView payedText;// 已付款文字
	}

	/**
	 * 一级条目ViewHolder
	 */
	private static class GroupViewHolder {
		TextView groupName;// 分组名称
	}
}
