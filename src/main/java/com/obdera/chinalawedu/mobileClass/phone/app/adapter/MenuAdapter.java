/*
 * Supplies the side menu's fixed entries, each a MenuItem with a label and an icon, and routes
 * every entry's button click to the single OnMenuItemClickListener set through setListener.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.ui.widget.MenuItem;

public class MenuAdapter extends BaseAdapter {

	/**
	 * labels and icons are parallel by index, so both arrays must stay the same length; getCount
	 * uses labels.length.
	 */
	private String[] labels = { "我的课程", "购买课程", "答疑板", "错题集", "题目收藏", "课程收藏",
			"笔记本", "设置" };
	private int[] icons = {
			R.drawable.slidmenu_course_normal,
			R.drawable.slidmenu_buy_normal,
			R.drawable.slidmenu_question_normal,
			R.drawable.slidmenu_wrong_normal,
			R.drawable.slidmenu_store_normal,
			R.drawable.slidmenu_coursestore_normal,
			R.drawable.slidmenu_note_normal,
			R.drawable.slidmenu_setting_normal};
	private Context context;
	OnMenuItemClickListener listener;

	public MenuAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data object; callers identify entries by position or by the clicked view.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem view = new MenuItem(context);
		view.setContentText(labels[position]);
		view.setLeftImageBackground(icons[position]);
		view.setOnListenButtonClickListener(new MenuItemClickListener(this));
		// Only the entry at position 1 is drawn highlighted; views are rebuilt on each call, so
		// other positions start unhighlighted.
		if (position == 1) {
			view.setHighlighted(true);
		}
		return view;
	}

	public void setListener(OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	public static interface OnMenuItemClickListener {
		public void onItemClick(View view);
	}
}
