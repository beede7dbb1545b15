/*
 * Opens a local image path in TouchImageActivity, under the "path" extra, when external storage is
 * available, and otherwise shows a toast saying the SD card is missing. FaqDetailAdapter binds it
 * to question images once they are cached.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.faq.ui.TouchImageActivity;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtil;

class ImageOpenListener implements View.OnClickListener {
	
	final FaqDetailAdapter adapter;

	private final String path;

	ImageOpenListener(FaqDetailAdapter faqDetailAdapter, String localPath) {
		adapter = faqDetailAdapter;
		path = localPath;
	}

	@Override
	public void onClick(View v) {
		if (StorageUtil.isSdCardAvailable()) {// 判断是否存在外部存储并且可写
			// 根据drawable id跳转到图片显示
			Intent intent = new Intent(adapter.context, TouchImageActivity.class);
			intent.putExtra("path", path);
			adapter.context.startActivity(intent);
		} else {
			ToastUtil.showToast(adapter.context, "SD卡不存在");
		}
	}
}
