/*
 * Vertical column holding a TitleBar above an EListView for the course page's expanded display.
 * setAdapter attaches an expandable adapter and at once opens every group, and the getters expose
 * both children so callers can wire them further.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.lib.widget.EListView;

/**
 * 用于课件页面展开页面的显示模式
 */
public class ContentWidget extends BaseLinearLayout {

	private TitleBar titleBar;

	private EListView listView;

	private ViewGroup.LayoutParams layoutParams;

	public ContentWidget(Context context) {
		super(context);
		initMetrics(context);
	}

	public ContentWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}

	/**
	 * This private method does not override the base class's private initMetrics: the base version
	 * runs inside super(...) to fill the metrics, and this one then builds the children.
	 */
	private void initMetrics(Context context) {

		setOrientation(LinearLayout.VERTICAL);
		listView = new EListView(context);
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		titleBar = new TitleBar(context);

		layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		listView.setLayoutParams(layoutParams);
		// Passing null removes the group expand/collapse indicator; child rows and group rows
		// share the same divider drawable.
		listView.setGroupIndicator(null);
		listView.setChildDivider(getResources().getDrawable(
				R.drawable.course_list_line));
		listView.setDivider(getResources().getDrawable(
				R.drawable.course_list_line));

		addView(titleBar);
		// Index 1 places the list directly after the title bar, which sits at index 0.
		addView(listView, 1);

	}

	/**
	 * 设置Adapter
	 */
	public void setAdapter(ExpandableListAdapter adapter) {
		listView.setAdapter(adapter);
		expandAllGroups(adapter);
	}

	/**
	 * 扩展Group
	 * 
	 * @param adapter
	 */
	public void expandAllGroups(ExpandableListAdapter adapter) {
		// The group count is read again on each pass; with zero groups nothing expands, and a null
		// adapter throws inside countGroups.
		for (int i = 0; i < countGroups(adapter); i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * 统计分组
	 * 
	 * @param adapter
	 * @return
	 */
	public int countGroups(ExpandableListAdapter adapter) {
		return adapter.getGroupCount();
	}

	/**
	 * 获取titleBar
	 */
	public TitleBar getTitleBar() {
		return titleBar;
	}

	/**
	 * 获取ListView
	 */
	public EListView getListView() {
		return listView;
	}

	/**
	 * 设置titleBar的单击事件
	 * 
	 * @param listener
	 */
	public void setOnSlidClickListener(OnClickListener listener) {
		titleBar.setOnSlidClickListener(listener);
	}

}
