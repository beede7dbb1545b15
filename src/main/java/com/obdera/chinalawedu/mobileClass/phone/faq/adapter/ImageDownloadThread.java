/*
 * Downloads one image URL on a background thread straight into the cache file at localPath,
 * copying 1024-byte chunks. It then posts the path to the adapter's imageHandler with what code 1,
 * so the file is decoded on the handler's thread. Any exception is printed and no message is sent.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class ImageDownloadThread extends Thread {
	
	final FaqDetailAdapter adapter;

	private final String localPath;

	private final String url;

	
	ImageDownloadThread(FaqDetailAdapter faqDetailAdapter,
			String localPaths, String urls) {
		super();
		this.adapter = faqDetailAdapter;
		localPath = localPaths;
		url = urls;
	}

	@Override
	public void run() {
		// 读取网络图片
		try {
			// 写入本地文件
			File file = new File(localPath);
			java.net.URL urlObject = new URL(url);
			URLConnection connection = urlObject.openConnection();
			connection.connect();
			InputStream in = connection.getInputStream(); // 输入流
			FileOutputStream out = new FileOutputStream(file); // 输出流
			byte[] bytes = new byte[1024]; // 存放其读入的数据的缓存数组
			int is = 0;
			while (true) {
				is = in.read(bytes);
				// read returns -1 only at end of stream; any other count, even one shorter than
				// the buffer, is written exactly.
				if (is == -1) {
					break;
				}
				out.write(bytes, 0, is); // 写出数据到本地文件
			}
			in.close();
			out.close();
			// 通知解码本地图片
			adapter.imageHandler
					.sendMessage(adapter.imageHandler
							.obtainMessage(1, localPath));
		} catch (Exception e) {
			// 网络异常
			e.printStackTrace();

		}
	}
}
