/*
 * Unpacks a downloaded course zip into a per-video directory and re-keys its contents. unzipCourse
 * finds the requested entry in the list from ZipListReader and takes the course directory two
 * levels above the zip. unzipPackage then extracts the zip, copies images and rewrites
 * timepoint.xml and paper.xml. It fetches a key from the cwareapi service to re-encrypt the video,
 * saves the key and deletes leftover files. The isMobileEdition flag is static, so every call
 * overwrites it.
 */
package com.obdera.frame.cwarepackage.unzip;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.frame.log.LogUtils;
import com.obdera.frame.player.paper.PaperUtil;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.crypto.DesUtil;
import com.obdera.lib.crypto.Md5Util;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StreamUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipActivateUtil {

	/**
	 * Set by each unzipCourse call according to whether the zip path contains a fixed marker
	 * substring.
	 */
	private static boolean isMobileEdition;

	/**
	 * 解压课程包
	 * 
	 * @param filename
	 *            压缩包的路径
	 * @param entryName
	 *            入口文件名称
	 * @param userID
	 *            加密用的用户标识
	 * @return 解压课程成功返回真，否则为false
	 */
	public static boolean unzipCourse(String filename, String entryName,
			String userID) {
		// An empty path is logged and returns false. A null or empty entry list, or no matching
		// entry, also gives false.
		if (StringUtil.isEmpty(filename)) {
			LogUtils.error("ZipActivateUtil", "压缩包路径为空!");
		} else {
			// 读取压缩包中的入口列表
			List<CourseEntry> list = ZipListReader.parseZip(filename);
			boolean flag = false;
			if (null != list) {
				int count = list.size();
				if (count > 0) {
					LogUtils.info("ZipActivateUtil", "" + count);
					if(filename.contains("chinaaccmobile")){
						isMobileEdition = true;
					}else{
						isMobileEdition = false;
					}
					CourseEntry ce = findEntry(list, entryName);
					if (null != ce) {
						// Two path levels are stripped. Example: "/sd/course/c1/v2/videofile.zip"
						// gives "/sd/course/c1/v2", then "/sd/course/c1".
						String videoPath = filename.substring(0,
								filename.lastIndexOf("/"));
						videoPath = videoPath.substring(0,
								videoPath.lastIndexOf("/"));
						flag = unzipPackage(ce, videoPath, filename, userID);
					}
				}
				LogUtils.info("ZipActivateUtil", "解压课件包的结果为" + flag);
			}
			return flag;
		}
		return false;
	}

	/**
	 * The output goes to path/toFileName(videoId). path is reassigned to that folder plus the
	 * entry name, which is where the zip's timepoint.xml and paper.xml are expected. Any exception
	 * returns false and leaves partly extracted files behind.
	 */
	public static boolean unzipPackage(CourseEntry ce, String path,
			String filename, String userID) {
		// 生成课件目录并解压包中的内容
		String savePath = path + File.separator
				+ StringUtil.toFileName(ce.getVideoId());
		path = savePath + File.separator + ce.getEntryName();
		boolean flag = false;
		FileUtil.createDirectory(savePath);
		try {
			extractZip(savePath, filename);
			// 拷贝img目录到指定位置
			copyImages(savePath, ce.getEntryName());
			//timepoint.xml
			String fromGbkToUtf8Str = DesUtil.decryptDes(StreamUtil
					.readToString(new FileInputStream(new File(path,
							"timepoint.xml"))), "");
			FileOutputStream fos= new FileOutputStream(savePath
					+ File.separator + "timepoint.xml");
			fos.write(fromGbkToUtf8Str.getBytes());
			fos.close();
			//paper.xml
			fromGbkToUtf8Str = AesUtil.encryptHex(userID,PaperUtil.filterHtml(DesUtil.decryptDes(StreamUtil
					.readToString(new FileInputStream(new File(path,
							"paper.xml"))), ""),savePath));
			fos = new FileOutputStream(savePath
					+ File.separator + "paper.xml");
			fos.write(fromGbkToUtf8Str.getBytes());
			fos.close();
			// 调用网络更新密钥接口，并重新加密视频文件
			if (fetchKeyAndDecrypt(ce.getEntryName(), savePath, userID)) {
				DownloadManager.getInstance().saveKey(ce.getCwareId() + StringUtil.toFileName(ce.getVideoId()), userID);
				flag = true;
				clearOldFiles(filename, savePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("ZipActivateUtil", "" + savePath + "" + filename + e.toString());
		}
		return flag;
	}

	/**
	 * Deletes the zip, videofile.key, version.xml and every subdirectory except img, including the
	 * extracted entry folder.
	 */
	private static void clearOldFiles(String filename, String savePath) {
		FileUtil.deleteFile(filename);
		FileUtil.deleteFile(savePath + File.separator + "videofile.key");
		FileUtil.deleteFile(savePath + File.separator + "version.xml");
		File files[] = new File(savePath).listFiles();
		for (File f : files) {
			if (f.isDirectory() && !f.getName().equals("img")){
				FileUtil.deleteFile(f.getAbsolutePath());
			}
		}
	}

	/**
	 * 解压zip包
	 * 
	 * @param outPath
	 *            zip包解压路径
	 * @param zipName
	 *            zip包全路径
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static void extractZip(String outPath, String zipName)
			throws IOException, FileNotFoundException {
		// Entries are written under outPath after resolveEntry checks their paths. mkdir and
		// createNewFile do not create missing parents, so a folder's own entry must come before
		// the entries inside it.
		ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipName));
		FileOutputStream fos;
		ZipEntry zipEntry;
		String szName;
		try {
			while ((zipEntry = inZip.getNextEntry()) != null) {
				szName = zipEntry.getName();
				if (zipEntry.isDirectory()) {
					szName = szName.substring(0, szName.length() - 1);
					File folder = resolveEntry(outPath, szName);
					folder.mkdir();
				} else {
					File file = resolveEntry(outPath, szName);
					
					
					file.createNewFile();
					
					fos = new FileOutputStream(file);
					byte[] bytes = new byte[1024];
					int len;
					while ((len = inZip.read(bytes)) != -1) {
						fos.write(bytes, 0, len);
						fos.flush();
					}
					fos.close();
				}
			}
		} finally {
			inZip.close();
		}
	}

	private static File resolveEntry(String outPath, String szName)
			throws IOException {
		// Both paths are made canonical before comparing. Example: with outPath "/a/b", the entry
		// "../c" resolves to "/a/c", which is rejected. Adding the separator also stops "/a/bc"
		// from passing as a child of "/a/b".
		String basePath = new File(outPath).getCanonicalPath();
		File file = new File(outPath + File.separator + szName);
		String filePath = file.getCanonicalPath();
		if (!filePath.equals(basePath)
				&& !filePath.startsWith(basePath + File.separator)) {
			throw new IOException("Zip entry is outside of the target dir: "
					+ szName);
		}
		return file;
	}

	/**
	 * 拷贝images到指定位置
	 * 
	 * @param path
	 *            课件保存的路径
	 * @param ce
	 *            课件目录的名称
	 */
	private static void copyImages(String path, String ce) {
		// Copies the files directly inside entry/img up to savePath/img. Errors are logged and
		// swallowed, so unzipPackage goes on without the images.
		FileOutputStream fosfrom = null;
		try {
			File file = new File(path + File.separator + ce);
			File[] list = file.listFiles();
			for (File f : list) {
				if (f.isDirectory() && f.getName().equals("img")) {
					path = path + File.separator + f.getName();
					new File(path).mkdir();
					File[] imgs = f.listFiles();
					for (File img : imgs) {
						File imgTo = new File(path + File.separator
								+ img.getName());
						imgTo.createNewFile();
						fosfrom = new FileOutputStream(imgTo);
						FileInputStream fisFrom = new FileInputStream(img);
						byte[] bytes = new byte[1024];
						int len;
						while ((len = fisFrom.read(bytes)) != -1) {
							fosfrom.write(bytes, 0, len);
							fosfrom.flush();
						}
						fosfrom.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.error("ZipActivateUtil", "" + e.toString());
		} finally{
			if(fosfrom != null){
				try {
					fosfrom.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * 在列表中找到指定名称的条目
	 * 
	 * @param list
	 *            条目列表
	 * @param name
	 *            条目的名称
	 * @return 找到的条目
	 */
	private static CourseEntry findEntry(List<CourseEntry> list, String name) {
		// Both names are trimmed before comparing, and the first match is returned. The result is
		// null when the list is null or the name is empty.
		if (null != list && StringUtil.isNotEmpty(name)) {
			int count = list.size();
			for (int i = 0; i < count; i++) {
				CourseEntry ce = list.get(i);
				if (name.trim().equals(ce.getEntryName().trim())) {
					return ce;
				}
			}
		}
		return null;
	}

	/**
	 * 从cwareApi接口获取密钥，并重新加密课件
	 * 
	 * @param videoFile
	 *            视频文件的序号
	 * @param saveDir
	 *            课件保存的路径
	 * @return 重新加密成功返回真，否则返回false
	 */
	private static boolean fetchKeyAndDecrypt(String videoFile, String saveDir,
			String userId) {
		// Builds the request from the "cwareapi" property, the video file name, an MD5 hex of the
		// file name joined with datePoint, and a random long that changes on every call. A failed
		// connection, with a 5-second connect timeout, returns false.
		if (StringUtil.isEmpty(videoFile) || StringUtil.isEmpty(saveDir)) {
			return false;
		}
		boolean ret = false;
		String cwareApi = AppConfig.getInstance().getProperties().getProperty(
				"cwareapi");
		String datePoint = "";
		String mkey = Md5Util.md5Hex(videoFile + datePoint);
		String random = String.valueOf((new Random()).nextLong());

		String url = cwareApi + "/Course/getCwareKey" + datePoint + videoFile
				+ "&Mkey=" + mkey + "&random=" + random;
		LogUtils.info("ZipActivateUtil", "" + url);
		String desKey;
		try {
			URL u = new URL(url);

			URLConnection urlConnection = u.openConnection();
			urlConnection.setConnectTimeout(5000);
			InputStream in = urlConnection.getInputStream();
			if (null == in) {
				return ret;
			}
			desKey = StreamUtil.readToString(in);
		} catch (Exception e) {
			LogUtils.error("ZipActivateUtil", "" + e.toString());
			e.printStackTrace();
			return ret;
		}
		// The response body is used as the key for re-encrypting videofile.dat together with
		// videofile.key and the user id. An empty response returns false.
		if (StringUtil.isNotEmpty(desKey)) {
			LogUtils.info("ZipActivateUtil", "" + videoFile);
			ret = AesUtil.reencryptFile(new File(saveDir,
					"videofile.key"),
					new File(saveDir, "videofile.dat"), desKey, userId);
		}
		return ret;
	}
}
