/*
 * Downloads the URL given as the first task parameter into memory on a background thread and
 * decodes it into a bitmap. The listener gets onStart before the work begins and onLoaded with the
 * bitmap afterwards, both on the UI thread. onLoaded receives null when the download or the
 * decoding fails.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {

	private Listener listener;

	public ImageDownloadTask(Listener handler) {
		this.listener = handler;
	}

	/**
	 * When the task starts, it will be executed immediately.UI Thread.
	 * */
	@Override
	protected void onPreExecute() {
		listener.onStart();
		super.onPreExecute();
	}

	/**
	 * Task will be executed after the background operation.UI Thread.
	 */
	@Override
	protected void onPostExecute(Bitmap result) {
		deliverResult(result);
	}

	protected void deliverResult(Bitmap result) {
		listener.onLoaded(result);
		super.onPostExecute(result);
	}

	/**
	 * Background operation. Non-UI Thread.
	 * */
	@Override
	protected Bitmap doInBackground(String... params) {
		return downloadBitmap(params);
	}

	/**
	 * Any exception, such as a malformed URL or an I/O error, is printed and yields null, and
	 * BitmapFactory also returns null for data it cannot decode.
	 */
	protected Bitmap downloadBitmap(String... params) {
		Bitmap bitmap = null;
		URLConnection connection = null;
		InputStream is = null;
		try {
			URL url = new URL(params[0]);
			connection = url.openConnection();
			connection.connect();
			is = connection.getInputStream();
			ByteArrayOutputStream outstream = new ByteArrayOutputStream();
			// The whole response is buffered in 1 KB reads before decoding, so memory use grows
			// with the size of the response.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				outstream.write(buffer, 0, len);
			}
			byte[] data = outstream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
		return bitmap;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		handleProgress(values);
	}

	/**
	 * Handles progress published by the background operation. UI thread.
	 */
	protected void handleProgress(Integer... values) {
		// Expects at least two values, progress then total; fewer values throw
		// ArrayIndexOutOfBoundsException.
		int progress = values[0];
		int total = values[1];
		super.onProgressUpdate(values);
	}

	public interface Listener {
		void onStart();

		void onLoaded(Bitmap bitmap);
	}
}
