/*
 * A ListView with pull-down refresh and a "load more" footer. Pulling the list down at its top
 * opens a header; released beyond the header's own height it calls OnLoadListener.onRefresh and
 * stays open until stopRefresh. A click on the footer calls onLoadMore until stopLoadMore. The id
 * given with the listener keys the time of the last refresh shown in the header.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、点击加载更多的列表
 */
public class XListView extends ListView {

	/**
	 * Drag is divided by this before it grows the header: 90 px of finger movement adds 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;
	private static final String PREFS_NAME = "xlistview";

	private OnLoadListener loadListener;
	private int listId;
	/**
	 * -1 means no gesture is being tracked; set on down and reset when the gesture ends.
	 */
	private float lastY = -1;

	private LinearLayout headerView;
	/** 头部内容，其高度是松手刷新的距离 */
	View measuredView;
	/**
	 * Release threshold and the height held while refreshing; while it is 0, a release never
	 * starts a refresh.
	 */
	int viewHeight;
	private TextView headerText;
	private TextView timeText;
	private TextView footerText;

	private boolean pullRefreshEnabled = true;
	/**
	 * The footer stays hidden and clicks do nothing until setPullLoadEnable(true).
	 */
	private boolean pullLoadEnabled = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int padding = dp(8);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setText("下拉刷新");
		timeText = new TextView(context);
		timeText.setTextSize(12);
		content.addView(headerText);
		content.addView(timeText);
		measuredView = content;

		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.BOTTOM);
		headerView.addView(content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(60)));
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header with zero height, so it takes no space until pulled.
		addHeaderView(headerView, null, false);

		LinearLayout footerView = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(padding, padding * 2, padding, padding * 2);
		footerText.setText("查看更多");
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new XListViewClickListener(this));
		footerView.addView(footerText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footerView, null, false);
	}

	/**
	 * 头部只在有adapter时布局，布局后再量取其高度
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Adds a new layout listener on every setAdapter call.
		getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * @param id 列表标识，用于记录该列表上次刷新的时间
	 */
	public void setOnLoadListener(OnLoadListener listener, int id) {
		this.loadListener = listener;
		this.listId = id;
		String time = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString("refresh_time_" + id, null);
		timeText.setText(time == null ? "" : "上次更新：" + time);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// Disabling closes an open header; enabling does not reopen it.
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		// Enabling also clears loadingMore and restores the label, so a click can start another
		// load even if one was still running.
		if (enable) {
			loadingMore = false;
			footerText.setText("查看更多");
			footerText.setVisibility(View.VISIBLE);
		} else {
			footerText.setVisibility(View.GONE);
		}
	}

	public void stopRefresh() {
		// The time is stored only if a refresh was running, but the header is closed either way.
		if (refreshing) {
			refreshing = false;
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			SharedPreferences prefs = getContext().getSharedPreferences(PREFS_NAME,
					Context.MODE_PRIVATE);
			prefs.edit().putString("refresh_time_" + listId, time).commit();
			timeText.setText("上次更新：" + time);
		}
		headerText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		// Only resets the state and label; the footer's visibility is left as it is.
		if (loadingMore) {
			loadingMore = false;
			footerText.setText("查看更多");
		}
	}

	/**
	 * 点击底部加载更多
	 */
	void handleClick() {
		// A click while loading is ignored, so onLoadMore runs once per load until stopLoadMore or
		// setPullLoadEnable(true); loadingMore is set even without a listener.
		if (pullLoadEnabled && !loadingMore) {
			loadingMore = true;
			footerText.setText("正在加载...");
			if (loadListener != null) {
				loadListener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = height < 0 ? 0 : height;
		headerView.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no down seen first starts from the current point, so its delta is 0.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Growing needs the first row in view and a downward move; once the header is open,
			// upward moves shrink it too.
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
				headerText.setText(getHeaderHeight() > viewHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list at its first row so the resized header stays in view.
				setSelection(0);
			}
			break;
		default:
			lastY = -1;
			if (pullRefreshEnabled && !refreshing && getHeaderHeight() > 0) {
				// With viewHeight 150, a header of 160 on release starts a refresh and snaps to
				// 150, while 120 closes it.
				if (viewHeight > 0 && getHeaderHeight() > viewHeight) {
					refreshing = true;
					headerText.setText("正在刷新...");
					setHeaderHeight(viewHeight);
					if (loadListener != null) {
						loadListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		// Always passed on, so the list still scrolls and handles clicks during a pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface OnLoadListener {
		void onRefresh();

		void onLoadMore();
	}
}
