/*
 * Fetches an image through HttpUtil and decodes it into a Bitmap, giving null instead of throwing
 * when anything goes wrong.
 */
package com.lordator.xmlmha.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从网络下载图片
 */
public class ImageDownloader {

	/**
	 * 下载并解码图片，失败时返回null
	 */
	public static Bitmap downloadBitmap(String url) {
		InputStream in = HttpUtil.getInputStream(url);
		if (in == null) {
			return null;
		}
		// decodeStream returns null for data it cannot decode, so null also covers a non-image
		// response.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			// A failed close is only logged; the bitmap already decoded is still returned.
			CommonUtils.logError(ImageDownloader.class, "downloadBitmap", e);
		}
		return bitmap;
	}
}
