/*
 * Writes a string to an app-private file, replacing earlier content. The bytes come from the
 * platform default charset, and failures are only printed, so callers cannot tell whether the
 * write happened.
 */
package com.lordator.xmlmha.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地存储器操作工具类
 *
 */
public class TextFileWriter {
	
	/**
	 * 写本地文件
	 */
	public static void writeTextFile(Context context,String fileName,String fileData){
		FileOutputStream out = null;
		 try {
			 out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			 out.write(fileData.getBytes());
			 out.flush();
		 }catch (FileNotFoundException e) {
			 e.printStackTrace();
		 } catch (IOException e) {
			 e.printStackTrace();
		 }finally{
			 if(out!=null){
				 try {
					out.close();
				 } catch (IOException e) {
					e.printStackTrace();
				 }
			}
	    }
	}
}
