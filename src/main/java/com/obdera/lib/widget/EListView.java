/*
 * An ExpandableListView with pull-to-refresh at the top and pull-up-to-load at the bottom, all
 * driven from onTouchEvent. A RefreshHeader, added as a non-selectable first header, grows as the
 * user drags down. Releasing past its trigger height starts refreshing and calls onRefresh. An
 * upward drag at the last row that goes further than the trigger height calls onLoadMore. The
 * refreshing and loading flags block repeat callbacks until the caller calls stopRefresh or
 * onLoadFailed, and only stopRefresh records the refresh time.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/**
 * 可下拉刷新的ExpandableListView
 */
public class EListView extends ExpandableListView {

	/** 刷新监听 */
	public interface OnRefreshListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 上拉加载更多 */
		void onLoadMore();
	}

	/** 同OnRefreshListener */
	public interface RefreshListener extends OnRefreshListener {
	}

	/** 下拉距离与列表头高度的比例 */
	private static final float OFFSET_RATIO = 1.8f;

	private RefreshHeader header;
	private OnRefreshListener refreshListener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no previous touch position. It is reset on release so the next gesture starts
	 * fresh.
	 */
	private float lastY = -1;
	/**
	 * Total upward drag in pixels while the last row is visible. It is cleared on DOWN and on
	 * release.
	 */
	private float pullUpDistance;

	public EListView(Context context) {
		super(context);
		init(context);
	}

	public EListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		header = new RefreshHeader(context);
		// Added with null data and not selectable, so tapping the header does not select an item.
		addHeaderView(header, null, false);
	}

	/**
	 * 设置刷新监听
	 * 
	 * @param listener 监听
	 * @param id 列表标识，用于记录上次刷新时间
	 */
	public void setScrollListener(OnRefreshListener listener, int id) {
		refreshListener = listener;
		// The key is "EListView" plus id, for example "EListView3". Lists given the same id share
		// one last-refresh time.
		header.setTimeKey("EListView" + id);
	}

	/** 同setScrollListener */
	public void setListViewListener(OnRefreshListener listener, int id) {
		setScrollListener(listener, id);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			// Disabling pull-to-refresh also collapses the header.
			resetHeader();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	/** 显示正在刷新（不回调监听） */
	public void startRefreshing() {
		if (!pullRefreshEnable) {
			return;
		}
		refreshing = true;
		header.setState(RefreshHeader.STATE_REFRESHING);
		// Holds the header open at exactly its trigger height while refreshing.
		header.setVisibleHeight(header.getTriggerHeight());
	}

	/** 刷新结束 */
	public void stopRefresh() {
		// Clears loading too, so one call ends either operation.
		loading = false;
		if (refreshing) {
			refreshing = false;
			// The time is saved only if a refresh was actually running.
			header.saveRefreshTime();
		}
		resetHeader();
	}

	/** 同stopRefresh */
	public void onRefreshComplete() {
		stopRefresh();
	}

	/** 刷新失败：结束刷新，不记录刷新时间 */
	public void onLoadFailed() {
		loading = false;
		refreshing = false;
		resetHeader();
	}

	private void resetHeader() {
		header.setState(RefreshHeader.STATE_NORMAL);
		header.setVisibleHeight(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no DOWN was seen, the first event seeds lastY so its delta is zero.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullUpDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (header.getVisibleHeight() > 0 || deltaY > 0)) {
				// The drag is divided by OFFSET_RATIO, so a 90 px drag adds 50 px of header.
				// Dragging back up shrinks the header, and setVisibleHeight keeps it from going
				// below 0.
				header.setVisibleHeight(header.getVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
				header.setState(header.getVisibleHeight() > header.getTriggerHeight()
						? RefreshHeader.STATE_READY : RefreshHeader.STATE_NORMAL);
				// Keeps the list pinned to the top while the header resizes.
				setSelection(0);
			} else if (pullLoadEnable && deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				pullUpDistance -= deltaY;
			}
			break;
		// Covers UP, CANCEL and any other action, all treated as a release.
		default:
			lastY = -1;
			// A release in READY state starts a refresh. Otherwise the header collapses unless a
			// refresh is already running.
			if (pullRefreshEnable && !refreshing && header.getState() == RefreshHeader.STATE_READY) {
				startRefreshing();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (!refreshing) {
				resetHeader();
			}
			// For example, with a 60 dp trigger at density 2 the trigger is 120 px, so an upward
			// drag of 150 px at the last row calls onLoadMore.
			if (pullLoadEnable && !loading && pullUpDistance > header.getTriggerHeight()) {
				loading = true;
				if (refreshListener != null) {
					refreshListener.onLoadMore();
				}
			}
			pullUpDistance = 0;
			break;
		}
		// Always passes the event on, so normal scrolling and fling still work.
		return super.onTouchEvent(ev);
	}
}
