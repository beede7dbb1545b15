/*
 * Holds one lazily created, synchronized instance that exposes the page background colour, which
 * stays "#ffffff" because nothing in the class changes it.
 */
package com.obdera.frame.theme;

/**
 * 讲义页面的主题，目前只有背景色
 */
public class ThemeManager {

	private static ThemeManager instance;

	private String backgroundColor = "#ffffff";

	public static synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}
}
