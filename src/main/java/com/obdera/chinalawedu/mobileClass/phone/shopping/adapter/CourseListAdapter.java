/*
 * Lists StudyRecord entries as rows. Each row shows getUpdateTime as the name and getUid as a
 * price with two decimals plus 元, and rows are recycled through a tagged ViewHolder. getItem
 * returns null and getItemId returns 0, so callers must read records from their own list.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 课程Item适配器
 * 
 */
public class CourseListAdapter extends BaseAdapter {

	private class ViewHolder {
		TextView nameView;
		TextView priceView;
	}

	Context context;
	ArrayList<StudyRecord> courses;

	public CourseListAdapter(Context context, ArrayList<StudyRecord> courses) {
		this.context = context;
		this.courses = courses;
	}

	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null list, getCount is 0 and this branch returns null without touching the list.
		if (courses == null) {
			convertView = null;
		} else {
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.purchase_middle_order_layout_lv_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.purchase_middle_order_layout_lv_item_coursename);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.purchase_middle_order_layout_lv_item_courseprice);
				convertView.setTag(holder);

			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.nameView.setText(courses.get(position).getUpdateTime());
			// Example: a getUid of "12.5" parses to 12.5 and shows as 12.50元. A non-numeric string
			// throws NumberFormatException, and null throws NullPointerException.
			DecimalFormat df = new DecimalFormat("0.00");
			String formatValue = df.format(Double
					.parseDouble(courses.get(position).getUid()));
			holder.priceView.setText(new StringBuilder(String.valueOf(formatValue)).append("元").toString());
		}

		return convertView;

	}

}
