/*
 * Static helpers that decode a bitmap from an asset path, closing the asset stream whether
 * decoding returns or throws, and format the current time to the millisecond in a US locale.
 */
package com.belmenex.puzzle.qzyx30.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件与时间工具类
 */
public class FileTool {

	/**
	 * Decodes an image from the app's assets, e.g. "img/home_bg.png".
	 */
	public static Bitmap getImageFromAssetsFile(String fileName, Context context)
			throws IOException {
		InputStream is = context.getAssets().open(fileName);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}

	/**
	 * A new formatter is built on each call, so no SimpleDateFormat instance, which is not
	 * thread-safe, is shared between callers.
	 */
	public static String getCurrTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
				.format(new Date());
	}
}
