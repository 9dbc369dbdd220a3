/*
 * Pool task queued by ImageLoader.loadImage. It fetches the bitmap through ImageLoader.loadBitmap
 * off the main thread, then posts an ImageDisplayRunnable to the owner's mainHandler so the view
 * is updated on that handler's thread.
 */
package com.lordator.xmlmha.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

/**
 * 图片异步加载线程
 *
 */
 class ImageLoadRunnable  implements Runnable {
	final ImageLoader owner;
	private final String url;
	private final View imageView;
	private final String defaultUrl;
	
    ImageLoadRunnable(ImageLoader owner, String url, View imageView, String defaultUrl){
    	this.owner = owner;
    	this.url = url;
    	this.imageView = imageView;
    	this.defaultUrl = defaultUrl;
    }
    @Override
    public void run() {
      try {
        Bitmap bitmap = owner.loadBitmap(url);
        Log.d("imageurl", url);
        owner.mainHandler.post(new ImageDisplayRunnable(this,bitmap,imageView,defaultUrl,url));
      } catch (Exception e) {
        CommonUtils.logError(ImageLoader.class, "loadImage3", e);
      }
    }

  }
