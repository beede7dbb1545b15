/*
 * Linear layout base that copies AppInitializer's static display metrics into fields at
 * construction and offers toPixels, which the widget subclasses use to turn dip sizes into pixels
 * through the shared scaleFactor.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.chinalawedu.mobileClass.phone.app.util.AppInitializer;

/**
 * LinearLayout基类 提供统一的对外接口
 */

public class BaseLinearLayout extends LinearLayout {

	/** 缩放比例 */
	protected static float scaleFactor;
	/** 字体比例 */
	protected float fontScale;
	/** 边界比例 **/
	protected float spacingScale;
	/** 边界基准 */
	protected int baseMargin;
	protected int basePadding;
	protected int baseSize;
	/** 设计基准宽度，与AppInitializer的480基准一致 */
	protected static final int designWidth = 480;

	protected Context context;

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}

	public BaseLinearLayout(Context context) {
		super(context);
		initMetrics(context);
	}

	/**
	 * 初始化基准尺寸
	 * 
	 * @param context
	 */
	private void initMetrics(Context context) {
		this.context = context;
		// The static scaleFactor is rewritten by each construction and shared by every
		// BaseLinearLayout instance, subclasses included.
		scaleFactor = AppInitializer.scale;
		fontScale = AppInitializer.heightScale;
		baseMargin = AppInitializer.screenWidth;
		basePadding = AppInitializer.screenHeight;
		spacingScale = AppInitializer.density;
		baseSize = AppInitializer.densityDpi;
	}

	/**
	 * dip转px
	 * @param dip
	 * @return
	 */
	public int toPixels(int dip) {
		// Multiplies by scaleFactor and truncates toward zero: 10 dip at scale 1.5 gives 15, and 3
		// dip at 1.5 gives 4, because 4.5 is cut down.
		return (int) (dip * scaleFactor);
	}

}
