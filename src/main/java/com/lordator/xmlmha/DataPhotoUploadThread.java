/*
 * Uploads the picker's photos one at a time on its own thread and reports to
 * DataPhotoManagerActivity through its handler. Each successful upload maps the local path to the
 * server's msg value in activity.imageSrcMap. The first failure or any exception sends message 48,
 * with the server's msg as obj when there is one, and stops; when all succeed the picker's images
 * are cleared and message 41 is sent.
 */
package com.lordator.xmlmha;

import android.os.Looper;
import android.os.Message;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;
import com.lordator.xmlmha.util.PhotoPicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONObject;

/**
 * 用于上传图片的线程
 */
class DataPhotoUploadThread extends Thread { // 处理图片上传的工作线程,使用直接线程
	final DataPhotoManagerActivity activity;
	private final PhotoPicker photoPicker;

	DataPhotoUploadThread(DataPhotoManagerActivity activity, PhotoPicker photoPicker) {
		this.activity = activity;
		this.photoPicker = photoPicker;
	}

	@Override
	public void run() {
		// Obtained once up front, so the failure paths in the loop and in the catch block share
		// this message.
		Message msg = activity.handler.obtainMessage();
		try {
			Looper.prepare();
			// Starts at 1 and drops to 0 on the first failure; the loop breaks there, so later
			// photos are not uploaded.
			int result = 1;
			for (int i = 0, len = photoPicker.pathList.size(); i < len; i++) {
				String filePath = (String) photoPicker.pathList.get(i);
				String url = "http://patientapi.example/common/uploadimage/";
				url = ApiConfig.appendCommonParams(url);
				// Only entries without "http" are read and uploaded; entries already holding a
				// remote address are skipped and count as success.
				if (filePath == null || "".equals(filePath)
						|| filePath.indexOf("http") < 0) {
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					// 取得图片文件
					File file = new File(filePath);
					FileInputStream fileIn = new FileInputStream(file);
					ByteArrayBody byteBody = new ByteArrayBody(
							CommonUtils.readStreamToBytes(fileIn), filePath);

					String response = HttpUtil.uploadImage(url, byteBody);
					// A null or empty response counts as a failure, the same as a result other
					// than 1.
					if (response != null && !"".equals(response)) {
						JSONObject jsonObject = new JSONObject(response);
						// 取得服务器返回的结果
						if ((jsonObject.getInt("result")) == 1) {
							activity.imageSrcMap.put(filePath,
									jsonObject.getString("msg"));
						} else {
							msg.obj = jsonObject.getString("msg");
							result = 0;
						}
					} else {
						result = 0;
					}
					if (result == 0) {// 图片上传不成功
						msg.what = 48;
						activity.handler.sendMessage(msg);
						break;
					}
				}
			}
			if (result != 0) {// 图片上传成功
				if (photoPicker != null) {
					photoPicker.clearImages();
				}
				activity.handler.sendEmptyMessage(41);
			}
		} catch (Exception e) {
			msg.what = 48;
			activity.handler.sendMessage(msg);
			CommonUtils.logError(MailInfoActivity.class, "uploadImage", e);
		}
		super.run();
	}
}
