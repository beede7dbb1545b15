/*
 * Draws its image clipped to a circle centred in the view, then outlines it with a wide grey ring
 * and a thinner white ring on top.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
	private Path path;
	private Paint paint;

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	/**
	 * The paint and path are created once and reused on every draw.
	 */
	private void initPaint() {
		this.setFocusable(true);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the smaller side minus 3. E.g. a 100×80 view gives centre (50,40) and
		// radius 37. The path is reset on each draw so a size change takes effect.
		int width = getWidth()/2;
		int height = getHeight()/2;
		float circle;
		if(width > height){
			circle = height - 3;
		}else{
			circle = width - 3;
		}
		
		// 每次绘制只保留当前尺寸的圆形裁剪区域
		path.reset();
		path.addCircle(width, height,circle , Path.Direction.CCW);
		canvas.clipPath(path);
		super.onDraw(canvas);

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#bdbdbd"));
		paint.setStrokeWidth(6);
		canvas.drawCircle(width, height, circle, paint);

		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		canvas.drawCircle(width, height, circle, paint);
	}

}
