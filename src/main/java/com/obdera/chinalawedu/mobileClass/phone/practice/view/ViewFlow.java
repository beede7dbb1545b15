/*
 * Places a window of adapter pages side by side and scrolls between them. A horizontal drag beyond
 * the touch slop moves the content. On release the view snaps by velocity to a neighbour, or by
 * position to the nearest page. When the snap animation ends, computeScroll rebuilds the window
 * around the new page and reports it to the ViewFlowListener. currentIndex and currentBufferIndex
 * together map loaded children to adapter positions. The static canFlip flag is shared by every
 * ViewFlow.
 */
package com.obdera.chinalawedu.mobileClass.phone.practice.view;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 横向翻页控件：每页宽度与控件相同，只加载当前页及其左右相邻的页，左右滑动翻页。
 * 翻页完成后通知ViewFlowListener。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** 子控件（如可横向拖动的网页）正在处理横向拖动时为false，此时不翻页 */
	public static boolean canFlip = true;

	/** 离开做题界面时置为true，下次设置适配器时恢复翻页状态 */
	public static boolean needsReset;

	/**
	 * Measured in pixels per second, the units requested from computeCurrentVelocity. A release
	 * faster than this turns the page however short the drag was.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/** 当前页左右各加载的页数 */
	private static final int SIDE_BUFFER = 1;

	private LinkedList<View> loadedViews = new LinkedList<View>();
	private Adapter adapter;
	private DataSetObserver dataSetObserver;
	private ViewFlowListener viewSwitchListener;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private float lastMotionY;
	private int touchSlop;
	private int maximumVelocity;
	/**
	 * Holds the child index a snap animation is heading to, or INVALID_SCREEN when no page change
	 * is pending.
	 */
	private int nextScreen = INVALID_SCREEN;

	/** 当前页在已加载页中的位置 */
	private int currentBufferIndex;

	/** 当前页在适配器中的位置 */
	int currentIndex;

	/** 屏幕旋转后重新定位到当前页 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewFlowLayoutListener(
			this);

	/**
	 * 翻页监听
	 */
	public interface ViewFlowListener {
		/**
		 * @param view 当前页的控件
		 * @param position 当前页在适配器中的位置
		 */
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setOnViewSwitchListener(ViewFlowListener listener) {
		viewSwitchListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * 设置适配器并显示指定位置的页
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		// Unregistering first stops a replaced adapter from reloading this view when its data
		// changes.
		if (this.adapter != null && dataSetObserver != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (needsReset) {
			canFlip = true;
			needsReset = false;
		}
		if (adapter != null) {
			dataSetObserver = new FlowDataSetObserver();
			adapter.registerDataSetObserver(dataSetObserver);
		}
		// A null or empty adapter clears every page so no stale children remain. A non-null empty
		// adapter stays observed, so later data can fill the view.
		if (adapter == null || adapter.getCount() == 0) {
			loadedViews.clear();
			removeAllViewsInLayout();
			requestLayout();
			return;
		}
		setSelection(initialPosition);
	}

	@Override
	public View getSelectedView() {
		return currentBufferIndex < loadedViews.size() ? loadedViews
				.get(currentBufferIndex) : null;
	}

	/**
	 * 显示指定位置的页，并通知翻页监听
	 */
	@Override
	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Clearing nextScreen and stopping the animation keeps a pending snap from moving the
		// window again after this jump.
		nextScreen = INVALID_SCREEN;
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		loadViews(position, false);
		notifySwitched();
	}

	/**
	 * 加载position及其左右相邻的页。reuse为true时（翻页），已加载的同一位置的页直接沿用，
	 * 否则所有页都由适配器重新填充
	 */
	private void loadViews(int position, boolean reuse) {
		int count = adapter.getCount();
		// Out-of-range positions are clamped: position 12 with 10 pages becomes 9.
		position = Math.max(0, Math.min(position, count - 1));
		// The adapter position of the first loaded child, taken from the old window before it
		// moves.
		int firstLoaded = currentIndex - currentBufferIndex;
		List<View> recycled = new ArrayList<View>();
		LinkedList<View> views = new LinkedList<View>();
		int first = Math.max(0, position - SIDE_BUFFER);
		int last = Math.min(count - 1, position + SIDE_BUFFER);
		View[] kept = new View[last - first + 1];
		// With reuse, a loaded view whose adapter position stays inside the new window keeps its
		// page. The others become convert views for the positions that need filling.
		for (int i = 0; i < loadedViews.size(); i++) {
			int loadedPosition = firstLoaded + i;
			if (reuse && loadedPosition >= first && loadedPosition <= last) {
				kept[loadedPosition - first] = loadedViews.get(i);
			} else {
				recycled.add(loadedViews.get(i));
			}
		}
		// Example with 10 pages: pages 3, 4 and 5 are loaded with 4 current at buffer index 1.
		// After a snap to child 2, position 5 gives window 4..6. The views for 4 and 5 are kept,
		// the view of 3 is refilled for 6, and the buffer index is 1 again.
		for (int p = first; p <= last; p++) {
			View view = kept[p - first];
			if (view == null) {
				View convertView = recycled.isEmpty() ? null : recycled.remove(0);
				view = adapter.getView(p, convertView, this);
			}
			views.add(view);
		}
		removeAllViewsInLayout();
		for (View view : views) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			// addViewInLayout avoids a layout request per child; a single requestLayout follows.
			addViewInLayout(view, -1, params, true);
		}
		loadedViews = views;
		currentIndex = position;
		currentBufferIndex = position - first;
		// Scrolling to the current child's offset keeps the shown page in place even though the
		// children have shifted. onLayout repeats this with the real width.
		scrollTo(currentBufferIndex * getWidth(), 0);
		requestLayout();
		invalidate();
	}

	private void notifySwitched() {
		if (viewSwitchListener != null && !loadedViews.isEmpty()) {
			viewSwitchListener.onSwitched(loadedViews.get(currentBufferIndex),
					currentIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is measured to exactly this view's size, so every page fills the control.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i sits at i times width, which matches the scroll offsets used for snapping.
			child.layout(childLeft, 0, childLeft + width, b - t);
			childLeft += width;
		}
		// The scroll is realigned only at rest, so a layout pass during a drag or animation does
		// not make the page jump.
		if (scroller.isFinished() && touchState == TOUCH_STATE_REST) {
			scrollTo(currentBufferIndex * width, 0);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Adds layoutListener to run on a later global layout, once the new size is known.
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			lastMotionY = ev.getY();
			// Touching down while a snap is still animating intercepts at once, so the finger can
			// catch the moving page.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			float xDiff = Math.abs(ev.getX() - lastMotionX);
			float yDiff = Math.abs(ev.getY() - lastMotionY);
			// Only a mostly horizontal move beyond the slop takes over the gesture, leaving
			// vertical moves to the children. Nothing is taken while canFlip is false.
			if (canFlip && xDiff > touchSlop && xDiff > yDiff) {
				touchState = TOUCH_STATE_SCROLLING;
				lastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchState != TOUCH_STATE_SCROLLING && canFlip
					&& Math.abs(x - lastMotionX) > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
				lastMotionX = x;
			}
			if (touchState == TOUCH_STATE_SCROLLING) {
				// deltaX is positive when the finger moves left, which scrolls toward later pages.
				int deltaX = (int) (lastMotionX - x);
				lastMotionX = x;
				int scrollX = getScrollX();
				// Scrolling stops at offset 0 on the left and at the last child's right edge on
				// the right, so the drag never shows space beyond the loaded pages.
				if (deltaX < 0 && scrollX > 0) {
					scrollBy(Math.max(-scrollX, deltaX), 0);
				} else if (deltaX > 0) {
					int available = getChildAt(getChildCount() - 1).getRight()
							- scrollX - getWidth();
					if (available > 0) {
						scrollBy(Math.min(available, deltaX), 0);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				// A positive velocity is a rightward fling, which goes to the previous child. A
				// slower release, or one at the ends, snaps to the nearest child.
				if (velocityX > SNAP_VELOCITY && currentBufferIndex > 0) {
					snapToScreen(currentBufferIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY
						&& currentBufferIndex < getChildCount() - 1) {
					snapToScreen(currentBufferIndex + 1);
				} else {
					snapToDestination();
				}
			}
			recycleVelocityTracker();
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			recycleVelocityTracker();
			touchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		// Adding half a width rounds to the nearest child: width 720 and scroll 400 give
		// (400+360)/720 = 1. The zero-width check above prevents division by zero before layout.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		nextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration grows by two milliseconds per pixel, so a full 720-pixel page takes 1440
		// ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != INVALID_SCREEN) {
			int target = nextScreen;
			// nextScreen is cleared before reloading because loadViews invalidates the view, which
			// calls computeScroll again and would otherwise repeat the switch.
			nextScreen = INVALID_SCREEN;
			if (target != currentBufferIndex) {
				// Converts the child index to an adapter position: current page 4 at buffer index
				// 1 snapping to child 2 loads position 5.
				loadViews(currentIndex + target - currentBufferIndex, true);
				notifySwitched();
			}
		}
	}

	/**
	 * 适配器数据变化时重新加载当前页及相邻页
	 */
	private class FlowDataSetObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// A data change reloads without reuse, so every loaded page is refilled from the
			// adapter around the same position.
			if (adapter.getCount() == 0) {
				loadedViews.clear();
				removeAllViewsInLayout();
				requestLayout();
			} else {
				loadViews(currentIndex, false);
			}
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	}
}
