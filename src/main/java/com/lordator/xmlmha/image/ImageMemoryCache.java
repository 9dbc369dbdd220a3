/*
 * Thin wrapper that forwards to the static BitmapCache, so every instance reads and writes the
 * same store.
 */
package com.lordator.xmlmha.image;

import android.graphics.Bitmap;

import com.lordator.xmlmha.util.BitmapCache;

/**
 * 图片的内存缓存，与BitmapCache共用同一个LruCache
 */
public class ImageMemoryCache {

	public Bitmap getBitmap(String url) {
		return BitmapCache.getBitmap(url);
	}

	/**
	 * The parameter order is the reverse of BitmapCache.putBitmap(url, bitmap).
	 */
	public void putBitmap(Bitmap bitmap, String url) {
		BitmapCache.putBitmap(url, bitmap);
	}
}
