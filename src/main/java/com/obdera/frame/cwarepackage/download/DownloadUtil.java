/*
 * Helpers for course downloads: the download directory, storage and network checks, and choosing
 * which of a courseware's URLs to download for a given download type.
 */
package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.os.Environment;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.BaseCware;
import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;

/**
 * 课件下载的路径、网络和下载地址
 */
public class DownloadUtil {

	/** 下载类型：视频、音频、高清视频及其压缩包 */
	public static final int TYPE_VIDEO = 0;
	public static final int TYPE_AUDIO = 1;
	public static final int TYPE_VIDEO_HD = 2;
	public static final int TYPE_ZIP_VIDEO = 3;
	public static final int TYPE_ZIP_AUDIO = 4;
	public static final int TYPE_ZIP_VIDEO_HD = 5;

	/**
	 * 下载目录：设置的路径，未设置时为SD卡下配置项downloadpath
	 */
	public static String getDownloadDir(Context context) {
		String defaultPath = "";
		// The SD card default path is built only when a card is available.
		if (StorageUtil.isSdCardAvailable()) {
			defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator
					+ AppConfig.getInstance().getProperties().getProperty("downloadpath", "");
		}
		return DownloadManager.getInstance().getPath(defaultPath);
	}

	/** 同getDownloadDir */
	public static String getDownloadPath(Context context) {
		return getDownloadDir(context);
	}

	/**
	 * 路径可用于下载：路径不为空且所在存储有足够空间
	 */
	public static boolean isDownloadable(Context context, String path) {
		// An empty path fails before any space check runs.
		return StringUtil.isNotEmpty(path) && StorageUtil.hasEnoughSpace(path);
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}

	/**
	 * 按下载类型取课件视频的下载地址，没有时为""
	 */
	public static String getDownloadUrl(BaseCware item, int type, String dir) {
		String url;
		// TYPE_VIDEO and any unknown type fall to default and use the plain video URL. For
		// example, type 2 picks getVideoHdUrl, while type 9 picks getVideoUrl.
		switch (type) {
		case TYPE_AUDIO:
			url = item.getAudioUrl();
			break;
		case TYPE_VIDEO_HD:
			url = item.getVideoHdUrl();
			break;
		case TYPE_ZIP_VIDEO:
			url = item.getZipVideoUrl();
			break;
		case TYPE_ZIP_AUDIO:
			url = item.getZipAudioUrl();
			break;
		case TYPE_ZIP_VIDEO_HD:
			url = item.getZipVideoHdUrl();
			break;
		default:
			url = item.getVideoUrl();
			break;
		}
		// Every overload ends in buildUrl, so a null URL is never returned to the caller.
		return buildUrl(url, type, dir);
	}

	/** 同buildUrl */
	public static String getDownloadUrl(String url, int type, String dir) {
		return buildUrl(url, type, dir);
	}

	/**
	 * 下载地址，空地址为""（相对的压缩包地址由下载服务补全主机）
	 */
	public static String buildUrl(String url, int type, String dir) {
		// A null or empty URL becomes "". Any other URL is returned unchanged, whatever the type
		// and dir are.
		return StringUtil.isEmpty(url) ? "" : url;
	}
}
