/*
 * Result callback for ImageLoadTask: either a failure or the decoded bitmap.
 */
package com.lordator.xmlmha.util;

import android.graphics.Bitmap;

/***
 * 图片下载接口
 */
public interface ImageLoadListener {

	void onLoadFailed();

	void onBitmapReady(Bitmap bmp);

}
