/*
 * Opens the answer image's local file in TouchImageActivity, under the "path" extra, when external
 * storage is available; otherwise it shows a toast saying the SD card is missing. It reaches the
 * context through the getter's adapter.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import android.content.Intent;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.faq.ui.TouchImageActivity;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.widget.ToastUtil;

class ImageClickListener implements View.OnClickListener {
	
	private final String path;
	final ImageGetter getter;

	ImageClickListener(ImageGetter imageGetter, String localPath) {
		this.getter = imageGetter;
		this.path = localPath;
	}

	@Override
	public void onClick(View v) {
		if (StorageUtil.isSdCardAvailable()) {// 判断是否存在外部存储并且可写
			//根据drawable id跳转到图片显示
			Intent intent = new Intent(getter.adapter.context, TouchImageActivity.class);
			intent.putExtra("path", path);
			getter.adapter.context.startActivity(intent);
		} else {
			ToastUtil.showToast(getter.adapter.context, "SD卡不存在");
		}
	}
}
