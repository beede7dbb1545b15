/*
 * Receives ImageDownloadTask events for one question image. onStart shows a stretched loading
 * placeholder. onLoaded shows the bitmap center-cropped, writes it as JPEG at quality 100 to the
 * cache path so later rows read it from disk, and binds a full-screen click. A null bitmap leaves
 * the placeholder.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.ImageDownloadTask;

import java.io.File;
import java.io.FileOutputStream;

class AdapterImageCallback implements ImageDownloadTask.Listener {
	
	final FaqDetailAdapter adapter;

	private final ImageView imageView;

	private final String filePath;

	AdapterImageCallback(FaqDetailAdapter faqDetailAdapter, ImageView image,
			String filePaths) {
		adapter = faqDetailAdapter;
		imageView = image;
		filePath = filePaths;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setBackgroundDrawable(null);
			imageView
					.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(bitmap);
			try {
				File file = new File(filePath);
				FileOutputStream out = new FileOutputStream(file);
				// The file keeps the name taken from the URL whatever the source format; a save
				// failure is printed and the click is still bound.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (Exception e) {
				// 图片保存失败
				e.printStackTrace();
			}
			// 在图片上绑定点击事件
			adapter.bindImageClick(imageView, filePath);
		}
	}

	@Override
	public void onStart() {
		// 图片显示等待的占位符
		imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(R.drawable.faq_loading);
	}
}
