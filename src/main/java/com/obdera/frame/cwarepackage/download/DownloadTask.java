/*
 * Extends FileDownloader to add course-specific reporting and post-processing. reportProgress and
 * checkProgress override base-class hooks and read its shared fields (downloadedSize, percent,
 * cancelled, running, targetFile). They post coded messages to the service's Handler, each tagged
 * with the course id, index and video id. When the size reaches the total, zip downloads are
 * unpacked through ZipActivateUtil and other files are AES-encrypted into videofile.dat. The task
 * then ends by posting code 8 on success or code 7 on failure.
 */
package com.obdera.frame.cwarepackage.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obdera.frame.cwarepackage.download.db.DownloadDb;
import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.frame.cwarepackage.download.model.DownloadManager;
import com.obdera.frame.cwarepackage.unzip.ZipActivateUtil;
import com.obdera.frame.download.FileDownloader;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.crypto.AesUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** 文件下载器 */
public class DownloadTask extends FileDownloader {
	private String cwareId;
	private Handler messageHandler = null;
	private Map<String, Object> messageData = null;
	private DownloadIndex cwareInfo;
	private boolean downloadSuccess = false;
	private DownloadDb downloadDb;
	public String videoId;
	/**
	 * Counts checkProgress rounds with no new bytes, and only rounds where no code-5 message is
	 * pending and percent is below 100. More than 50 such rounds in a row end the task with code
	 * -1.
	 */
	private int stallCount = 0; // 卡在某个点的时间
	private int spareCounter = 0;
	private int lastDownloadSize = 0;
	private String targetDir;

	/**
	 * The targetDir argument is kept and later passed to ZipActivateUtil.unzipCourse as its entry
	 * name. saveDir is the directory the file is downloaded into.
	 */
	public DownloadTask(DownloadIndex cwareInfo, String targetDir,
			String cwareId, String videoId, String url, String saveDir,
			String filename, int threadCount, Handler messageHandler,
			Context context, String deviceKey, DownloadDb downloadDb) {
		super();
		this.context = context;
		this.cwareInfo = cwareInfo;
		this.targetDir = targetDir;
		this.cwareId = cwareId;
		this.videoId = videoId;
		this.messageHandler = messageHandler;
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = filename;
		this.threadCount = threadCount;
		this.deviceKey = deviceKey;
		this.downloadDb = downloadDb;
	}

	/**
	 * Sets only the URL, directory and key that downloadFromConnection needs. No handler or
	 * database is set.
	 */
	public DownloadTask(String url, String saveDir, String deviceKey) {
		super();
		this.url = url;
		this.saveDir = saveDir;
		this.deviceKey = deviceKey;
	}

	public String getCwareId() {
		return cwareId;
	}

	public DownloadIndex getItemInfo() {
		return this.cwareInfo;
	}

	@Override
	public void reportProgress() {
		// Sizes are written to the database on every call. A code-5 message is posted only when
		// none is already queued on the shared handler, so at most one progress message waits at a
		// time.
		downloadDb.updateTotalSize(cwareId, videoId, getTotalSize());
		downloadDb.saveDownloadedSize(cwareId, videoId, this.savedSize);
		if (!this.messageHandler.hasMessages(5)) {
			messageData = new HashMap<String, Object>();
			messageData.put("downloadSize", Integer.valueOf(downloadedSize));
			messageData.put("size", Integer.valueOf(getTotalSize()));
			messageData.put("percent", Integer.valueOf(percent));
			this.sendMessage(messageData, 5);
		}
	}

	@Override
	public void checkProgress() throws Exception {
		// 下载量有变化时重置卡住计数
		if (downloadedSize > lastDownloadSize) {
			stallCount = 0;
			lastDownloadSize = downloadedSize;
		}
		// 取消任务
		if (cancelled) {
			running = false;
		} else if (!this.messageHandler
				.hasMessages(5) && percent < 100) {
			stallCount++;
			messageData = new HashMap<String, Object>();
			// Example: the size stays at 1000 bytes through 51 eligible rounds, so stallCount
			// reaches 51, a code -1 message is posted and the task stops itself.
			if (lastDownloadSize == downloadedSize && stallCount > 50) {
				sendMessage(messageData, -1);
				running = false;
				setStopped(true);
			} else {
				messageData.put("downloadSize", Integer.valueOf(downloadedSize));
				messageData.put("size", Integer.valueOf(getTotalSize()));
				messageData.put("percent", Integer.valueOf(percent));
				sendMessage(messageData, 5);
			}
		}
		// 下载完成
		if (downloadedSize >= getTotalSize()) {
			messageData = new HashMap<String, Object>();
			messageData.put("downloadSize", Integer.valueOf(downloadedSize));
			messageData.put("size", Integer.valueOf(getTotalSize()));
			sendMessage(messageData, 6);
			if (url.contains(".zip")) {
				downloadSuccess = ZipActivateUtil.unzipCourse(
						targetFile.getAbsolutePath(), this.targetDir,
						this.deviceKey);
			} else {
				// The downloaded file is encrypted into videofile.dat next to it. The key is saved
				// under the course id plus the file-name form of the video id, and only then is
				// the original's header wiped. Any exception leaves downloadSuccess false.
				File outFile = new File(targetFile.getParent(),
						"videofile.dat");
				try {
					InputStream in = new FileInputStream(targetFile);
					boolean encrypted = AesUtil.encryptStreamToFile(in, outFile, deviceKey);
					in.close();
					if (encrypted) {
						DownloadManager.getInstance().saveKey(
								cwareId + StringUtil.toFileName(videoId),
								deviceKey);
						FileUtil.wipeHeader(targetFile.getAbsolutePath());
						downloadSuccess = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Both outcomes set running to false and stop the task. Code 8 means the download
			// succeeded. Code 7 makes the service drop the task from its list.
			if (downloadSuccess) {
				LogUtils.info("CwareFileDownloader", "课件下载成功," + cwareId + ":"
						+ videoId);
				messageData = new HashMap<String, Object>();
				sendMessage(messageData, 8);
				running = false;
				setStopped(true);
			} else {
				messageData = new HashMap<String, Object>();
				sendMessage(messageData, 7);
				running = false;
				setStopped(true);
			}
		}

	}

	/**
	 * Adds the ids the handler reads to the map, and posts the message type as msg.what. A null
	 * map is ignored.
	 */
	private void sendMessage(Map<String, Object> data, int msgType) {
		if (data != null) {
			Message msg = new Message();
			msg.what = msgType;
			data.put("cwareID", cwareId);
			data.put("index", cwareInfo);
			data.put("videoId", videoId);
			msg.obj = data;
			this.messageHandler.sendMessage(msg);
		}
	}

	public boolean isSuccess() {
		return this.downloadSuccess;
	}

	/**
	 * Streams the response straight through AES into saveDir/videofile.dat, so no plain copy is
	 * written. Returns false if the connection fails or gives no stream.
	 */
	public boolean downloadFromConnection() throws Exception {
		if (connect(this.url)) {
			File outFile = new File(saveDir, "videofile.dat");
			InputStream is = connection.getInputStream();
			if (null != is) {
				boolean ret = AesUtil.encryptStreamToFile(is, outFile,
						deviceKey);
				is.close();
				return ret;
			}
		}
		return false;
	}
}
