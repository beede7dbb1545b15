/*
 * Course home screen that stacks three full-size views in a FrameLayout: an empty-state view, the
 * ContentWidget list with its title bar, and a guide image. setEmptyState switches between the
 * empty view and the list and also sets the guide's visibility. The other setters forward
 * listeners to the children, and setAdapter fills the list and expands all groups.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.lib.widget.EListView;

/**
 * 课程主界面：课件列表、无课界面和新手指导
 */
public class CourseWidget extends BaseFrameLayout {

	private EmptyWidget emptyView;// 无课状态的“无课显示”和“立即购买”按钮显示

	private ContentWidget contentWidget;// 课件列表界面
	private EListView listView;// 课件列表
	private TitleBar titleBar;// 课件列表界面上的TitleBar
	private ImageView guideView;// 新手指导的图片

	public CourseWidget(Context context) {
		super(context);
		initMetrics(context);
	}

	private void initMetrics(Context context) {

		guideView = new ImageView(context);
		// The guide covers the whole frame and starts GONE; setGuideVisible later switches it
		// between VISIBLE and INVISIBLE.
		ViewGroup.LayoutParams guideParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		guideView.setLayoutParams(guideParams);
		guideView.setBackgroundResource(R.drawable.course_gude);
		guideView.setVisibility(View.GONE);
		// 无课界面
		emptyView = new EmptyWidget(context);
		emptyView.setVisibility(View.GONE);
		// 课件列表界面
		contentWidget = new ContentWidget(context);
		// listView and titleBar are the ContentWidget's own children, kept here so adapter and
		// listener calls reach them directly.
		listView = contentWidget.getListView();
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		titleBar = contentWidget.getTitleBar();

		addView(emptyView);
		addView(guideView);
		// Inserting at index 1 moves the guide to index 2, so the draw order is empty view, then
		// list, then guide on top, which lets the guide cover the list.
		addView(contentWidget, 1);

	}

	public CourseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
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
	 */
	public void expandAllGroups(ExpandableListAdapter adapter) {
		// This is the same loop as in ContentWidget: the count is read again on each pass, nothing
		// expands for zero groups, and a null adapter throws.
		for (int i = 0; i < countGroups(adapter); i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * 统计分组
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
	 * 设置空状态
	 */
	public void setEmptyState(boolean isEmpty, boolean visible) {
		if (isEmpty) {
			// 当isEmpty为true时，设置无课界面,否则设置课件列表界面
			emptyView.setVisibility(View.VISIBLE);
			// INVISIBLE is used rather than GONE, so the hidden view still takes part in layout
			// but is not drawn; both children fill the frame either way.
			contentWidget.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
			contentWidget.setVisibility(View.VISIBLE);
		}
		// 是否显示新手指导
		setGuideVisible(visible);
	}

	/**
	 * 设置无课按钮事件
	 * 
	 * @param listener
	 */
	public void setListenClickListener(OnClickListener listener) {
		if (emptyView != null) {
            emptyView.setListenClickListener(listener);
		}
	}

	/**
	 * 设置无课按钮事件
	 * 
	 * @param listener
	 */
	public void setBuyClickListener(OnClickListener listener) {
		if (emptyView != null) {
			emptyView.setBuyClickListener(listener);
		}
	}

	/**
	 * 设置titleBar单击事件
	 * 
	 * @param listener
	 */
	public void setOnSlidClickListener(OnClickListener listener) {
		titleBar.setOnSlidClickListener(listener);
		// The same listener goes to both title bars, so whichever of the list or the empty view is
		// showing reports to it.
		emptyView.setOnSlidClickListener(listener);
	}

	/**
	 * 设置新手指导图片的触摸事件
	 * 
	 * @param listener
	 */
	public void setGuideOnTouchListener(OnTouchListener listener) {
		guideView.setOnTouchListener(listener);
	}

	/**
	 * 是否显示新手指导
	 */
	public void setGuideVisible(boolean visible) {
		if (visible) {
			guideView.setVisibility(View.VISIBLE);
		} else {
			guideView.setVisibility(View.INVISIBLE);
		}
	}
}
