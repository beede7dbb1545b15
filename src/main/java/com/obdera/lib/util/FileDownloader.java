/*
 * Downloads a URL into a local file by copying the connection's input stream in 1024-byte chunks.
 * Both methods report success as a boolean and only print exceptions.
 */
package com.obdera.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * <p>
 * Title: FileDownloader.java
 * </p>
 * <p>
 * Description:文件下载工具<br>
 * </p>

 */

public class FileDownloader {

	public static boolean downloadFile(String url, String dst) {
		boolean downLoaded = false;
		try {
			URLConnection urlConnection = new URL(url).openConnection();
			urlConnection.connect();
			InputStream is = urlConnection.getInputStream();
			// writeStreamToFile closes is in every path, so this close repeats it.
			downLoaded = writeStreamToFile(is, dst);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downLoaded;
	}

	public static boolean writeStreamToFile(InputStream is, String dst) {
		boolean successful = false;
		File file = new File(dst);
		FileOutputStream fos = null;
		try {
			// Replaces any existing file at dst; a missing parent directory throws, which makes
			// the result false.
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			successful = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return successful;
	}
}
