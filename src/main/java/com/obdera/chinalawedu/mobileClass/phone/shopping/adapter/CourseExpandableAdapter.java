/*
 * Backs an expandable list where each group is a StudyCourse from the supplied list and each child
 * is one entry of that course's getItems list, cast to StudyRecord. Row views are recycled through
 * view holders stored as view tags. For each child row, the adapter first passes the state layout
 * to the OnStateClickListener to fill in. It then binds a ChildClickListener, so taps on that
 * layout reach the OnChildViewClickListener with the row's positions. The state listener is called
 * on every child bind, so it must not be null.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.adapter;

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

/**
 * 课程父分类适配器
 * 
 */
public class CourseExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Caches the child row's subviews so a recycled row skips the findViewById lookups.
	 */
	private static class ChildViewHolder {
		public LinearLayout stateLayout;
		public TextView payedText;
		public ImageView payedIcon;
		ImageView icon;
		TextView nameView;
		TextView priceView;
	}

	private static class GroupViewHolder {
		TextView groupName;
	}

	Context context;

	// 父分类数据
	List<StudyCourse> subjects;

	// 按钮的监听器
	OnChildViewClickListener childClickListener;

	// 绑定状态的监听器
	private OnStateClickListener stateClickListener;

	public CourseExpandableAdapter(Context context,
			List<StudyCourse> subjects,
			OnChildViewClickListener childClickListener,
			OnStateClickListener stateClickListener) {
		this.context = context;
		this.subjects = subjects;
		this.childClickListener = childClickListener;
		this.stateClickListener = stateClickListener;
	}

	/**
	 * 获取某一行的数据
	 */
	public StudyRecord getCourse(int groupPosition, int childPosition) {
		// Throws IndexOutOfBoundsException for positions outside the lists, and ClassCastException
		// if an item is not a StudyRecord.
		return (StudyRecord) subjects.get(groupPosition)
				.getItems().get(childPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getCourse(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child gets id 0; since hasStableIds returns false, the list does not rely on these
		// ids.
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 得到子数据
		StudyRecord course = (StudyRecord) subjects
				.get(groupPosition).getItems().get(childPosition);

		// Views are inflated and their subviews cached only when no recycled view is supplied;
		// otherwise the holder is taken from the tag.
		if (convertView == null) {
			ChildViewHolder holder = new ChildViewHolder();
			convertView = View.inflate(context,
					R.layout.purchase_middle_exlv_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.purchase_middle_exlv_item_course_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.purchase_middle_exlv_item_course_name);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.purchase_middle_exlv_item_course_price);
			holder.stateLayout = (LinearLayout) convertView
					.findViewById(R.id.purchase_middle_exlv_item_course_state);
			holder.payedIcon = (ImageView) convertView
					.findViewById(R.id.purchase_middle_exlv_item_payedicon);
			holder.payedText = (TextView) convertView
					.findViewById(R.id.purchase_middle_exlv_item_payedtext);
			convertView.setTag(holder);
		}

		// Every field below is rebound on each call because a recycled row may still show another
		// course. The name comes from getUpdateTime, and the price is getUid followed by 元, so a
		// uid of "98" shows 98元. The state layout is filled by stateClickListener before a fresh
		// ChildClickListener replaces the previous one.
		ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

		// 课程图标
		holder.icon.setImageResource(R.drawable.icon_buy_point);

		// 课程名称
		holder.nameView.setText(course.getUpdateTime());

		// 课程价格
		holder.priceView.setText(new StringBuilder(String.valueOf(course.getUid())).append("元").toString());

		// 课程状态
		stateClickListener.onStateClick(holder.stateLayout, groupPosition, childPosition);

		// 课程状态的点击事件
		holder.stateLayout.setOnClickListener(new ChildClickListener(this, groupPosition, childPosition));

		return convertView;
	}

	/**
	 * 子数据的条数
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A course whose getItems returns null makes this throw NullPointerException.
		return subjects.get(groupPosition).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getSubject(groupPosition);
	}

	/**
	 * 获取某一个父分类的数据
	 */
	public StudyCourse getSubject(int groupPosition) {
		return subjects.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null subjects list gives zero groups; the other methods index the list without
		// checking for null.
		return subjects == null ? 0 : subjects.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The group title is the course's getCwareName and is set on every call, so recycled group
		// views show the right name.
		String groupName = subjects.get(groupPosition).getCwareName();
		if (convertView == null) {
			GroupViewHolder holder = new GroupViewHolder();
			convertView = View.inflate(context,
					R.layout.purchase_middle_exlv_group_item, null);
			holder.groupName = (TextView) convertView
					.findViewById(R.id.purchase_exlv_group_name);
			convertView.setTag(holder);
		}
		GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
		holder.groupName.setText(groupName);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver clicks on child rows.
		return true;
	}

}
