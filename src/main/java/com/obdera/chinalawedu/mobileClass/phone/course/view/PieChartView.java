/*
 * Ring chart that draws each score item as a colored arc between two circles and labels the
 * non-zero items with a bubble outside the ring. setUpView stores the items and runs
 * computeAngles, which fills angleScale, each item's start in maxScore and the arc midpoints in
 * cumulativeAngles. onDraw reads all of these, so nothing is drawn until setUpView has received a
 * non-empty list. Positions are kept in score units and turned into degrees by multiplying by
 * angleScale. For each label, computeLabelPosition sets labelX, labelY and the bubble bitmap,
 * which drawLabel then uses.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.course.entity.ScoreItem;

import java.util.List;

/**
 * 各分值占比饼状图
 * 
 */
public class PieChartView extends View {
	// 绘制标签文字的Paint
	private Paint textPaint;
	// 绘制内外圆圈线的Paint
	private Paint arcPaint;
	// 绘制扇形的Paint
	private Paint sectorPaint;

	/**
	 * 当前使用的标签气泡背景图 <br>
	 * 1. 角度小于180度时，使用R.drawable.studyreport_poptextbg_right <br>
	 * 2. 否则使用R.drawable.studyreport_poptextbg_left
	 */
	private Bitmap arrowBitmap;
	/**
	 * Both bubbles are decoded once in initPaints. chooseBubble points arrowBitmap at one of them
	 * for each label.
	 */
	private Bitmap leftBubble;
	private Bitmap rightBubble;
	// 内圈半径
	private float innerRadius = 100;
	// 外圈半径
	private float outerRadius = 120;
	/** 以内外圈中间半径画扇形的RectF区域 */
	private RectF arcBounds;
	// 各项圆弧中间点的位置（分值单位）
	private float[] cumulativeAngles;
	// 气泡宽度（像素）
	private int bitmapWidth;
	// 气泡高度（像素）
	private int bitmapHeight;
	// 各分值的分数数据
	private List<ScoreItem> items;
	// 总分
	private float total;
	/**
	 * 标签气泡的锚点坐标
	 * */
	private int labelX;
	/**
	 * Written by computeLabelPosition and read by drawLabel for the same item, so the two must run
	 * in that order.
	 */
	private int labelY;
	/**
	 * 标签气泡的上下偏移量（像素）
	 * */
	private int labelOffset = 0;
	/** 标签文字与气泡左右边距（像素） */
	private int labelPadding = 20;
	/** 文字大小 */
	private float textSize = 22;
	/** 每个分值对应的角度，即360度除以总分 */
	private float angleScale;
	private Context context;

	public PieChartView(Context context) {
		this(context, null);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaints();
	}

	/**
	 * 初始化尺寸、画笔及气泡背景图，仅在构造时执行一次
	 */
	private void initPaints() {
		// In the layout editor the resources and paints are skipped. onDraw still returns early
		// there, because items stays null.
		if (isInEditMode()) {
			return;
		}
		innerRadius = context.getResources().getDimensionPixelSize(
				R.dimen.inner_cicle_radius);
		outerRadius = context.getResources().getDimensionPixelSize(
				R.dimen.outer_cicle_radius);
		textSize = context.getResources().getDimensionPixelSize(
				R.dimen.piechart_text_size);
		/** 扇形内外圆间的厚度 */
		float thickness = outerRadius - innerRadius;

		/** 内外圆圈线的画笔 */
		arcPaint = new Paint();
		arcPaint.setColor(Color.parseColor("#A389A2"));
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(1);

		/** 扇形的画笔 */
		sectorPaint = new Paint();
		sectorPaint.setAntiAlias(true);
		sectorPaint.setStyle(Paint.Style.STROKE);
		// Arcs are stroked at the mid radius, so a stroke as wide as the ring fills exactly
		// between the circles. Inner 100 and outer 120 give mid radius 110 and stroke 20, which
		// spans 100 to 120.
		sectorPaint.setStrokeWidth(thickness);

		/** 标签文字的画笔 */
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextSize(textSize);

		/** 扇形所在圆的区域 */
		arcBounds = new RectF();

		/** 标签文字边界及气泡绘制区域 */
		textBounds = new Rect();
		// 左侧气泡图
		leftBubble = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.studyreport_poptextbg_left);
		// 右侧气泡图
		rightBubble = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.studyreport_poptextbg_right);

	}

	

	@Override
	protected void onDraw(Canvas canvas) {

		// setUpView never stores a null or empty list, so this only covers the time before it is
		// first called.
		if (items == null || items.size() == 0) {
			return;
		}
		int width = this.getMeasuredWidth();
		int height = this.getMeasuredHeight();
		float centerX = width / 2;
		float centerY = height / 2;

		/** 内外圈中间的半径 */
		float radiusMid = innerRadius + (outerRadius - innerRadius) / 2f;

		/** 设置以半径radiusMid画圆的RectF区域的左上，右下坐标值，通过RectF就可定位这个圆或弧 */
		arcBounds.set(centerX - radiusMid, centerY - radiusMid, centerX
				+ radiusMid, centerY + radiusMid);

		/** 以窗体中心为圆心，画内圆 */
		canvas.drawCircle(centerX, centerY, innerRadius, arcPaint);

		/** 以窗体中心为圆心，画外圆 */
		canvas.drawCircle(centerX, centerY, outerRadius, arcPaint);

		/** 分值数目，即有几个不同的颜色或线条标识 */
		int totalItems = items.size();
		ScoreItem item;
		for (int ii = 0; ii < totalItems; ii++) {
			item = items.get(ii);
			/** 按该项的颜色值设置当前扇形区域颜色 */
			sectorPaint.setColor(Color.parseColor(item.name));
			// Start angle in degrees, taken from maxScore. Scores 20, 30 and 50 give starts of
			// -90, -18 and 90 and sweeps of 72, 108 and 180, so the arcs run clockwise from the
			// top.
			float lx = (item.maxScore) * angleScale;
			canvas.drawArc(arcBounds, lx, item.score * angleScale, false, sectorPaint);
		}

		String label;
		for (int ii = 0; ii < totalItems; ii++) {
			ScoreItem value = items.get(ii);
			float real = value.score;
			// 分值为0的项不显示标签
			if (real == 0) {
				// A zero-score item still gets a zero-sweep arc in the loop above but no label.
				continue;
			}

			label = value.code;

			/** 计算标签文字的边界 */
			textPaint.getTextBounds(label, 0, label.length(), textBounds);

			/** 计算相应角度的扇区的label的坐标点的位置 */
			computeLabelPosition(centerX, centerY, cumulativeAngles[ii]);

			/** 气泡宽度取文字宽度 */
			bitmapWidth = textBounds.width();
			/** 气泡高度取背景图高度 */
			bitmapHeight = arrowBitmap.getHeight();

			// computeLabelPosition set bitmapWidth to the bubble bitmap's width. The text width
			// assigned just before this call overrides it, so the bubble stretches to fit the
			// label.
			drawLabel(canvas, cumulativeAngles[ii] * angleScale, label);
		}

		super.onDraw(canvas);
	}

	/**
	 * Draws a {@link NinePatch} bitmap stretched into the given bounds
	 * @param canvas
	 *            {@link Canvas}
	 * @param srcBitmap
	 *            {@link Bitmap} the NinePatch Bitmap
	 * @param bounds
	 *            {@link Rect} the rectangle bounds of the Bitmap
	 */
	private void drawNinePatch(Canvas canvas, Bitmap srcBitmap, Rect bounds) {
		// NinePatch stretches the bitmap's marked regions to fill bounds, so its fixed regions
		// keep their size.
		new NinePatch(srcBitmap, srcBitmap.getNinePatchChunk(), null).draw(canvas, bounds);
	}

	public void setUpView(List<ScoreItem> value) {
		if (value == null || value.size() == 0) {
			return;
		}
		// A null or empty list is ignored, which leaves any earlier items and angles in place.
		this.items = value;
		computeAngles();
		invalidate();
	}

	/**
	 * 计算各分值扇形的角度
	 */
	private void computeAngles() {
		List<ScoreItem> values = items;
		int valuesSize = values.size();
		ScoreItem item;
		cumulativeAngles = new float[valuesSize];
		// The scores must sum above zero, since angleScale divides 360 by the total. Scores 20, 30
		// and 50 give a total of 100 and an angleScale of 3.6 degrees per point.
		total = 0;
		for (int i = 0; i < valuesSize; i++) {
			item = values.get(i);
			cumulativeAngles[i] = item.score;
			total += item.score;
		}
		// 每360度除以总分，得到每个分数代表的角度值
		angleScale = 360f / total;

		// Expresses -90 degrees in score units: -25 in that example. maxScore then becomes -25, -5
		// and 25, which onDraw scales back to degrees.
		float startScaled = -90/ angleScale;// 起始角为-90度（顶部），换算为分值单位
		float lx;
		for (int i = 0; i < valuesSize; i++) {
			item = values.get(i);
			item.maxScore = startScaled;
			lx=item.score;
			startScaled+=lx;
		}

		// cumulativeAngles held the raw scores until this line. From here on it holds midpoints
		// counted from zero, which computeLabelPosition treats as degrees clockwise from the top.
		cumulativeAngles = computeMidAngles(cumulativeAngles);
	}

	/**
	 * 计算标签气泡的坐标，x 与y 值
	 * 
	 * @param cx
	 *            圆心X值
	 * @param cy
	 *            圆心Y值
	 * @param dgr
	 *            扇区中点位置（分值单位，乘以angleScale得到角度）
	 */
	private void computeLabelPosition(float cx, float cy, float dgr) {
		// 换算为实际角度
		float atrickyDegree = dgr * angleScale;
		// Picks the bubble and its size before the special case below can return, so every label
		// gets a bubble.
		chooseBubble(atrickyDegree);

		// 三项数据时，若当前中点恰为首尾两项中点的平均值，标签放在圆的正下方
		if (cumulativeAngles.length == 3) {
			float lastMid = cumulativeAngles[2];
			float firstMid = cumulativeAngles[0];

			// Equals firstMid exactly when dgr is the average of the first and last midpoints.
			// Equal scores 10, 10 and 10 give midpoints 5, 15 and 25, so the middle label is
			// placed at the bottom of the circle.
			float mirrored = lastMid - 2 * (dgr - firstMid);

			if (mirrored == firstMid) {
				labelX = (int) cx;
				labelY = (int) (cy + outerRadius);
				return;
			}
		}

		// Angles here run clockwise from the top: x grows with the sine and y shrinks with the
		// cosine, matching arcs that start at -90. For example, 36 degrees puts the anchor to the
		// right of and above the center. An angle of 0 or below matches no branch and keeps the
		// previous coordinates.
		if (0 < atrickyDegree && atrickyDegree < 90) {
			labelX = (int) (cx + outerRadius
					* Math.sin(Math.toRadians(atrickyDegree)));
			labelY = (int) (cy - outerRadius
					* Math.cos(Math.toRadians(atrickyDegree)));
		} else if (atrickyDegree == 90) {
			labelX = (int) (cx + outerRadius);
			labelY = (int) (cy);
		} else if (atrickyDegree > 90 && atrickyDegree < 180) {
			atrickyDegree = 180 - atrickyDegree;
			labelX = (int) (cx + outerRadius
					* Math.sin(Math.PI * atrickyDegree / 180));
			labelY = (int) (cy + outerRadius
					* Math.cos(Math.PI * atrickyDegree / 180));
		} else if (atrickyDegree == 180) {
			// Exactly 180 is handled as 1 degree past the bottom, which puts the anchor just left
			// of the lowest point.
			atrickyDegree = 181 - 180;
			labelX = (int) (cx - outerRadius
					* Math.sin(Math.PI * atrickyDegree / 180));
			labelY = (int) (cy + outerRadius
					* Math.cos(Math.PI * atrickyDegree / 180));
		} else if (atrickyDegree > 180 && atrickyDegree < 270) {
			atrickyDegree = atrickyDegree - 180;
			labelX = (int) (cx - outerRadius
					* Math.sin(Math.PI * atrickyDegree / 180));
			labelY = (int) (cy + outerRadius
					* Math.cos(Math.PI * atrickyDegree / 180));
		} else if (atrickyDegree == 270) {
			labelX = (int) (cx - outerRadius);
			labelY = (int) (cy);
		} else if (atrickyDegree > 270 && atrickyDegree < 360) {
			atrickyDegree = 360 - atrickyDegree;
			labelX = (int) (cx - outerRadius
					* Math.sin(Math.PI * atrickyDegree / 180));
			labelY = (int) (cy - outerRadius
					* Math.cos(Math.PI * atrickyDegree / 180));
		} else if (atrickyDegree == 360) {
			labelX = (int) (cx - outerRadius);
			labelY = (int) (cy);
		}
	}

	/**
	 * 计算各项圆弧中间点的位置
	 * 
	 * @param items
	 *            各项分值
	 * @return 各项中间点的位置（分值单位）
	 */
	private float[] computeMidAngles(float[] items) {
		// Each midpoint is the sum of the earlier scores plus half its own score. Scores 20, 30
		// and 50 give 10, 35 and 75, which are 36, 126 and 270 degrees. The first midpoint becomes
		// 1 whenever its score is at most 1.
		float[] angles = new float[items.length];
		int sum = 0;
		float angle;
		float sss;
		for (int i = 0; i < items.length; i++) {
			if (i != 0) {
				sss = 0;
				for (int j = 0; j < i; j++) {
					sss += items[j];
				}
				angle = items[i] / 2f + sss;
			} else {
				if (items[0] <= 1) {
					angle = 1;
				} else {
					angle = items[0] / 2f;
				}

			}
			angles[i] = angle;
			float lx=items[i];
			sum+=lx;
			
		}
		return angles;
	}

	private static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, which becomes 5.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * 根据角度选择气泡背景图：小于180度用右侧图，否则用左侧图
	 * */
	private void chooseBubble(float degree) {
		if (degree < 180) {
			arrowBitmap = rightBubble;
		} else {
			arrowBitmap = leftBubble;
		}
		// These sizes are provisional: onDraw replaces bitmapWidth with the text width right after
		// this runs.
		bitmapWidth = arrowBitmap.getWidth();
		bitmapHeight = arrowBitmap.getHeight();
	}

	// 标签文字边界及气泡绘制区域
	private Rect textBounds;

	/**
	 * 在标签坐标处绘制气泡背景和文字；<br>
	 * 角度小于180度时气泡向右展开，否则向左展开
	 */
	private void drawLabel(Canvas canvas, float degree, String label) {

		// 气泡位置的微调量：3dp
		int sss = dpToPx(context, 3);
		int left;
		int top;
		int right;
		int bottomm;
		// Below 180 degrees the anchor sits near the bubble's bottom-left corner and the bubble
		// extends right. Otherwise the anchor sits near its bottom-right corner and the bubble
		// extends left. The width is the text width plus labelPadding on both sides, and each edge
		// is shifted by the 3 dp amount.
		if (degree < 180) {
			left = labelX - sss;
			top = labelY - bitmapHeight + sss;
			right = labelX + bitmapWidth + labelPadding * 2 - sss;
			bottomm = labelY + labelOffset * 2 + sss;
		} else {
			// 气泡在锚点左侧
			left = labelX - bitmapWidth - labelPadding * 2 + sss;
			top = labelY - bitmapHeight - labelOffset * 2 + sss;
			right = labelX + sss;
			bottomm = labelY + sss;
		}
		// textBounds is reused as the bubble rectangle. The text bounds it held were already
		// copied into bitmapWidth.
		textBounds.set(left, top, right, bottomm);
		drawNinePatch(canvas, arrowBitmap, textBounds);
		// The baseline sits bitmapHeight / 1.7 below the bubble top, plus labelOffset. The text
		// starts labelPadding in from the bubble's left edge.
		float textY = labelOffset + top + bitmapHeight / 1.7f;

		canvas.drawText(label, left + labelPadding, textY, textPaint);
	}
	


	
	

}
