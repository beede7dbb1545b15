/*
 * Supplies drawables for images inside the teacher's HTML answer. An image URL gets its cached
 * file, or a background download is started. A non-null result is shown in the adapter's current
 * answerImage with a click that opens it full screen. Any other source gets the launcher icon.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.adapter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;

import com.obdera.chinalawedu.mobileClass.phone.R;
import com.obdera.chinalawedu.mobileClass.phone.faq.media.ImageDecoder;

class ImageGetter implements Html.ImageGetter {

	final FaqDetailAdapter adapter;

	ImageGetter(FaqDetailAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		if (ImageDecoder.isImageFile(source)) {
			// 判断网络路劲图片是否存在  如果存在  按照路径直接显示  
			// 如果不存在 继续使用网络请求
			String url = source;// 网络URL地址
			String fname = url.substring(url.lastIndexOf("/") + 1,
					url.length());
			String localPath = adapter.imageDir + fname;// 本地路径
			// When the file is not cached yet, this is null, so the returned drawable may have
			// no bitmap.
			adapter.bitmap = adapter.getCachedBitmap(localPath, source);
			if (adapter.bitmap != null) {
				adapter.answerImage.setBackgroundDrawable(null);
				// 生成的位图放入ImageView
				adapter.answerImage.setImageBitmap(adapter.bitmap);
				adapter.answerImage.setVisibility(View.VISIBLE);
				adapter.answerImage.setOnClickListener(new ImageClickListener(this,localPath));
			}
			drawable = new BitmapDrawable(adapter.bitmap);
		} else {
			adapter.bitmap = BitmapFactory.decodeResource(adapter.context
					.getResources(), R.drawable.ic_launcher);
			drawable = new BitmapDrawable(adapter.bitmap);
		}
		return drawable;
	}
}
