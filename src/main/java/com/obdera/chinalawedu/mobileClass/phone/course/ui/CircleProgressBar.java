/*
 * Draws a circular progress indicator in three layers: a light full disc, a colored wedge swept
 * clockwise from twelve o'clock by the progress value, and a white disc inset by the stroke width
 * that hollows both into a ring. The upper text is then drawn centered just above the middle.
 * setProgress stores the value and posts a message to an inner Handler, whose handleMessage
 * invalidates the view on that Handler's looper thread so onDraw runs again. The upper text size
 * is recomputed from the current width on every draw.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;

/** 圆形进度 */
public class CircleProgressBar extends View {
	/** 内部环的宽度 */
	private float strokeWidth = 12f;
	/** 上方文字大小 */
	private float upTextSize = this.width * 50 / 200;
	/** 下方文字大小 */
	private float downTextSize = this.width * 20 / 200;
	/** 下方文字颜色 */
	private int downTextColor = Color.rgb(0x8b, 0x8b, 0x8b);
	/** 上方文字颜色 */
	private int upTextColor = Color.rgb(47, 159, 216);
	/** 进度颜色 */
	private int progressColor = Color.rgb(47, 159, 216);
	/** 上方文字 */
	private CharSequence upText = "";
	/** 进度环的背景颜色 */
	private int progressBgColor = Color.rgb(244, 244, 244);
	/** 中心线的颜色 */
	private int middleLineColor = Color.BLACK;
	/** 中心线的宽度 */
	private float middleLineWidth = (float) 0.8;

	/** 总宽度 */
	private int width;
	/** 总高度 */
	private int height;
	/** 画笔 */
	private Paint paint;
	/** 区域 */
	private RectF bounds;
	/** 当前进度 */
	private int progress;
	/**
	 * Sends redraw requests. init builds it on the creating thread's looper, or on the main looper
	 * when that thread has none.
	 */
	private ProgressHandler handler;
	/** 上下文 */
	private Context context;

	public CircleProgressBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Size is read on each draw, so the ring and the text scale with the current layout.
		width = getWidth();
		height = getHeight();
		bounds.set(0, 0, width, height);

		// 环的背景
		paint.setColor(progressBgColor);
		// useCenter is true, so both arcs are filled wedges over the full bounds.
		canvas.drawArc(bounds, -90, 360, true, paint);
		// 环进度
		paint.setColor(progressColor);
		// progress is a sweep in degrees, not a percent: 90 fills a quarter and 360 the whole
		// ring, starting at -90 (twelve o'clock) and running clockwise.
		canvas.drawArc(bounds, -90, progress, true, paint);
		// 中心圆
		canvas.save();
		// Shifting the origin by strokeWidth and shrinking the bounds by twice that centers the
		// white disc, leaving a ring strokeWidth thick. The restore undoes the shift.
		canvas.translate(strokeWidth, strokeWidth);
		bounds.set(0, 0, width - strokeWidth * 2, height - strokeWidth * 2);
		paint.setColor(Color.WHITE);
		canvas.drawArc(bounds, -90, 360, true, paint);
		canvas.restore();

		canvas.save();
		// With the origin at the center, text drawn at x 0 with center alignment sits in the
		// middle.
		canvas.translate(width / 2, height / 2);

		// 画百分比
		paint.setColor(upTextColor);
		paint.setTextSize(getUpTextSize());
		paint.setTextAlign(Align.CENTER);
		FontMetrics fmUp = paint.getFontMetrics();
		// Putting the baseline at minus the font's bottom extent places the whole text just above
		// the horizontal center line.
		float baseLineUp = -fmUp.bottom;
		CharSequence upText = getUpText();
		canvas.drawText(upText, 0, upText.length(), 0, baseLineUp, paint);
		canvas.restore();
	}

	public void setMiddleLineWidth(float middleLineWidth) {
		this.middleLineWidth = middleLineWidth;
	}

	public void setMiddleLineColor(String middleLineColor) {
		this.middleLineColor = Color.parseColor(middleLineColor);
	}

	public void setProgressBgColor(String progressBgColor) {
		this.progressBgColor = Color.parseColor(progressBgColor);
	}

	public void setProgressColor(String progressColor) {
		this.progressColor = Color.parseColor(progressColor);
	}

	public void setDownTextColor(String downTextColor) {
		this.downTextColor = Color.parseColor(downTextColor);
	}

	public CharSequence getUpText() {
		return upText;
	}

	/**
	 * Gives the last character the getFenTextSize size in dip, since the flag is true; at width
	 * 200 that is 40, against 50 px for the rest. The text must be non-empty, otherwise the span
	 * start is -1 and setSpan throws. width stays 0 until the first onDraw, so text set before
	 * that gets a suffix size of 0.
	 */
	public void setUpText(CharSequence upText) {
		CharSequence temp = upText;
		Spannable span = new SpannableStringBuilder(temp);
		AbsoluteSizeSpan fontSizeSpan = new AbsoluteSizeSpan(getFenTextSize(),
				true);
		span.setSpan(fontSizeSpan, temp.length() - 1, temp.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.upText = span;
	}

	private void init() {
		Looper looper = Looper.myLooper();
		if (looper != null) {
			handler = new ProgressHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				handler = new ProgressHandler(this, looper);
			} else {
				handler = null;
			}
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		bounds = new RectF(0, 0, 0, 0);
		// Replaces the 12f default with a pixel size from the dimension resource.
		strokeWidth = context.getResources().getDimensionPixelSize(
				R.dimen.circleprogressbar_stroke_width);
	}

	private float getDownTextSize() {
		float size = (float) 18 * width / 200;
		return size;
	}

	private float getUpTextSize() {
		// Scales with width: a view 200 px wide gives 50 px text.
		float size = (float) 50 * width / 200;
		return size;
	}

	private int getFenTextSize() {
		return (int) ((float) 40 * width / 200);
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Values are not clamped. drawArc treats sweeps beyond 360 as a full ring, and negative sweeps
	 * run counterclockwise.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		// 通过 Handler 在其 Looper 线程上重绘
		handler.sendEmptyMessage(0);
	}

	private class ProgressHandler extends Handler {
		private CircleProgressBar owner;

		public ProgressHandler(CircleProgressBar owner, Looper looper) {
			super(looper);
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what 0, as sent by setProgress, triggers a redraw. Other codes are ignored.
			switch (msg.what) {
			case 0:
				CircleProgressBar.this.invalidate();
				break;

			default:
				break;
			}
		}

	}
}
