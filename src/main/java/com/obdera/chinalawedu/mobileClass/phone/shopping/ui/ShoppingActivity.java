/*
 * Loads the course catalog in the background and, once gotoLogin runs, shows it as a fully
 * expanded list whose rows display a bought, selected or unselected state. selectedIds uses each
 * course's getNextBeginTime value as its ID. That set is shared by the state display, the toggle
 * handler and the pay button count. Its contents are joined into the order page's eduSubjectIDs
 * extra. Tapping a row opens the course's introduction page when the course has a URL.
 */
package com.obdera.chinalawedu.mobileClass.phone.shopping.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.PageExtra;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyCourse;
import com.obdera.chinalawedu.mobileClass.phone.app.entity.StudyRecord;
import com.obdera.chinalawedu.mobileClass.phone.shopping.adapter.CourseExpandableAdapter;
import com.obdera.chinalawedu.mobileClass.phone.shopping.adapter.OnChildViewClickListener;
import com.obdera.chinalawedu.mobileClass.phone.shopping.adapter.OnStateClickListener;
import com.obdera.chinalawedu.mobileClass.phone.shopping.request.CourseListLoader;
import com.obdera.chinalawedu.mobileClass.phone.shopping.task.TaskExecutor;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 选课购买：列出课程目录（科目及其课程），标出已购买的课程，选好课程后进入订单页面
 */
public class ShoppingActivity extends ShoppingBaseActivity implements
		OnChildViewClickListener, OnStateClickListener,
		ExpandableListView.OnChildClickListener {

	// 课程目录，由ShoppingDataCallback在加载完成后设置
	static List<StudyCourse> courseGroups = new ArrayList<StudyCourse>();

	// 已选课程的ID
	private Set<String> selectedIds = new LinkedHashSet<String>();
	private ImageButton menuButton;
	private ExpandableListView courseList;
	private Button payButton;
	private CourseExpandableAdapter adapter;

	@Override
	protected void initSlideMenu() {
		titleLayout.findViewById(R.id.purchase_title_shop).setVisibility(View.VISIBLE);
		middleLayout.findViewById(R.id.purchase_middle_exlv).setVisibility(View.VISIBLE);
		bottomLayout.findViewById(R.id.purchase_bottom_shop).setVisibility(View.VISIBLE);
		menuButton = (ImageButton) titleLayout.findViewById(R.id.purchase_title_shop_menu);
		courseList = (ExpandableListView) middleLayout.findViewById(R.id.purchase_middle_exlv);
		payButton = (Button) bottomLayout.findViewById(R.id.purchase_bottom_shop_pay);
	}

	@Override
	protected void initComponents() {
		// 从课件页面购买时，预先选中该课程
		String subjectId = getIntent().getStringExtra("subjectId");
		// A course passed in by subjectId starts selected. pruneSelections can later drop it if it
		// is bought or not in the catalog.
		if (!TextUtils.isEmpty(subjectId)) {
			selectedIds.add(subjectId);
		}
		showProgress5("正在获取课程，请稍候...");
		// The catalog is requested for the current user id, with ShoppingDataCallback registered
		// as the listener for the result.
		TaskExecutor executor = new TaskExecutor(new CourseListLoader(PageExtra.getUid()));
		executor.setListener(new ShoppingDataCallback(this));
		executor.execute();
	}

	@Override
	protected void initListeners() {
		focusViewInParent(menuButton);
		menuButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.purchase_title_shop_menu:
			goBack();
			break;
		case R.id.purchase_bottom_shop_pay:
			gotoOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 去掉已购买或已不在目录中的课程
	 */
	void pruneSelections() {
		// Collects the ID of every unbought course across all groups. retainAll then keeps only
		// selections in that set: selected {a, b} with listed {b, c} leaves {b}.
		Set<String> listed = new LinkedHashSet<String>();
		for (StudyCourse group : courseGroups) {
			for (StudyRecord course : group.getItems()) {
				if (!isPayed(course)) {
					listed.add(course.getNextBeginTime());
				}
			}
		}
		selectedIds.retainAll(listed);
	}

	/**
	 * 显示课程目录
	 */
	void gotoLogin() {
		// A null or empty catalog is replaced by an empty list after the toast, so the adapter
		// receives a list rather than null.
		if (courseGroups == null || courseGroups.size() == 0) {
			ToastUtil.show(getApplicationContext(), "暂无可购买的课程.");
			courseGroups = new ArrayList<StudyCourse>();
		}
		adapter = new CourseExpandableAdapter(this, courseGroups, this, this);
		courseList.setAdapter(adapter);
		courseList.setOnChildClickListener(this);
		courseList.setOnGroupClickListener(new ShoppingGroupClickListener(this));
		// 列表展开
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Every group is expanded, so all courses show without tapping their headers.
			courseList.expandGroup(i);
		}
		courseList.setVisibility(View.VISIBLE);
		// The count is set once the list exists, so it reflects any preselected course.
		showSelectedCount();
	}

	private boolean isPayed(StudyRecord course) {
		// Only the exact string "1" counts as bought; null or any other value counts as not
		// bought.
		return "1".equals(course.getVideoId());
	}

	private void showSelectedCount() {
		payButton.setText("去结算(" + selectedIds.size() + ")");
	}

	/**
	 * 显示课程的购买状态：已购买、已选或未选
	 */
	@Override
	public void onStateClick(View stateView, int groupPosition, int childPosition) {
		StudyRecord course = adapter.getCourse(groupPosition, childPosition);
		ImageView icon = (ImageView) stateView.findViewById(R.id.purchase_middle_exlv_item_payedicon);
		TextView text = (TextView) stateView.findViewById(R.id.purchase_middle_exlv_item_payedtext);
		// Bought courses hide the selection icon. The others show the selected or unselected icon
		// depending on whether their ID is in selectedIds.
		if (isPayed(course)) {
			icon.setVisibility(View.GONE);
			text.setText("已购买");
		} else {
			icon.setVisibility(View.VISIBLE);
			if (selectedIds.contains(course.getNextBeginTime())) {
				icon.setImageResource(R.drawable.download_btn_selected_normal);
				text.setText("已选");
			} else {
				icon.setImageResource(R.drawable.download_btn_select_normal);
				text.setText("选购");
			}
		}
	}

	/**
	 * 点击课程的状态：选中或取消选中
	 */
	@Override
	public void onChildViewClick(int groupPosition, int childPosition, View view) {
		StudyRecord course = adapter.getCourse(groupPosition, childPosition);
		if (isPayed(course)) {
			ToastUtil.show(getApplicationContext(), "您已经购买了该课程!");
			return;
		}
		String courseId = course.getNextBeginTime();
		// remove returns false when the ID was absent, so one call toggles: an absent ID is added
		// and a present one removed.
		if (!selectedIds.remove(courseId)) {
			selectedIds.add(courseId);
		}
		// Redrawing the list refreshes every row's state through onStateClick, and the button text
		// then shows the new count.
		adapter.notifyDataSetChanged();
		showSelectedCount();
	}

	/**
	 * 点击课程：查看课程介绍
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		StudyRecord course = adapter.getCourse(groupPosition, childPosition);
		String url = course.getCwareId();
		// Returning false for a course without a URL leaves the click to the list's default
		// handling.
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Intent intent = new Intent(getApplicationContext(), ShoppingAboutActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
		return true;
	}

	/**
	 * 进入订单页面
	 */
	private void gotoOrder() {
		// The empty check comes first, so checkLogin runs only when something is chosen.
		if (selectedIds.isEmpty()) {
			ToastUtil.show(getApplicationContext(), "请选择要购买的课程!");
			return;
		}
		if (!checkLogin()) {
			return;
		}
		Intent intent = new Intent(getApplicationContext(), ShoppingOrderActivity.class);
		// IDs are joined in the order they were selected, for example "a,b", because the set keeps
		// insertion order.
		intent.putExtra("eduSubjectIDs", TextUtils.join(",", selectedIds));
		startActivity(intent);
	}
}
