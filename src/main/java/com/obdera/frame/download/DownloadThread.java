/*
 * Downloads one fixed-size block of a file with an HTTP Range request and writes it into the
 * shared target file at that block's position. Each written chunk is reported back to its
 * FileDownloader, which records the per-thread offset and the running total. The downloader polls
 * isFinished and isFailed to decide whether to start a replacement with the last saved offset.
 */
package com.obdera.frame.download;

import com.obdera.frame.request.SyncHttpClient;
import com.obdera.frame.log.LogUtils;
import com.obdera.lib.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {
	private File file;
	private URL url;
	/**
	 * threadId starts at 1, so block n covers bytes blockSize*(n-1) through blockSize*n-1.
	 */
	private int blockSize;
	/**
	 * Bytes of this block already written; it starts from the saved length, so a replacement
	 * thread resumes where the previous one stopped.
	 */
	private int offset;
	private int threadId = -1;
	private boolean finished = false;
	private boolean failed = false;
	private FileDownloader downloader;
	private String host = "";

	/**
	 * 构造函数
	 * 
	 * @param downloader
	 *            下载任务
	 * @param url
	 *            下载地址
	 * @param dir
	 *            存储目录
	 * @param fileName
	 *            文件名
	 * @param blockSize
	 *            块大小
	 * @param downLength
	 *            已下载长度
	 * @param threadId
	 *            线程id
	 * @param host
	 *            主机头
	 */
	public DownloadThread(FileDownloader downloader, URL url, String dir,
			String fileName, int blockSize, int downLength, int threadId,
			String host) {
		this.url = url;
		this.blockSize = blockSize;
		this.downloader = downloader;
		this.threadId = threadId;
		this.offset = downLength;
		this.host = host;

		file = new File(dir, fileName);

	}

	@Override
	public void run() {
		// With the block already complete the thread exits without connecting, leaving both flags
		// false.
		if (offset < blockSize) {
			// 开始下载位置
			int startPos = blockSize * (threadId - 1) + offset;
			HttpURLConnection http;
			try {
				http = (HttpURLConnection) url.openConnection();
				http.setConnectTimeout(10000);
				http.setRequestMethod("GET");
				http.setRequestProperty("Accept", "*/*");
				http.setRequestProperty("Accept-Language", "zh-CN");
				http.setRequestProperty("Referer", url.toString());
				http.setRequestProperty("Charset", "UTF-8");
				// 结束位置
				int endPos = blockSize * threadId - 1;
				if (endPos > downloader.getTotalSize())
					endPos = downloader.getTotalSize();
				// Example: blockSize 4, threadId 2 and offset 1 give startPos 4*1+1 = 5 and endPos
				// 4*2-1 = 7, so the header is bytes=5-7.
				http.setRequestProperty("Range", "bytes=" + startPos + "-"
						+ endPos);
				http.setRequestProperty("User-Agent", SyncHttpClient.USER_AGENT);
				http.setRequestProperty("Connection", "Keep-Alive");
				if (StringUtil.isNotEmpty(host)) {
					http.setRequestProperty("Host", host);
				}
				LogUtils.debug("DownloadThread", "线程id" + threadId + "开始位置" + startPos
						+ "，结束位置" + endPos);
				http.connect();
			} catch (IOException e1) {
				e1.printStackTrace();
				// Marking failed makes the downloader's poll loop start a new thread for this
				// block.
				failed = true;
				return;
			}

			try {
				int responseCode = http.getResponseCode();
				LogUtils.debug("DownloadThread", "线程id" + threadId + "，响应码="
						+ responseCode);
				// Only a 206 partial response is written; any other code is logged and leaves both
				// flags false.
				if (responseCode == 206) {
					InputStream is = http.getInputStream();
					RandomAccessFile rf = null;
					try {
					byte[] buffer = new byte[1024 * 100];
					// Each thread opens its own handle and seeks to its own region, so threads
					// never share a file pointer.
					rf = new RandomAccessFile(file, "rwd");
					rf.seek(startPos);
					int len = -1;
					while ((len = is.read(buffer, 0, buffer.length)) != -1) {

						// A stop still falls through to close the streams and set finished, which
						// lets the poll loop end.
						if (downloader.isStopped()) {
							break;
						}
						rf.write(buffer, 0, len);
						offset += len;
						// 保存线程下载长度
						downloader.saveThreadProgress(threadId, offset);
						downloader.addDownloaded(len);

					}
					} finally {
						try {
							if (rf != null) {
								rf.close();
							}
						} finally {
							is.close();
						}
					}

					finished = true;
				} else {
					LogUtils.warn("DownloadThread", "线程id" + threadId + "，异常状态码"
							+ responseCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
				http.disconnect();
				failed = true;
				LogUtils.error("DownloadThread", "线程id" + threadId + "，异常" + e.toString());
			}
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isFailed() {
		return failed;
	}
}
