/*
 * Background thread that serializes one object into an app-private file, opened with the mode the
 * caller gives, such as Context.MODE_PRIVATE.
 */
package com.lordator.xmlmha.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 内存序列化存储异步线程
 *
 */
class ObjectWriteThread extends Thread{
	private final Context context;
	private final Object data;
	private final String fileName;
	private final int mode;
	
	ObjectWriteThread(Context context, String fileName, int mode, Object data){
		this.context = context;
		this.fileName = fileName;
		this.mode = mode;
		this.data = data;
	}
	@Override
	public void run(){
		ObjectOutputStream out = null; 
            try {
            	out = new ObjectOutputStream(context.openFileOutput(fileName, mode));
            	// data must be Serializable. Otherwise writeObject throws
            	// NotSerializableException, an IOException, which is printed below.
            	out.writeObject(data);
            } catch (FileNotFoundException e) {
            	e.printStackTrace();
            } catch (IOException e) {
            	e.printStackTrace();
            } finally {  
            	// The stream is closed whenever it was opened, which also flushes it.
            	if (out != null){
            		try {
            			out.close();
            		} catch (IOException e) {
            			e.printStackTrace();
            		}
            	}
            }
	    }
}
