/*
 * Posts the send-code request to activity.sendCodeUrl with the shared requestParams, on a worker
 * thread. When the server answers with result "0", its msg is toasted on the UI thread. An empty
 * response is skipped without parsing.
 */
package com.lordator.xmlmha;

import android.os.Looper;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeRunnable implements Runnable {
	final ForgetPasswordActivity activity;

	SendCodeRunnable(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		try {
			BaseActivity.canShowHttpError = true;
			String response = HttpUtil.httpPost(activity.sendCodeUrl,
					activity.requestParams, activity);
			// 结果判断
			if (!"".equals(response)) {
				JSONObject object = new JSONObject(response);
				if ("0".equals(object.getString("result"))) {
					final String msg = object.getString("msg");
					// The toast is posted to the UI thread so it is shown from the main looper.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CommonUtils.showToast(activity.getApplicationContext(),
									msg);
						}
					});
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, including after a JSON error, so the progress dialog always
			// closes.
			CommonUtils.dismissDialog(activity);
		}
	}
}
