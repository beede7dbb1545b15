/*
 * Returns the absolute path of a "tmp" folder under the app's cache directory, creating it and any
 * missing parents when it does not exist.
 */
package com.obdera.lib.util;

import java.io.File;

import android.content.Context;

/**
 * 应用目录工具类
 */
public class PathUtil {

	/**
	 * 临时文件目录（应用缓存目录下的tmp），不存在时创建
	 */
	public static String getTempDir(Context context) {
		File dir = new File(context.getCacheDir(), "tmp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
