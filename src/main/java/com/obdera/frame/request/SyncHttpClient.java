/*
 * Blocking GET that returns the response body as UTF-8 text, or null on any failure. It sends the
 * shared User-Agent and uses a 15-second timeout.
 */
package com.obdera.frame.request;

import com.obdera.frame.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 同步的 HTTP GET，只能在工作线程里调用。请求头 User-Agent 与下载模块共用
 *               {@link #USER_AGENT}。
 */
public class SyncHttpClient {

	/** 网络请求和下载统一使用的 User-Agent */
	public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android "
			+ android.os.Build.VERSION.RELEASE + ")";

	/**
	 * Applied to connecting and to reading separately, so each step can take up to 15 seconds.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * GET 请求 url，返回响应体文本（UTF-8）；网络错误或响应码不是 200 时返回 null
	 */
	public String get(String url) {
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("User-Agent", USER_AGENT);
			connection.setRequestProperty("Charset", "UTF-8");
			int respCode = connection.getResponseCode();
			// Any other status, such as 204 or 404, is logged and gives null.
			if (respCode != HttpURLConnection.HTTP_OK) {
				LogUtils.error("SyncHttpClient", "响应码" + respCode + " url=" + url);
				return null;
			}
			in = connection.getInputStream();
			// Collects the whole body in memory in 4 KB chunks and decodes it once, so a multibyte
			// UTF-8 character split across two reads still decodes correctly.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			// Covers malformed URLs, timeouts and read errors alike; every one of them is logged
			// with the url and gives null.
			LogUtils.error("SyncHttpClient", e.toString() + " url=" + url);
			return null;
		} finally {
			// Runs on every path, including the early null returns, so the stream is closed and
			// the connection released.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
