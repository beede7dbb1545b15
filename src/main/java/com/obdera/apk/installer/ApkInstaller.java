/*
 * Copies an APK stored as a raw resource into the app's cache directory and hands it to the system
 * package installer. installFromRawResource opens the resource and has copyStreamToFile write it
 * to one fixed cache file. Only if that copy succeeds does installApk run chmod on the file and
 * start an ACTION_VIEW activity on its file URI with the package-archive MIME type. Every call
 * writes to the same temp.apk path, so each install replaces the previous copy.
 */
package com.obdera.apk.installer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 将raw资源中的APP安装包安装到本地
 */
public class ApkInstaller {

	/**
	 * 从raw目录中的安装到本地
	 * 
	 * @param context
	 * @param resId
	 */
	public static void installFromRawResource(Context context, int resId) {
		InputStream inputstream = context.getResources().openRawResource(resId);
		// Despite its name, this holds a full file path, not a directory.
		String saveDir = context.getCacheDir().getAbsolutePath() + "/temp.apk";
		// If the copy fails, the installer is never launched.
		if (!copyStreamToFile(inputstream, saveDir)) {
			return;
		}
		installApk(context, saveDir);
	}

	/**
	 * 拷贝输入流到本地文件
	 * 
	 * @param inputstream
	 * @param filename
	 */
	public static boolean copyStreamToFile(InputStream inputstream, String filename) {
		// Returns true only when the whole stream was written and both streams closed without an
		// IOException. A null stream or null name returns false without touching the disk.
		boolean flag = false;
		if (inputstream == null || filename == null) {
			return flag;
		}
		FileOutputStream fileoutputstream = null;
		try {
			File file = new File(filename);
			// createNewFile just returns false when the file already exists, and FileOutputStream
			// truncates it either way.
			file.createNewFile();
			fileoutputstream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int i;
			// read returns -1 at end of stream, which ends the loop.
			while ((i = inputstream.read(buffer)) > 0) {
				fileoutputstream.write(buffer, 0, i);
			}
			// Closing here on the success path surfaces a write failure before flag is set to
			// true. The finally block closes the streams again, and closing an already closed
			// FileOutputStream does nothing.
			fileoutputstream.close();
			inputstream.close();
			flag = true;
		} catch (FileNotFoundException e) {
			Log.e("ApkInstaller", e.toString());
			flag = false;
		} catch (IOException e) {
			Log.e("ApkInstaller", e.toString());
			flag = false;
		} finally {
			if (fileoutputstream != null)
				try {
					fileoutputstream.close();
				} catch (IOException e) {
					Log.e("ApkInstaller", e.toString());
				}
			if (inputstream != null)
				try {
					inputstream.close();
				} catch (IOException e) {
					Log.e("ApkInstaller", e.toString());
					// A failure while closing the input stream turns an otherwise successful copy
					// into false.
					flag = false;
				}
		}
		return flag;
	}

	/**
	 * 修改本地安装包的权限
	 * 
	 * @param permission
	 * @param path
	 */
	public static void setFilePermission(String permission, String path) {
		Runtime runtime = Runtime.getRuntime();
		try {
			// The chmod process is started but not waited for, and its exit status is not read.
			// Only a failure to start it is caught.
			runtime.exec(new String[] { "chmod", permission, path });
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 安装软件
	 */
	public static void installApk(Context context, String filename) {
		// Mode 644 makes the file readable by other users, so the installer process can read it
		// from this app's private cache.
		setFilePermission("644", filename);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This flag is required when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + filename), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

}
