/*
 * Frame layout base that copies the display metrics held in AppInitializer's static fields at
 * construction, so subclasses can size their children from them; both constructors run the same
 * setup.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdera.chinalawedu.mobileClass.phone.app.util.AppInitializer;

/**
 * frameLayout基类 提供统一的对外接口
 */

public class BaseFrameLayout extends FrameLayout {

	/**
	 * 缩放比例
	 */
	protected static float scaleFactor;
	/**
	 * 字体比例
	 */
	protected float fontScale;
	/**
	 * 边界比例
	 */
	protected float spacingScale;
	/**
	 * 边界基准
	 */
	protected int baseMargin;
	protected int basePadding;
	protected int baseSize;

	protected Context context;

	public BaseFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}

	public BaseFrameLayout(Context context) {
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
		// scaleFactor is static, so every construction of any BaseFrameLayout overwrites the one
		// value that all instances share.
		scaleFactor = AppInitializer.scale;
		fontScale = AppInitializer.heightScale;
		// baseMargin receives the screen width, basePadding the screen height and baseSize the
		// density dpi; subclasses read them under these names.
		baseMargin = AppInitializer.screenWidth;
		basePadding = AppInitializer.screenHeight;
		spacingScale = AppInitializer.density;
		baseSize = AppInitializer.densityDpi;
	}

}
