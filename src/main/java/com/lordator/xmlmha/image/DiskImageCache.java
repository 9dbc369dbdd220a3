/*
 * Keeps downloaded bitmaps as files so they survive restarts. The constructor picks one directory
 * for the instance, and getBitmap and putBitmap both turn a URL into a file name through
 * BitmapCache.getFileName. A bitmap stored by putBitmap is therefore found again by getBitmap for
 * the same URL.
 */
package com.lordator.xmlmha.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordator.xmlmha.util.BitmapCache;
import com.lordator.xmlmha.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的文件缓存：保存在YST目录下，文件名取地址的最后一段，JPEG格式
 */
public class DiskImageCache {

	private final File cacheDir;

	public DiskImageCache(Context context) {
		// 没有SD卡时存到应用自己的目录下
		if (CommonUtils.isSdCardMounted()) {
			cacheDir = new File(BitmapCache.cacheDir);
		} else {
			cacheDir = new File(context.getFilesDir().getParentFile(), "YST");
		}
		// Creates the directory up front so that FileOutputStream in putBitmap can create files in
		// it; the result of mkdirs is not checked.
		cacheDir.mkdirs();
	}

	public Bitmap getBitmap(String url) {
		File file = new File(cacheDir, BitmapCache.getFileName(url));
		// A missing file is a cache miss and yields null, so the caller has to fetch the image
		// itself.
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public void putBitmap(String url, Bitmap bitmap) {
		File file = new File(cacheDir, BitmapCache.getFileName(url));
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 100 gives the least JPEG loss; any alpha channel is dropped, because JPEG
			// has none.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			// Write errors are only logged, and the caller is not told that nothing was cached.
			CommonUtils.logError(DiskImageCache.class, "putBitmap", e);
		}
	}
}
