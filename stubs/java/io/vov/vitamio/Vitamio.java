/*
 * Stand-in for Vitamio's library manager io.vov.vitamio.Vitamio (Vitamio is not served by any
 * registry; this app used a build with a downloadable ARM add-on). The native decoder is not
 * rebuilt, but the add-on bookkeeping is real:
 * - getLibARMPath is the folder into which the app's add-on service copies the downloaded
 *   libarm.so, and hasLibARM tells whether that file is there;
 * - initialize installs the add-on by copying it into the player library folder, and
 *   hasLibPlayer / isInitialized tell whether that installed copy exists.
 * Playback itself is done by the stand-in MediaPlayer.
 */
package io.vov.vitamio;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Vitamio {

	private static final String ARM_LIB = "libarm.so";
	private static final String PLAYER_LIB = "libvplayer.so";

	private Vitamio() {
	}

	private static File dataDir(Context context) {
		return context.getFilesDir().getParentFile();
	}

	/** 下载的 ARM 插件包所在的文件夹（以分隔符结尾） */
	public static String getLibARMPath(Context context) {
		return new File(dataDir(context), "libarm").getAbsolutePath() + File.separator;
	}

	/** 插件包已下载 */
	public static boolean hasLibARM(Context context) {
		File file = new File(getLibARMPath(context), ARM_LIB);
		return file.isFile() && file.length() > 0;
	}

	private static File playerLib(Context context) {
		return new File(new File(dataDir(context), "libs"), PLAYER_LIB);
	}

	/** 播放器库已安装 */
	public static boolean hasLibPlayer(Context context) {
		return playerLib(context).isFile();
	}

	public static boolean isInitialized(Context context) {
		return hasLibPlayer(context);
	}

	/**
	 * 从已下载的插件包安装播放器库
	 *
	 * @return 安装后播放器库是否可用
	 */
	public static synchronized boolean initialize(Context context) {
		if (hasLibPlayer(context)) {
			return true;
		}
		if (!hasLibARM(context)) {
			return false;
		}
		File target = playerLib(context);
		File tmp = new File(target.getPath() + ".tmp");
		target.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(new File(getLibARMPath(context), ARM_LIB));
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			out = null;
			return tmp.renameTo(target);
		} catch (Exception e) {
			Log.e("Vitamio", "initialize failed: " + e);
			tmp.delete();
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
