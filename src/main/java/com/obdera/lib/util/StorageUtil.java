/*
 * Static helpers for external storage: whether the primary card is mounted writable, how many
 * whole megabytes are free at a path, whether a target path leaves the minimum needed before a
 * download, and which storage roots can be written. Free-space queries return 0 instead of
 * throwing on empty or invalid paths. Several alias names delegate to a single implementation.
 */
package com.obdera.lib.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储卡工具类，空间大小的单位为MB
 */
public class StorageUtil {

	/** 下载前要求的最小剩余空间(MB) */
	private static final long MIN_FREE_SPACE = 10;

	/**
	 * SD卡是否可用（已挂载且可写）
	 */
	public static boolean isSdCardAvailable() {
		// MEDIA_MOUNTED means mounted with read and write access; a read-only mount reports a
		// different state and returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 同isSdCardAvailable */
	public static boolean isSdcardAvailable() {
		return isSdCardAvailable();
	}

	/**
	 * 路径所在存储的剩余空间(MB)，路径无效时为0
	 */
	public static long getFreeSpace(String path) {
		if (StringUtil.isEmpty(path)) {
			return 0;
		}
		try {
			StatFs stat = new StatFs(path);
			// Integer division truncates, so 10.9 MB free reports 10.
			return stat.getAvailableBytes() / 1024 / 1024;
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/** 同getFreeSpace */
	public static long getAvailableSpace(String path) {
		return getFreeSpace(path);
	}

	/** 同getFreeSpace */
	public static long getAvailableSize(String path) {
		return getFreeSpace(path);
	}

	/**
	 * 路径所在存储是否有足够的剩余空间
	 */
	public static boolean hasEnoughSpace(String path) {
		File dir = new File(path);
		// 目录还未创建时看上一级
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		// If no ancestor exists, dir ends as null and the result is false. The threshold is
		// inclusive, so exactly 10 MB free passes.
		return dir != null && getFreeSpace(dir.getAbsolutePath()) >= MIN_FREE_SPACE;
	}

	/**
	 * 文件或目录是否存在
	 */
	public static boolean exists(String path) {
		return StringUtil.isNotEmpty(path) && new File(path).exists();
	}

	/**
	 * 可用的存储卡根目录：内置SD卡和SECONDARY_STORAGE中已挂载可写的外置卡，都没有时为null
	 */
	public static String[] getStoragePaths() {
		List<String> paths = new ArrayList<String>();
		if (isSdCardAvailable()) {
			paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		// This variable may list several roots separated by File.pathSeparator. Each root is kept
		// only if it is a writable directory not already in the list.
		String secondary = System.getenv("SECONDARY_STORAGE");
		if (StringUtil.isNotEmpty(secondary)) {
			for (String path : secondary.split(File.pathSeparator)) {
				File dir = new File(path);
				if (dir.isDirectory() && dir.canWrite() && !paths.contains(dir.getAbsolutePath())) {
					paths.add(dir.getAbsolutePath());
				}
			}
		}
		if (paths.isEmpty()) {
			// Returns null rather than an empty array, so callers must check for null.
			return null;
		}
		return paths.toArray(new String[paths.size()]);
	}
}
