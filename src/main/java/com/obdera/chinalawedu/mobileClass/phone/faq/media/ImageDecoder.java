/*
 * Decodes image files at a sample size that keeps the decoded pixel count near a budget, 384000 by
 * default or w times h, and returns null when decoding runs out of memory. The bounds-only pass
 * fills outWidth and outHeight, calculateInSampleSize turns them into a raw factor, and
 * computeSampleSize rounds it.
 */
package com.obdera.chinalawedu.mobileClass.phone.faq.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageDecoder {

	public static boolean isImageFile(String filename) {
		// The check is case-sensitive, so names with uppercase extensions return false.
		return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".gif");
	}

	public static Bitmap decodeFile(String pathName) {
		Bitmap o_bitmap = null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, o);

		o.inSampleSize = computeSampleSize(o, -1, 384000);
		o.inJustDecodeBounds = false;
		try {
			o_bitmap = BitmapFactory.decodeFile(pathName, o);
		} catch (OutOfMemoryError err) {
		}
		return o_bitmap;
	}

	public static Bitmap decodeFileScaled(String pathName, int w, int h) {
		Bitmap o_bitmap = null;
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, o);
		o.inSampleSize = computeSampleSize(o, -1, w * h);
		o.inJustDecodeBounds = false;
		try {
			o_bitmap = BitmapFactory.decodeFile(pathName, o);
		} catch (OutOfMemoryError err) {
		}
		return o_bitmap;
	}

	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize = calculateInSampleSize(options, minSideLength, maxNumOfPixels);

		int roundedSize;
		// Factors up to 8 round up to a power of two (3 becomes 4), and larger ones round up to a
		// multiple of 8 (11 becomes 16).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		final double width = options.outWidth;
		final double height = options.outHeight;
		final int size1;
		if (maxNumOfPixels == -1) {
			size1 = 1;
		} else {
			// For 1920x1080 with a 384000 budget, sqrt(2073600 / 384000) is about 2.32, which
			// ceils to 3 and is then rounded to 4 by computeSampleSize.
			size1 = (int) Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
		}

		final int size2;
		if (minSideLength == -1) {
			size2 = 128;
		} else {
			final int minSideLengthLocal = (int) Math.min(Math.floor(width / minSideLength),
					Math.floor(height / minSideLength));
			size2 = minSideLengthLocal;
		}

		int initialSize = size1;

		// With minSideLength -1, as both callers pass, the result is always size1, except that it
		// is 1 when both limits are -1.
		if (size2 >= size1) {
			if (maxNumOfPixels == -1 && minSideLength == -1) {
				initialSize = 1;
			} else if (minSideLength != -1) {
				initialSize = size2;
			}
		}
		return initialSize;
	}

}
