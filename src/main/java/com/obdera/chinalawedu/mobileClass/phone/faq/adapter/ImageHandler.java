/*
 * Decodes the image file whose path arrives as the message object, stores it in the adapter's
 * shared bitmap field and rebinds the rows so the cached image is shown. The message's what code
 * is not checked.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import android.os.Handler;
import android.os.Message;

import com.obdera.chinalawedu.mobileClass.phone.faq.media.ImageDecoder;

class ImageHandler extends Handler {

	private final FaqDetailAdapter adapter;

	ImageHandler(FaqDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		String localPath = (String) msg.obj;
		adapter.bitmap = ImageDecoder.decodeFileScaled(localPath, 100, 100);
		// 重新绑定各行，图片已缓存，ImageGetter 会把它放入答案图片
		adapter.notifyDataSetChanged();
	}
}
