/*
 * Lets the user zoom and move the picture of one ImageView. The view is switched to a matrix scale
 * type, the picture is fitted into the view whenever the view is laid out, and the view's touch
 * events go to a TouchGestureDetector: a pinch scales around the fingers between the fitted size
 * and MAX_SCALE times it, a drag moves the picture. release detaches everything from the view.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.image;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 图片缩放、拖动
 */
public class ZoomImageHelper implements View.OnTouchListener,
		TouchGestureDetector.OnGestureListener, ViewTreeObserver.OnGlobalLayoutListener {

	private static final float MAX_SCALE = 4f;

	private ImageView imageView;
	private TouchGestureDetector detector;
	/** 适应控件大小的基础矩阵 */
	private final Matrix baseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];

	public ZoomImageHelper(ImageView imageView) {
		this.imageView = imageView;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		detector = TouchGestureDetector.create(imageView.getContext(), this);
		fitImage();
	}

	public void release() {
		if (imageView == null) {
			return;
		}
		imageView.setOnTouchListener(null);
		imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		imageView = null;
		detector = null;
	}

	@Override
	public void onGlobalLayout() {
		fitImage();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector != null && detector.onTouchEvent(event);
	}

	@Override
	public void onDrag(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// 不做惯性滑动
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		float target = scale * scaleFactor;
		if (target > MAX_SCALE) {
			scaleFactor = MAX_SCALE / scale;
		}
		if (target <= 1f) {
			// 缩回原始大小时恢复居中
			suppMatrix.reset();
		} else {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
		}
		applyMatrix();
	}

	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void fitImage() {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();
		if (drawable == null || viewWidth <= 0 || viewHeight <= 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		applyMatrix();
	}

	private void applyMatrix() {
		if (imageView == null) {
			return;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}
}
