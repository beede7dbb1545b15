/*
 * Draws a ring whose arc grows clockwise from the top with the percentage given to setProgress,
 * with a text label centered inside. Each setter normalizes its input and then triggers a redraw.
 */
package com.obdera.chinalawedu.mobileClass.phone.player.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 缓冲进度圈：按百分比画圆弧，中间显示文字
 */
public class LoadingCircleView extends View {

	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private int progress = 0;
	private String text = "";

	public LoadingCircleView(Context context) {
		this(context, null);
	}

	public LoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(6);
		arcPaint.setColor(Color.parseColor("#0E85C5"));
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * @param progress 0到100的缓冲百分比
	 */
	public void setProgress(int progress) {
		// Clamped to 0..100 so the sweep never passes a full circle: 150 becomes 100 and -5
		// becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	public void setTextSize(float size) {
		textPaint.setTextSize(size);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting the oval by the stroke width keeps the stroke from being clipped at the view's
		// edges.
		float inset = arcPaint.getStrokeWidth();
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		// Starts at -90 degrees, the top. The sweep is a float, so a progress of 25 gives 90
		// degrees.
		canvas.drawArc(bounds, -90, 360 * progress / 100f, false, arcPaint);
		// Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
		// until the glyphs sit vertically centered.
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(text, getWidth() / 2f, y, textPaint);
	}
}
