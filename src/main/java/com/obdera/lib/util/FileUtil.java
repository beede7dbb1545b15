/*
 * Filesystem helpers that create and delete directories, zero a file's first 1024 bytes, rename,
 * copy and chmod files, and write text that may be replaced by AesUtil.encryptHex ciphertext. Each
 * helper reports failure through its return value or a printed stack trace, not by throwing.
 */
package com.obdera.lib.util;

import com.obdera.lib.crypto.AesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * <p>
 * Title:  FileUtil
 *  </p>
 */

public class FileUtil {

	public static boolean createDirectory(String path) {
		boolean dirnotexist = false;
		// Returns true only when the directory was just created; an existing or empty path gives
		// false, and so does a last segment of "null", e.g. "/data/app/null" is not created.
		if (StringUtil.isNotEmpty(path)
				&& !"null".equals(path.substring(path.lastIndexOf("/") + 1))) {
			File file = new File(path);
			if (!file.exists()) {
				 dirnotexist = file.mkdirs();
			}
		}
		return dirnotexist;
	}

	/** 同createDirectory */
	public static boolean createDir(String path) {
		return createDirectory(path);
	}

	/** 同deleteFile */
	public static void delete(String path) {
		deleteFile(path);
	}

	/**
	 *递归删除文件或文件夹
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isFile()) {
				// 删除前，先改名字
				File toBe = new File(file.getAbsolutePath()
						+ System.currentTimeMillis());
				file.renameTo(toBe);
				toBe.delete();
			} else if (file.isDirectory()) {
				// Children are removed depth-first, so the directory is empty when delete() runs.
				File[] files = file.listFiles();
				for (File f : files) {
					deleteFile(f.getAbsolutePath());
				}
				file.delete();
			}
		}
	}
	
	/**
	 *将指定路径文件的头1024字节清零
	 */
	public static boolean wipeHeader(String path) {
        boolean result = false;
        if (path != null && !"".equals(path)) {
            try {
                File file = new File(path);
                if (file.exists() && file.canWrite() && file.isFile()) {
                    RandomAccessFile rf = new RandomAccessFile(file, "rw");
                    try {
                        rf.seek(0L);
                        // A file shorter than 1024 bytes grows to 1024 zero bytes.
                        rf.write(new byte[1024]);
                    } finally {
                        rf.close();
                    }
                    result = true;
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
	
	/**
	 *改名或剪贴
	 */
	public static boolean renameFile(String oldPath, String newPath) {
		boolean result = false;
		if (StringUtil.isNotEmpty(oldPath) && StringUtil.isNotEmpty(newPath)) {
			File file = new File(oldPath);
			File toBe = new File(newPath);
			result = file.renameTo(toBe);
		}
		return result;
	}
	
	/**
	 *写文本信息 ,返回结果：ture 成功，false 失败
	 *String content 要写入的内容
	 */
	public static boolean writeTextFile(String path, String content,
                                        String key) {
		boolean result = false;
		// Empty path or content gives false without touching the file; otherwise any existing
		// content is replaced.
		if (StringUtil.isNotEmpty(path) && StringUtil.isNotEmpty(content)) {
			File file = new File(path);
			try {
				if (StringUtil.isNotEmpty(key)) {
					// The file then holds the upper-case hex ciphertext, which
					// AesUtil.decryptString reads back with the same key.
					content = AesUtil.encryptHex(key, content); 
				}
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(content.getBytes());
					fos.flush();
				} finally {
					fos.close();
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 *更改文件或文件夹的权限
	 */
	public static void chmodFile(String permission, String path) {
		try {
			Runtime runtime = Runtime.getRuntime();
			// exec does not wait, so chmod may not have run by return, and its failure is not
			// reported.
			runtime.exec(new String[] { "chmod", permission, path });
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 拷贝文件
	 */
	public static boolean copyFile(File src, File dst){
		boolean result = false;
		
		try {
			InputStream in = new FileInputStream(src);
			try {
				FileOutputStream out = new FileOutputStream(dst);
				try {
					byte[] buf = new byte[1024 * 7]; // 7k缓存
					int len;
					// Copies through a 7 KB buffer and overwrites dst; true comes only after both
					// streams close without error.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			result = true;
		} catch (Exception err) {
			err.printStackTrace();
		}
	
		return result;
		
	}

}
