/*
 * Shows the local image named by the "path" extra and lets ZoomImageHelper handle zooming. A
 * missing or empty file shows "图片不存在" and finishes without creating the helper. Otherwise the file
 * is decoded, set on the ImageView, and then wrapped by the helper.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.faq.image.ZoomImageHelper;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.ImageDecoder;

import java.io.File;

public class TouchImageActivity extends Activity {

	private ImageView imageView;
	private ZoomImageHelper imageHelper;
	private Bitmap bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_double_image);
		imageView = (ImageView) findViewById(R.id.image);
		String path = getIntent().getStringExtra("path");
		File file = new File(path);
		// File.length() is 0 for a file that does not exist, so missing and empty files both take
		// this branch. The extra itself must be non-null for new File to succeed.
		if (file.length() <= 0) {
			Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			bitmap = ImageDecoder.decodeFile(path);
			imageView.setImageBitmap(bitmap);
			// Created after the bitmap is set, so the helper wraps a view that already shows the
			// image.
			imageHelper = new ZoomImageHelper(imageView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 图片不存在时未创建
		if (imageHelper != null) {
			imageHelper.release();
		}
	}

}
