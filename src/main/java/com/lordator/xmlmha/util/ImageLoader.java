/*
 * Loads images for views in the background and shows them. loadImage tags the view with its URL
 * and queues an ImageLoadRunnable on a pool of five threads. That task calls loadBitmap, which
 * tries the disk cache, then the memory cache, then a download, and posts the result back through
 * mainHandler to displayBitmap.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lordator.xmlmha.image.DiskImageCache;
import com.lordator.xmlmha.image.ImageDownloader;
import com.lordator.xmlmha.image.ImageMemoryCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载工具类
 *
 */
public class ImageLoader {
	
	  private ExecutorService executor = Executors.newFixedThreadPool(5);
	  
	  public DiskImageCache diskCache;
	  private ImageMemoryCache memoryCache;
	  
	  /**
	   * A Handler built with no arguments binds to the creating thread's Looper. This loader must
	   * therefore be constructed on the main thread for view updates to run there.
	   */
	  Handler mainHandler = new Handler(); 
	  
	  public ImageLoader(Context context) {
	    this.diskCache = new DiskImageCache(context);
	    this.memoryCache = new ImageMemoryCache();
	  }
	  
	  public void loadImage(String url, View mImageView) {
	    loadImage(url, mImageView, null);
	  }
	  
	  public void loadImage(String url, View mImageView, String defaultUrl) {
	    mImageView.setTag(url);
	    executor.submit(new ImageLoadRunnable(this,url,mImageView,defaultUrl));
	  }
	  
	  final void displayBitmap(final View imageView, Bitmap bitmap, final String defaultUrl, final String url) {
	    try {
	      if (ImageView.class.isInstance(imageView)) {
            if (defaultUrl != null && url.equals(defaultUrl)) {
            	((ImageView) imageView).setImageBitmap(bitmap);
            } else {
            	((ImageView) imageView).setImageBitmap(bitmap);
            }
	      } else if (ImageButton.class.isInstance(imageView)) {
	    	  ((ImageButton) imageView).setImageBitmap(bitmap);
	      }
	      imageView.invalidate();
	    } catch (Exception error) {
	      CommonUtils.logError(ImageLoader.class, "setBitMap", error);
	    }
	  }
	  
	  public Bitmap loadBitmap(String url) {
	    Bitmap bitmap = null;
	    try {
	      bitmap = diskCache.getBitmap(url);
	      // On a disk miss with a memory hit, the bitmap is copied to disk. A downloaded bitmap is
	      // stored in both caches. Any exception yields null.
	      if (bitmap == null) {
	        bitmap = memoryCache.getBitmap(url);
	        if (bitmap == null) {
	          bitmap = ImageDownloader.downloadBitmap(url);
	          if (bitmap != null) {
	            memoryCache.putBitmap(bitmap, url);
	            diskCache.putBitmap(url, bitmap);
	          }
	        } else {
	          diskCache.putBitmap(url, bitmap);
	        }
	      }
	    } catch (Exception e) {
	      bitmap = null;
	    }
	    return bitmap;
	  }
	  
	}
