/*
 * Posts the user's account data and hospital list from a worker thread and shows the server's msg
 * as a toast. On result "1" it commits the activity's pending editor changes and finishes the
 * activity. The dialog is dismissed right after the request and again in finally, so it also
 * closes when the reply is not valid JSON.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.os.Looper;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class SaveAccountRunnable implements Runnable {
	final MyAccountActivity activity;

	SaveAccountRunnable(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// This thread needs a Looper before it can show a toast.
		Looper.prepare();
		try {
			BaseActivity.canShowHttpError = true;
			String result = HttpUtil.httpPost(activity.userInfo, activity.hospitalList,
					activity);
			CommonUtils.dismissDialog((Context) activity);
			JSONObject oRes = new JSONObject(result);
			CommonUtils.showToast(activity.getApplicationContext(),
					oRes.getString("msg"));

			if (oRes.getString("result").equals("0")) {

			} else if (oRes.getString("result").equals("1")) {
				activity.editor.commit();
				activity.finish();
			}

			Looper.loop();
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		} finally {
			CommonUtils.dismissDialog((Context) activity);
		}
	}
}
