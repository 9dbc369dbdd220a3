/*
 * Static in-memory bitmap cache keyed by URL and backed by BitmapCache2, plus a YST directory
 * under external storage that is created when the class loads. loadBitmap hands the fetch to an
 * ImageLoadTask, which reports through the listener.
 */
package com.lordator.xmlmha.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.util.LruCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *网络图片缓存工具类
 *
 */
public class BitmapCache {
  
  private static List<String> bitmapList = new ArrayList<String>();
  
  private static final String storageRoot
  = Environment.getExternalStorageDirectory().getAbsolutePath();
  
  public static final String cacheDir = storageRoot + "/YST";
  
  static {
    File dir = new File(cacheDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }
  
  private static LruCache<String, Bitmap> memoryCache;
  
  static {
    // 6 * 1024 * 1024 = 6291456 is passed as the maximum size. Its unit depends on how
    // BitmapCache2 sizes entries.
    int maxMemory = 6 * 1024 * 1024;
    memoryCache = new BitmapCache2(maxMemory);
  }
  
  public static Bitmap getBitmap(String url) {
    return memoryCache.get(url);
  }
  
  public static void putBitmap(String url, Bitmap bitmap) {
    memoryCache.put(url, bitmap);
  }
  
  public static void loadBitmap(String url, ImageLoadListener listener) {
    new ImageLoadTask(url, listener).execute(new String[]{url});
  }
  
  public static String getFileName(String url) {
    // split drops trailing empty parts, so "a/b/c.png" gives "c.png" and "a/b/" gives "b".
    String[] arr = url.split("/");
    return arr[arr.length - 1];
  }
}
