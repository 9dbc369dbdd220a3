/*
 * LruCache whose limit is counted in bytes, since each entry weighs rowBytes × height: a 100×50
 * ARGB_8888 bitmap counts 400 × 50 = 20000. Keys must be String and values Bitmap, or the casts in
 * sizeOf throw.
 */
package com.lordator.xmlmha.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache2 extends LruCache 
{
	BitmapCache2(int maxSize)
	{
		super(maxSize);
	}
	@Override
	protected int sizeOf(Object key, Object value)
	{
		return bitmapSize((String)key, (Bitmap)value);
	}
	protected int bitmapSize(String key, Bitmap value)
	{
		return value.getRowBytes() * value.getHeight();
	}	
}
