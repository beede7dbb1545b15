/*
 * Relative layout base that snapshots AppInitializer's static screen size, density and scale
 * values when built, and converts dip to pixels with toPixels for the item subclasses in this
 * package.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.chinalawedu.mobileClass.phone.app.util.AppInitializer;

/**
 * RelativeLayout基类 提供统一的对外接口
 */
public class BaseRelativeLayout extends RelativeLayout {

	/** 缩放比例*/
	protected static float scaleFactor;
	/** 字体比例*/
	protected float fontScale;
	/** 边界比例**/
	protected float spacingScale;
	/** 边界基准*/
	protected int baseMargin;
	protected int basePadding;
	protected int baseSize;
	/** 设计基准宽度，与AppInitializer的480基准一致 */
	protected static final int designWidth = 480;
	
	protected Context context;
	
	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMetrics(context);
	}
	
	public BaseRelativeLayout(Context context) {
		super(context);
		initMetrics(context);
	}

	/**
	 * 初始化基准尺寸
	 * @param context
	 */
	private void initMetrics(Context context){
		this.context=context;
		
		// scaleFactor is static and shared by all BaseRelativeLayout instances, so the most recent
		// construction sets the value that toPixels uses everywhere.
		scaleFactor = AppInitializer.scale;
		fontScale = AppInitializer.heightScale;
		baseMargin= AppInitializer.screenWidth;
		basePadding=AppInitializer.screenHeight;
		spacingScale = AppInitializer.density;
		baseSize=AppInitializer.densityDpi;
	}
	
	/**
	 * dip转px
	 * @param dip
	 * @return
	 */
	public int toPixels(int dip){
		// The product is truncated, not rounded: 15 dip at scaleFactor 1.5 is 22.5, which becomes
		// 22 pixels.
		return (int) (dip * scaleFactor);
	}
	
}
