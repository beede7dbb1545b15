/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on an OnGestureListener. The
 * create factory picks one of three nested detectors by platform level, each extending the
 * previous one. SingleTouchDetector tracks one point: it detects a drag past the touch slop and a
 * fling from the tracked velocity. MultiTouchDetector follows one chosen pointer among several and
 * hands off to another when it lifts. ScaleTouchDetector also feeds each event to a
 * ScaleGestureDetector before running the drag and fling logic.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * <p>
 * 手势检测
 *
 */
public abstract class TouchGestureDetector {

	/**
	 * Chooses the implementation by SDK level: below ECLAIR (API 5) single-touch, below FROYO (API
	 * 8) multi-touch, otherwise scale-aware. The listener is assigned after construction because
	 * onTouchEvent dereferences it without a null check, so detectors must come from here and not
	 * be built directly.
	 */
	public static TouchGestureDetector create(Context context, OnGestureListener listener) {
		TouchGestureDetector gd;
		final int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			gd = new SingleTouchDetector(context);
		} else if (sdkVersion < Build.VERSION_CODES.FROYO) {
			gd = new MultiTouchDetector(context);
		} else {
			gd = new ScaleTouchDetector(context);
		}
		gd.listener = listener;
		return gd;
	}

    /**
     * Receives every callback; set only by create and read on each drag, fling or scale.
     */
    OnGestureListener listener;

    public static interface OnGestureListener {
        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX,
                     float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY);
    }

    /**
     * Returns whether the event was consumed; the shown implementations always return true, so
     * they take the whole gesture stream.
     */
    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * Reports whether a multi-finger scale gesture is under way; only the scale-aware detector can
     * return true.
     */
    public abstract boolean isInProgress();

    /**
     * Keeps the last reported position, a one-way dragging flag and a VelocityTracker that lives
     * from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private static class SingleTouchDetector extends TouchGestureDetector {
        private VelocityTracker mVelocityTracker;

        float lastX, lastY;
        final float touchSlop;
        final float minFlingVelocity;

        private boolean dragging;

        public SingleTouchDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * Coordinate accessors are overridden by MultiTouchDetector so the same drag logic follows
         * a chosen pointer instead of the first one.
         */
        float getEventX(MotionEvent event) {
            return event.getX();
        }

        float getEventY(MotionEvent event) {
            return event.getY();
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);

                    lastX = getEventX(event);
                    lastY = getEventY(event);
                    dragging = false;
                    break;
                // lastX and lastY advance only once dragging has started, so before the slop is
                // crossed the delta is measured from the down point. Example with a slop of 8: a
                // move to (3,4) gives a distance of 5 and nothing happens; a later move to (6,8)
                // gives 10, so dragging starts and onDrag(6,8) fires.
                case MotionEvent.ACTION_MOVE: {
                    final float x = getEventX(event);
                    final float y = getEventY(event);
                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    if (!dragging) {
                        final float distance = (float) Math.sqrt(dx * dx + dy * dy);
                        dragging = distance >= touchSlop;
                    }

                    if (dragging) {
                        listener.onDrag(dx, dy);

                        lastX = x;
                        lastY = y;

                        if (mVelocityTracker != null) {
                            mVelocityTracker.addMovement(event);
                        }
                    }
                    break;
                }
                // A fling needs both dragging and a live tracker. computeCurrentVelocity(1000)
                // gives pixels per second, and the fling fires when the larger component reaches
                // minFlingVelocity. Velocities are passed negated: vX = -1200 and vY = 300 with a
                // minimum of 50 give onFling(x, y, 1200, -300).
                case MotionEvent.ACTION_UP:
                    if (dragging && mVelocityTracker != null) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);

                        // Compute velocity in pixels per second
                        mVelocityTracker.addMovement(event);
                        mVelocityTracker.computeCurrentVelocity(1000);

                        final float vX = mVelocityTracker.getXVelocity();
                        final float vY = mVelocityTracker.getYVelocity();

                        // If the velocity is greater than minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }

                    // Recycle Velocity Tracker
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Recycle Velocity Tracker
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Follows a single active pointer by id and resolves its index again on every event, since
     * indices shift when other fingers go down or up.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class MultiTouchDetector extends SingleTouchDetector {
        /**
         * -1 means no pointer is being tracked, between ACTION_UP or ACTION_CANCEL and the next
         * ACTION_DOWN.
         */
        private int activePointerId = -1;
        private int activePointerIndex = 0;

        public MultiTouchDetector(Context context) {
            super(context);
        }

        @Override
        float getEventX(MotionEvent event) {
            // If reading at the stored index throws, the first pointer's coordinate is used
            // instead.
            try {
                return event.getX(activePointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        @Override
        float getEventY(MotionEvent event) {
            try {
                return event.getY(activePointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The action is masked so pointer-down and pointer-up codes are recognized whatever
            // pointer index is packed into the upper bits.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The pointer index sits in bits 8 to 15: action 0x0106 masks to 0x0100, which
                    // shifts to index 1, meaning pointer 1 went up.
                    final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // The tracking hands off to the other of the first two pointers. lastX and
                        // lastY are reset to that pointer's position so the next move does not
                        // report a jump equal to the distance between the fingers.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // Pick a new pointer to pick up the slack.
                        activePointerId = event.getPointerId(newPointerIndex);
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                    }
                    break;
            }

            // When no pointer is active, id 0 is looked up instead. The stored index is then used
            // by getEventX and getEventY inside the inherited handling below.
            activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

            return super.onTouchEvent(event);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class ScaleTouchDetector extends MultiTouchDetector {
        /**
         * Field initializers run after super(context) returns and before the constructor body, so
         * this listener already exists when the ScaleGestureDetector is built from it.
         */
        private final ScaleGestureDetector.OnScaleGestureListener mScaleListener = new ScaleListener(this);

        private final ScaleGestureDetector mScaleDetector;

        public ScaleTouchDetector(Context context) {
            super(context);
            mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
        }

        @Override
        public boolean isInProgress() {
            return mScaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first, and the drag and fling logic still runs
            // afterwards on the same event.
            mScaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }
}
