/*
 * Uploads one local file of a question (picture or recorded voice) together with the form
 * fields as multipart/form-data and returns the reply body as text. The file goes in the part
 * named "file" under its own file name. A failed request, a missing file or a status other
 * than 200 returns null.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.media;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class FaqHttpClient {

	private static final String LINE_END = "\r\n";
	/**
	 * In milliseconds, used for both connecting and reading, so each phase can wait up to about 10
	 * s.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * 上传问题图片
	 */
	public static String uploadImage(String url, Map<String, String> params, String filePath) {
		return postFile(url, params, filePath, "image/jpeg");
	}

	/**
	 * 上传问题语音
	 */
	public static String uploadAudio(String url, Map<String, String> params, String filePath) {
		return postFile(url, params, filePath, "audio/amr");
	}

	private static String postFile(String url, Map<String, String> params, String filePath,
			String contentType) {
		// The boundary follows "--" before each part, and "--" after it closes the body; the
		// current time in milliseconds makes it differ between calls.
		String boundary = "----FaqBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			File file = new File(filePath);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// A null map sends only the file part; each entry becomes one text part, and a null
			// value is sent as an empty field.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder part = new StringBuilder();
					part.append("--").append(boundary).append(LINE_END);
					part.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(LINE_END).append(LINE_END);
					part.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
					out.write(part.toString().getBytes("UTF-8"));
				}
			}
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append(LINE_END);
			head.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			head.append("Content-Type: ").append(contentType).append(LINE_END).append(LINE_END);
			out.write(head.toString().getBytes("UTF-8"));
			// A missing file throws here after the form fields are already written; the catch logs
			// it and the method returns null.
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			try {
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// The CRLF ends the file bytes, and the boundary with a trailing "--" marks the end of
			// the last part.
			out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			// Any other status skips the body and falls through to the null return; finally still
			// disconnects.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// Reuses the upload buffer and len; the whole reply is held in memory before
				// decoding as UTF-8.
				while ((len = is.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				is.close();
				return body.toString("UTF-8");
			}
		} catch (Exception e) {
			// Every exception, from encoding, network or file access, is only logged; the caller
			// sees null.
			FaqLog.info("FaqHttpClient", e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
