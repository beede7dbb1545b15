/*
 * Reads the display metrics into static fields that other code uses: screen size, density, a
 * tablet flag, and scale factors against a 480 by 800 baseline. Until initScreenMetrics runs,
 * these fields keep their zero or false defaults.
 */
package com.obdera.chinalawedu.mobileClass.phone.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * App初始化工具
 */
public class AppInitializer {

	// 屏幕高度
	public static int screenHeight = 0;

	// 屏幕宽度
	public static int screenWidth = 0;

	// 屏幕密度
	public static float density;
	public static int densityDpi;

	// 比例
	public static float scale, widthScale, heightScale;

	public static boolean isTablet = false;

	/** 初始化屏幕分辩率信息 */
	public static void initScreenMetrics(Context context) {
		Resources r = context.getResources();
		
		DisplayMetrics dm = r.getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		// The values are swapped so that width is always the short side, whatever the orientation.
		if (screenWidth > screenHeight) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		
		density = context.getResources().getDisplayMetrics().density;
		densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		
		double totalHeightPx = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
		// Dividing the pixel diagonal by 160 times density gives roughly inches. For example,
		// 480x800 at density 1.5 gives about 933 px over 240, near 3.9, which is not above 6, so
		// the device is not a tablet and scale is 1.0.
		double screenSize = totalHeightPx / (160.0f * density);
		
		//判断是否是平板电脑
		if (screenSize > 6) {
			isTablet = true;
		} else {
			isTablet = false;
		}
		
		if (isTablet) {
			scale = 1.0f;
		} else {
			scale = screenWidth / 480.0f;
		}
		
		widthScale = screenWidth / 480.0f;
		heightScale = screenHeight / 800.0f;
	}
}
