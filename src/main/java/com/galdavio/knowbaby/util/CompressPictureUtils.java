/*
 * Loads a picture file as a bitmap no longer than 800 pixels on its longer side, by reading its
 * size first and then decoding with a sample factor.
 */
package com.galdavio.knowbaby.util;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CompressPictureUtils {

	private static final int MAX_SIDE = 800;

	/**
	 * Decodes the image scaled down by a power of two until its longer side is at most 800 pixels.
	 * Returns null if the file is not an image.
	 */
	public static Bitmap getBitmap(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode reads the size without allocating pixels; for a non-image the sizes
		// come back negative, so the loop is skipped.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		int sample = 1;
		// E.g. 3000x2000: 3000/1, then 3000/2=1500, are over 800, but 3000/4=750 is not, so sample
		// 4 gives about 750x500.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}
}
