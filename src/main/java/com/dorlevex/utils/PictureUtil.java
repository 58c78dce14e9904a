package com.dorlevex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorlevex.expresscouriers.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture decoding, shrinking and saving.
 */
public class PictureUtil {

	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;
	/** compressImage lowers the JPEG quality until the picture is at most this size. */
	private static final int MAX_KB = 100;

	/**
	 * Decodes the file scaled down by a power of two to about 480x800. Null when it cannot be
	 * decoded.
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= MAX_WIDTH
				|| options.outHeight / (sample * 2) >= MAX_HEIGHT) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Returns a copy re-encoded as JPEG, lowering the quality by 10 until it fits in 100 KB or
	 * the quality reaches 10.
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() / 1024 > MAX_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] data = baos.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Writes the bitmap as a JPEG to path. True on success.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Saves the bitmap as PPSK/<name>.jpg on external storage and returns that path, or "" when
	 * it cannot be written.
	 */
	public static String saveBitmapToLocal(Bitmap bitmap, String name) {
		String dirpath = AppContext.LocalFilePath + "PPSK/";
		new File(dirpath).mkdirs();
		String path = dirpath + name + ".jpg";
		if (saveBitmap(bitmap, path)) {
			return path;
		}
		return "";
	}
}
