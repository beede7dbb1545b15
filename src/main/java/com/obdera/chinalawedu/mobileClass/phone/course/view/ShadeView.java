/*
 * Shows a progress split as percentages on either side of a gradient strip, plus a sentence giving
 * the beaten percentage followed by a description. initView inflates R.layout.shade, colors the
 * two values and gives the strip a zero-progress background. setData then sets the sentence and
 * calls setProgress, which rebuilds the strip's ShapeDrawable with a GradientShaderFactory at the
 * new split.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * 显示击败同学百分比的进度视图
 * 
 */
public class ShadeView extends RelativeLayout {
	private TextView leftValue;
	private TextView rightValue;
	private TextView descView;
	private TextView shapeView;
	private View contentView;
	private Context context;

	public ShadeView(Context context) {
		this(context, null);
	}

	public ShadeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShadeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.setPadding(15, 15, 15, 15);
		initView(context);
	}

	private void initView(Context context) {
		contentView = View.inflate(context, R.layout.shade, null);
		// In the layout editor the inflated view is never added and the fields stay null, so the
		// setters cannot be used there.
		if (isInEditMode()) {
			return;
		}
		leftValue = (TextView) contentView.findViewById(R.id.left);
		rightValue = (TextView) contentView.findViewById(R.id.right);
		if (isInEditMode()) {
			return;
		}
		// 左侧数值颜色
		leftValue.setTextColor(Color.parseColor("#2F93D8"));
		// 右侧数值颜色
		rightValue.setTextColor(Color.parseColor("#ED535B"));

		descView = (TextView) contentView.findViewById(R.id.desc);
		shapeView = (TextView) contentView.findViewById(R.id.shape);
		// At progress 0 no gradient branch matches, so the strip starts out in the second color.
		shapeView.setBackgroundDrawable(createBackground(0));
		this.addView(contentView);
	}
	/** 返回内容视图 */
	public View getShadeView() {
		return contentView;
	}

	public void setData(float progress, float value, String description) {
		setDescription(value, description == null ? "" : description);
		setProgress(progress);
	}
	
	public void setDescription(float value, String description) {
		if (description == null) {
			description = "";
		}
		// value is a fraction that is truncated to a whole percent: 0.856 becomes 85.
		int percentDescription = (int) (value * 100);
		String left = "你击败了" + percentDescription+ "%" + "的同学    ";
		final String full = left + description;

		final int length = full.length();
		final int descriptionlen = description.length();
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(full);
		// left begins with 4 fixed characters and ends with 8: a percent sign, three characters
		// and four spaces. The range 4 to left.length() - 7 therefore covers the number and the
		// percent sign. For example, 85 gives a 14-character left and a span from 4 to 7.
		ssb.setSpan(new TextAppearanceSpan(context, android.R.style.TextAppearance_Large), 4, left.length() - 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		// The description is the tail of full, so its span runs from length - descriptionlen to
		// the end. An empty description gives an empty span.
		ssb.setSpan(new TextAppearanceSpan(context, android.R.style.TextAppearance_Medium), length - descriptionlen, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ED535B")), length - descriptionlen, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2F9FD8")), 4, left.length() - 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		this.descView.setText(ssb);
	}

	/**
	 * 设置进度，刷新背景和左右百分比
	 * @param progress 进度比例，大于1时按1处理
	 */
	public void setProgress(float progress) {
		// Only values above 1 are clamped; a negative progress passes through unchanged.
		final float normalized = progress >= 1 ? 1 : progress;
		
		ShapeDrawable bg = createBackground(normalized);
		this.shapeView.setBackgroundDrawable(bg);

		// Truncated: 0.456 gives 45% on the left and 55% on the right, and the two always sum to
		// 100.
		int valued = (int) (normalized * 100);
		this.leftValue.setText(valued + "%");
		this.rightValue.setText((100 - valued) + "%");
	}

	/**
	 * 设置进度条背景
	 * @param bg 背景图形
	 */
	public void setBackground(ShapeDrawable bg) {
		// This ShapeDrawable overload of setBackground applies to the strip, not to this layout.
		// View.setBackground(Drawable) is left unchanged.
		this.shapeView.setBackgroundDrawable(bg);
	}

	public ShapeDrawable createBackground(float value) {
		ShapeDrawable bg = new ShapeDrawable();
		bg.setPadding(7, 7, 7, 7);
		bg.setShaderFactory(new GradientShaderFactory(ShadeView.this, value));
		// Eight radii give the x and y radius for each of the four corners. Null inset and inner
		// radii make a filled rounded rectangle, whose size the shader factory receives through
		// resize.
		bg.setShape(new RoundRectShape(new float[] { 15, 15, 15, 15, 15, 15, 15, 15 }, null, null));
		return bg;
	}
}
