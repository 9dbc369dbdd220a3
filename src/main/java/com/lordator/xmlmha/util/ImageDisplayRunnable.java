/*
 * Runs on the main handler's thread after a background load and passes a loaded bitmap to
 * ImageLoader.displayBitmap through the loader's owner. A null bitmap leaves the view unchanged.
 */
package com.lordator.xmlmha.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片显示异步线程
 *
 */
class ImageDisplayRunnable implements Runnable{
	
	final ImageLoadRunnable loader;
	private final String url;
	private final String defaultUrl;
	private final View imageView;
	private final Bitmap bitmap;
	
    ImageDisplayRunnable(ImageLoadRunnable loader, Bitmap bitmap, View imageView, String defaultUrl, String url){
    	this.loader = loader;
    	this.bitmap = bitmap;
    	this.imageView = imageView;
    	this.defaultUrl = defaultUrl;
    	this.url = url;
    }
    @Override
    public void run(){
    	if (bitmap != null){
    		loader.owner.displayBitmap(imageView, bitmap, defaultUrl, url);
    	}		
    }
      
}
