/*
 * Uploads each local path in the PhotoPicker's pathList in order, then reports the outcome to
 * MailInfoActivity's handler. In state 1 the returned server path is stored on currentItem. In
 * other states it is appended to imagePaths. The first failure stops the loop and sends 48,
 * carrying the server's msg when one was given. Full success clears the picker's images and sends
 * 41.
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

class MailImageUploadThread extends Thread {

	MailImageUploadThread(MailInfoActivity activity,
			 PhotoPicker progressDialog) {
		this.activity = activity;
		this.progressDialog =progressDialog;
	}

	@Override
	public void run() {
		boolean flag = true;
		Message msg = activity.handler.obtainMessage();
		try {
			Looper.prepare();
			String imagePath;
			int lenth = progressDialog.pathList.size();
			for (int i = 0; i < lenth; i++) {
				imagePath = (String) progressDialog.pathList.get(i);
				// 拼接公共参数,uploadImage
				final String url = ApiConfig.appendCommonParams(
						"http://images.example/common/uploadimage/");
				// Paths containing "http" are skipped as already uploaded. For example, a list
				// holding one remote and one local path uploads only the local one.
				if (imagePath != null && !"".equals(imagePath)
						&& imagePath.indexOf("http") >= 0) {
					continue;
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				final File file = new File(imagePath);
				final FileInputStream fis = new FileInputStream(file);
				
				
				// 添加上传文件
				final String result = HttpUtil.uploadImage(url, new ByteArrayBody(
						activity.readStreamToBytes(fis),imagePath));

				if (result != null && !"".equals(result)) {
					final JSONObject object = new JSONObject(result);
					if (object.getInt("result") == 1) {// 服务器返回成功才进行下一步操作

						// In state 1 each success overwrites imageSrc, so with several paths only
						// the last uploaded one is kept.
						if (activity.state == 1) {
							activity.currentItem.imageSrc = object.getString("msg");
						} else {
							activity.imagePaths
							.add(object.getString("msg"));
						}

					} else {
						flag = false;
						msg.obj = object.getString("msg");
					}
				} else {
					flag = false;
				}
				// On failure in state 1 the picker's images are cleared before reporting.
				if (!flag) {
					// 清空原有图片
					if (activity.state == 1 &&
							progressDialog != null)
						progressDialog.clearImages();
					msg.what = 48;
					activity.handler.sendMessage(msg);
					break;
				}
			}
			if (flag) {
				if (progressDialog != null)
					progressDialog.clearImages();
				// 上传成功，提交包裹数据
				activity.handler.sendEmptyMessage(41);
			}
		} catch (Exception e) {
			// Any exception, such as a missing file or an unparsable reply, also reports 48 and is
			// logged.
			msg.what = 48;
			activity.handler.sendMessage(msg);
			CommonUtils.logError(MailInfoActivity.class, "uploadImage", e);
		}
		super.run();
	}

	private final PhotoPicker progressDialog;

	final MailInfoActivity activity;

}
