/*
 * Requests an SMS code on a worker thread. A "0" result shows the server message on the UI thread
 * and broadcasts "register_smscode" so RegisterSmsReceiver re-enables the button. A "1" result
 * leaves the countdown running.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.Looper;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSmsRunnable implements Runnable {

	final RegisterActivity activity;

	RegisterSmsRunnable(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		try {
			// 发送请求
			BaseActivity.canShowHttpError = true;
			String result = HttpUtil.httpPost(activity.sendCodeUrl,
					activity.requestParams, activity);
			JSONObject obj = new JSONObject(result);
			if ("0".equals(obj.getString("result"))) {
				final String msg = obj.getString("msg");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CommonUtils.showToast(activity.getApplicationContext(),
								msg);
					}
				});
				activity.sendBroadcast(new Intent("register_smscode"));
				// Quitting before loop makes loop return at once, so the thread does not stay
				// parked in its queue.
				Looper.myLooper().quit();
				Looper.loop();
			} else if ("1".equals(obj.getString("result"))) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Closing the dialog in finally also covers malformed replies.
			CommonUtils.dismissDialog(activity);// 关闭加载对话框
		}
	}

}
