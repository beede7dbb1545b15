/*
 * A vertical layout that puts a pull-down header above the content declared inside it. When the
 * first content child (usually a list) is at its top, pulling down opens the header; released
 * beyond the header's height it calls OnRefreshListener.onRefresh on a background thread, so the
 * listener may wait or load. stopRefresh or finishRefresh, callable from any thread, closes the
 * header again. The id given with the listener keys the time of the last refresh.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新控件
 */
public class RefreshableView extends LinearLayout {

	/**
	 * SharedPreferences file holding one "refresh_time_" plus id entry per list.
	 */
	private static final String PREFS_NAME = "refreshableview";

	private OnRefreshListener refreshListener;
	private int listId;
	private LinearLayout headerView;
	private TextView headerText;
	private TextView timeText;
	/**
	 * 60 dp in pixels: release beyond it starts a refresh, and the header is held at this height
	 * while refreshing.
	 */
	private int headerHeight;
	private int touchSlop;
	/**
	 * Raw screen Y of the last ACTION_DOWN, shared by onInterceptTouchEvent and onTouchEvent to
	 * measure the pull.
	 */
	private float downY;
	/**
	 * Set on a release past the threshold and cleared only by stopRefresh's posted runnable; while
	 * true, moves are not intercepted and onTouchEvent ignores touches.
	 */
	private boolean refreshing = false;

	public RefreshableView(Context context) {
		super(context);
		init(context);
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(VERTICAL);
		content.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setText("下拉刷新");
		timeText = new TextView(context);
		timeText.setTextSize(12);
		content.addView(headerText);
		content.addView(timeText);
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.BOTTOM);
		headerView.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				headerHeight));
		// 布局文件中的子控件在构造之后加入，头部始终在最上面
		addView(headerView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	/**
	 * @param id 标识，用于记录上次刷新的时间
	 */
	public void setOnRefreshListener(OnRefreshListener listener, int id) {
		this.refreshListener = listener;
		this.listId = id;
		// Shows the stored time for this id; with none stored the time line stays empty.
		String time = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString("refresh_time_" + id, null);
		timeText.setText(time == null ? "" : "上次更新：" + time);
	}

	public void stopRefresh() {
		// Posting to the view's queue lets a background onRefresh call this directly while the
		// views are changed on the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				// The time is stored only if a refresh was running, but the header is closed
				// either way.
				if (refreshing) {
					refreshing = false;
					String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
					getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
							.putString("refresh_time_" + listId, time).commit();
					timeText.setText("上次更新：" + time);
				}
				headerText.setText("下拉刷新");
				setHeaderHeight(0);
			}
		});
	}

	public void finishRefresh() {
		stopRefresh();
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = height < 0 ? 0 : height;
		headerView.setLayoutParams(lp);
	}

	private boolean isContentAtTop() {
		// With no content child, any pull counts as being at the top.
		if (getChildCount() < 2) {
			return true;
		}
		View child = getChildAt(1);
		if (child instanceof AbsListView) {
			AbsListView list = (AbsListView) child;
			// An empty list is at the top; otherwise position 0 must be showing with its top not
			// above the top padding, e.g. padding 10 and a first child at top 4 gives false.
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		// Any other view counts as at the top only while not scrolled.
		return child.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Interception needs a listener, no refresh running, a downward move beyond the touch
			// slop and content at its top; the rest of the gesture then comes to onTouchEvent.
			if (refreshListener != null && !refreshing && ev.getRawY() - downY > touchSlop
					&& isContentAtTop()) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		// The header follows half the finger distance, so a 300 px pull gives a 150 px header;
		// upward distances clamp to 0 in setHeaderHeight.
		int distance = (int) ((ev.getRawY() - downY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(distance);
			headerText.setText(distance > headerHeight ? "松开刷新数据" : "下拉刷新");
			break;
		// UP, CANCEL and any other action end the pull.
		default:
			if (refreshListener != null && distance > headerHeight) {
				refreshing = true;
				headerText.setText("正在刷新...");
				setHeaderHeight(headerHeight);
				// Each refresh gets a new thread, so the listener runs off the UI thread and
				// should close the header through stopRefresh.
				new Thread(new Runnable() {
					@Override
					public void run() {
						refreshListener.onRefresh();
					}
				}).start();
			} else {
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}

	/**
	 * 下拉刷新的回调，在后台线程中执行
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
