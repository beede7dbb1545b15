/*
 * Custom view that draws horizontal guide lines and one vertical bar per entry. Each bar's height
 * is its value as a fraction of the plot height, and a text label sits above each bar. Bars are
 * thick lines of stroke width barWidth, centred in equal-width slots across the view. init
 * supplies two zero-height default bars. setBar replaces them, and the setters change the colours
 * and sizes read by the next draw.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;

/**
 * @Description: 柱状图
 */
public class BarChart extends View {

	private Paint paint;
	private float chartWidth, chartHeight;
	/**
	 * @Description: 横线的数量
	 */
	private int lineCount = 4;
	/**
	 * @Description: 横线的宽度
	 */
	private float lineWidth = 0.1f;
	/**
	 * @Description: 柱状条的宽度
	 */
	private float barWidth = 30;
	/**
	 * @Description: 横线的颜色
	 */
	private int lineColor = Color.BLACK;
	/**
	 * @Description: 柱上label的颜色
	 */
	private int textColor = Color.parseColor("#8b8b8b");
	/**
	 * @Description: 柱上label的大小
	 */
	private float textSize = 15;
	private BarEntry[] bars;
	private Context context;

	public BarChart(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// This leaves a 1 px margin on each side and reserves textSize at the top for labels. The
		// translate moves the origin into that area, so y 0 is the top of the plot.
		chartWidth = getWidth() - 2;
		chartHeight = getHeight() - 2 - textSize;
		canvas.translate(1, 1 + textSize);
		/** 画横线，根据y的不同位置，分成lineCount区域，每个区域一条线 */
		paint.setColor(lineColor);
		paint.setStrokeWidth(lineWidth);
		for (int i = 0; i < lineCount - 1; i++) {
			// Example: lineCount 4 and chartHeight 300 give lines at y 300, 200 and 100. The loop
			// stops before lineCount - 1, so no line is drawn at y 0.
			int y = (int) (chartHeight * (1 - 1f / (lineCount - 1) * i));
			canvas.drawLine(0, y, chartWidth, y, paint);
		}

		// In the layout editor only the guide lines are drawn.
		if (!isInEditMode()) {
			/** 画直方柱条 */
			int vs = (int) (chartWidth / bars.length);
			int offset = (int) (vs / 2);
			paint.setStrokeWidth(barWidth);
			for (int i = 0; i < bars.length; i++) {
				int startx = (int) (vs * i + offset);
				// A value of 1 reaches the top of the plot, and 0 gives zero height. Values
				// outside 0 to 1 are not clamped and draw past the plot area.
				int stopy = (int) ((1 - bars[i].value) * chartHeight);
				paint.setColor(bars[i].color);
				// Each bar is a line from the baseline up to stopy, and the stroke width makes it
				// barWidth wide.
				canvas.drawLine(startx, chartHeight, startx, stopy, paint);
			}

			/** 画柱上方的label */
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setStrokeWidth(2);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			for (int i = 0; i < bars.length; i++) {
				int y = (int) ((1 - bars[i].value) * chartHeight);
				// Labels are centred on the bar's x and drawn 2 px above the bar top, inside the
				// band reserved above the plot.
				canvas.drawText(bars[i].label, vs * i + offset, y - 2, paint);
			}
		}
	}

	/**
	 * colorstr must be in a form Color.parseColor accepts, such as #RRGGBB, or it throws
	 * IllegalArgumentException.
	 */
	public void setBarTextColor(String colorstr) {
		textColor = Color.parseColor(colorstr);
	}

	public void setBarTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setHLineColor(String colorstr) {
		this.lineColor = Color.parseColor(colorstr);
	}

	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

	public void setHLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setHLineCount(int lineCount) {
		this.lineCount = lineCount;
	}

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		bars = new BarEntry[]{
				new BarEntry(0, Color.parseColor("#A2E280"), ""),
						new BarEntry(0, Color.parseColor("#F25258"), "")
		};
		// The dimension resources replace the field defaults of 15 and 30 with pixel sizes for the
		// current screen.
		textSize = context.getResources().getDimensionPixelSize(
				R.dimen.barchart_bar_text_size);
		barWidth = context.getResources().getDimensionPixelSize(
				R.dimen.barchart_bar_width);
	}

	public void setBar(BarEntry[] bars) {
		// A null array is ignored and the current bars stay.
		if (bars != null) {
			this.bars = bars;
		}
	}

	public void setHeight(float height) {
		chartHeight = height - 2;
	}

	public void setWidth(float width) {
		chartWidth = width - 2;
	}

	/**
	 * BarEntry is an inner class, so creating one needs a BarChart instance (chart.new
	 * BarEntry(...)).
	 */
	public class BarEntry {

		/**
		 * The value is a fraction of the plot height; 0 to 1 keeps the bar inside the view.
		 */
		public float value;

		public int color;

		public String label;

		public BarEntry(float value, int color, String label) {
			this.value = value;
			this.color = color;
			this.label = label;
		}
	}

}
