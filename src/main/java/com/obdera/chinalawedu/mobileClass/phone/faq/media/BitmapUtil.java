/*
 * Image helpers for rounding corners and for decoding pictures from a file path or content URI at
 * reduced size. Both decoders first read only the bounds and pick an integer sample size that
 * brings the longer side near 480 for landscape or 800 for portrait. They then decode at that size
 * and pass the bitmap to compressToLimit, which re-encodes it as JPEG until it fits about 100 KB
 * and decodes it again.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.media;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil {

	/**
	 * Modify the corner of a picture by clipping color
	 * 
	 * @param srcBitmap
	 *            which bitmap you want to round
	 * @param pixels
	 *            the corner radius in pixels
	 * @return the clipped bitmap
	 */
	public static Bitmap roundCorners(Bitmap srcBitmap, float pixels) {
		Bitmap output = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
		final RectF rectF = new RectF(rect);

		canvas.drawARGB(0, 0, 0, 0);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);

		// SRC_IN keeps the source only where the canvas already has alpha, so the opaque rounded
		// rectangle drawn above acts as a mask and its grey color never shows.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(srcBitmap, rect, rect, paint);
		return output;
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static Bitmap decodeSampledFile(String filePath) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		float ReqWidth = 480f;
		float ReqHeight = 800f;
		// Calculate inSampleSize
		float sampleSize = 1f;
		float width = options.outWidth;
		float height = options.outHeight;
		// Only the longer side is compared, so a 1920x1080 file gives 1920 / 480 = 4 and decodes
		// at 480x270; square images take neither branch and keep sample size 1.
		if (width > height && width > ReqWidth) {
			sampleSize = (int) (width / ReqWidth);
		} else if (width < height && height > ReqHeight) {
			sampleSize = (int) (height / ReqHeight);
		}
		options.inSampleSize = sampleSize > 0 ? (int) sampleSize : 1;
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return compressToLimit(BitmapFactory.decodeFile(filePath, options));
	}

	public static Bitmap decodeSampledUri(ContentResolver resolver, Uri uri) throws Exception {
		InputStream is = resolver.openInputStream(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		is.close();

		float ReqWidth = 480f;
		float ReqHeight = 800f;
		// Calculate inSampleSize
		float sampleSize = 1f;
		float width = options.outWidth;
		float height = options.outHeight;
		if (width > height && width > ReqWidth) {
			sampleSize = (int) (width / ReqWidth);
		} else if (width < height && height > ReqHeight) {
			sampleSize = (int) (height / ReqHeight);
		}
		options.inSampleSize = sampleSize > 0 ? (int) sampleSize : 1;

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		is = resolver.openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
		is.close();
		return compressToLimit(bitmap);
	}

	public static Bitmap compressToLimit(Bitmap srcBitmap) {
		if (srcBitmap == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Size is counted in whole kilobytes by integer division, so output of up to 100 KB plus
		// 1023 bytes ends the loop.
		int size = baos.toByteArray().length / 1024;
		// Each pass re-encodes at the current quality and then lowers it by 10 for the next pass.
		while (size > 100) {
			baos.reset();
			srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality = quality - 10;
			size = baos.toByteArray().length / 1024;
		}
		// The JPEG bytes are decoded back, so the returned bitmap carries the compression loss and
		// has no transparency.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}
}
