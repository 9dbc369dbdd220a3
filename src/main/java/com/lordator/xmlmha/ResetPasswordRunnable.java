/*
 * Posts the password reset request to activity.resetUrl with requestParams, on a worker thread. It
 * closes the progress dialog, toasts the server's msg and finishes the activity when result is
 * "1".
 */
package com.lordator.xmlmha;

import android.os.Looper;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordRunnable implements Runnable {

	final ForgetPasswordActivity activity;

	ResetPasswordRunnable(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A Looper must be prepared on this thread before Looper.loop is called below.
		Looper.prepare();
		try {
			BaseActivity.canShowHttpError = true;
			String response = HttpUtil.httpPost(activity.resetUrl,
					activity.requestParams, activity);
			CommonUtils.dismissDialog(activity);
			// 解析服务器返回的json数据
			JSONObject object = new JSONObject(response);
			CommonUtils.showToast(activity.getApplicationContext(),
					object.getString("msg"));
			if (object.getString("result").equals("1"))
				activity.finish();
			Looper.loop();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, so the dialog also closes when the response is not valid JSON.
			CommonUtils.dismissDialog(activity);
		}
	}
}
