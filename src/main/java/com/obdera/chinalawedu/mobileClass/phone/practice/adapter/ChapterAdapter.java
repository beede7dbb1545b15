/*
 * Supplies a plain text row for each name in a list of strings; a null list yields zero rows.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 章节、知识点和试卷名称的列表适配器
 */
public class ChapterAdapter extends BaseAdapter {

	/** 列表类型：0为章节或知识点，1为试卷 */
	public int type;

	private Context context;
	private ArrayList<String> names;

	public ChapterAdapter(Context context, ArrayList<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of the platform layout simple_list_item_1 is a single TextView, which the
			// cast below relies on. Recycled rows only get new text.
			convertView = View.inflate(context,
					android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(names.get(position));
		return convertView;
	}
}
