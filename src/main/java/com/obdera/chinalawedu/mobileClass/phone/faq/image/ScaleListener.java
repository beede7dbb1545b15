/*
 * Passes each step of a pinch from the ScaleGestureDetector to the detector's OnGestureListener as
 * a scale factor around the focus point, and always keeps the gesture going.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.image;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final TouchGestureDetector detector;

	ScaleListener(TouchGestureDetector detector) {
		this.detector = detector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleDetector) {
		detector.listener.onScale(scaleDetector.getScaleFactor(), scaleDetector.getFocusX(),
				scaleDetector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleDetector) {
	}
}
