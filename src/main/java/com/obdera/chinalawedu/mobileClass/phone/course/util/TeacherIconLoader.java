/*
 * Loads a teacher's avatar with a Volley ImageRequest queued on the application's request queue
 * under the tag "TeacherIcon", and sets the bitmap on the ImageView when it arrives.
 */
package com.obdera.chinalawedu.mobileClass.phone.course.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.lib.util.StringUtil;

/**
 * 加载教师头像
 */
public class TeacherIconLoader {

	/**
	 * 从图片地址加载头像到ImageView，地址为空时保持原图
	 */
	public static void load(Context context, String url, ImageView imageView) {
		if (StringUtil.isEmpty(url) || imageView == null) {
			return;
		}
		// A max width and height of 0 decode at full size; RGB_565 drops alpha. There is no error
		// listener, so a failure keeps the old image.
		ImageRequest request = new ImageRequest(url, new IconListener(imageView), 0, 0,
				Bitmap.Config.RGB_565, null);
		BaseApplication.getInstance().addToRequestQueue(request, "TeacherIcon");
	}

	static class IconListener implements Response.Listener<Bitmap> {
		private final ImageView imageView;

		IconListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onResponse(Bitmap bitmap) {
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
