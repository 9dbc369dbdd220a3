/*
 * Fetches image bytes in the background, from a disk cache file or over HTTP, then on the main
 * thread decodes them, stores the bitmap in BitmapCache and on disk if absent, and reports through
 * ImageLoadListener. loadBytes writes fromCache and decodeAndSave reads it, so one instance serves
 * one load. The cache file is named from the execute argument when read but from the constructor
 * url when written, so both must be the same URL.
 */
package com.lordator.xmlmha.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.lordator.xmlmha.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ImageLoadTask extends AsyncTask {
    private final ImageLoadListener callback;
    boolean fromCache;
    String currentUrl;
    private final String url;

    ImageLoadTask(String url, ImageLoadListener callback) {
        this.url=url;
        this.callback=callback;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return loadBytes((String[])params);
    }

    @Override
    protected void onPostExecute(final Object data) {
        decodeAndSave((byte[])data);
    }

    @Override
    protected void onPreExecute() {
        currentUrl=url;
        super.onPreExecute();
    }

    protected byte[] loadBytes(final String... args) {
    	// The file name comes from BitmapCache.getFileName of the URL; an existing file counts as
    	// a cache hit.
    	File f=new File(BitmapCache.cacheDir+"/"+BitmapCache.getFileName(args[0]));
    	InputStream is=null;
    	if(f.exists()){
    		fromCache=true;
    		// If the file cannot be opened, is stays null, readStream returns null and
    		// decodeAndSave reports onLoadFailed.
    		try {
				is=new FileInputStream(f);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
    	}else{
    		fromCache=false;
			is=HttpUtil.getInputStream(args[0]);
    	}
        final byte[] data=readStream(is);
        return data;
    }

    protected void decodeAndSave(final byte[] data) {
        if(data==null)
            callback.onLoadFailed();
        else {
        	BitmapFactory.Options options=new BitmapFactory.Options();
        	// Only network data is subsampled: inSampleSize 4 decodes a 1200x800 image as 300x200,
        	// while cached files, saved from that reduced bitmap, decode at full size.
        	if(!fromCache){
        		if(CommonUtils.isDirty)
        			options.inSampleSize=1;
        		else{
        			options.inSampleSize=4;
        		}
        	}
            final Bitmap data2=BitmapFactory.decodeByteArray(data, 0, data.length,options);
            Log.d("url", currentUrl);
            Log.d("img", data2+"");
            if(data2==null)
                callback.onLoadFailed();
            else {
                BitmapCache.putBitmap(currentUrl, data2);
                	File f=new File(BitmapCache.cacheDir+"/"+BitmapCache.getFileName(currentUrl));
            		try {
            			// An existing cache file is left as is; a new one stores the decoded,
            			// possibly subsampled, bitmap as quality 100 JPEG.
            			if (!f.exists()) {
							f.createNewFile();
							FileOutputStream fos=new FileOutputStream(f);
		            		data2.compress(Bitmap.CompressFormat.JPEG, 100, fos); 
		                    fos.flush(); 
		                    fos.close();
		            		Log.i("save bitmap", "已经保存");
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
                // Called even if the disk write failed, since those exceptions are only printed.
                callback.onBitmapReady(data2);
                super.onPostExecute(data);
            }
        }
    }

    private byte[] readStream(final InputStream is) {
    	byte[] readRet = null;
        ByteArrayOutputStream bos=new ByteArrayOutputStream();
        if(is!=null)
            try {
                // Reads 100-byte chunks until read returns -1 or 0; the result is null for a null
                // stream or on IOException, otherwise every byte read.
                final byte buffer[]=new byte[100];
                int res;
                while((res=is.read(buffer, 0, buffer.length))>0)
                    bos.write(buffer, 0, res);
                readRet = bos.toByteArray();
            } catch(final IOException ex) {
                ex.printStackTrace();
            } finally {
            	if(is!=null)
                    try {
                        is.close();
                    } catch(final IOException ex) {
                        ex.printStackTrace();
                    }
                if(bos!=null)
                    try {
                        bos.close();
                    } catch(final IOException ex) {
                        ex.printStackTrace();
                    }
            }
        return readRet;
    }

}
