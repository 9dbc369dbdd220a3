/*
 * Background thread that deserializes an object from an app-private file. Only the name
 * projectsEntitiesList is acted on: the list is stored in BaseActivity.projectList and a broadcast
 * with action UserVerificationQiehuanActivity_lv_setAdapter is sent.
 */
package com.lordator.xmlmha.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lordator.xmlmha.BaseActivity;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * 读取内部存储器异步线程
 *
 */
class ObjectLoadThread extends Thread{
	private final Context context;
	private final String fileName;
	
	ObjectLoadThread(Context context, String fileName){
		this.context = context;
		this.fileName = fileName;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void run(){
		ObjectInputStream in = null; 
		 try {
			 in = new ObjectInputStream(context.openFileInput(fileName));
			 // Any other file name is opened and closed without being read.
			 if(fileName.equals("projectsEntitiesList")){
				 BaseActivity.projectList = (List) in.readObject();
				 Log.d("short","BaseActivity.projectsEntitiesList_UpSerialLizeObject,"+BaseActivity.projectList.size());
				 Intent intent = new Intent("UserVerificationQiehuanActivity_lv_setAdapter");
				 context.sendBroadcast(intent);
			 }
		 } catch (FileNotFoundException e) {
			 e.printStackTrace();
		 } catch (IOException e) {
			 e.printStackTrace();
		 } catch (ClassNotFoundException e) {
			 e.printStackTrace();
		 } finally {
			 // Failures are only printed. The stream is closed whenever it was opened.
			 if (in != null){
				 try {
					 in.close();
				 } catch (IOException e) {
					e.printStackTrace();
				 }
			 }
		 }
	}
}
