/*
 * Checks for a newer app version on its own thread. It prepares a Looper so that UI objects such
 * as toasts can be created on this thread, then requests activity.downloadUrl. It either toasts
 * that no update is needed or opens a CustomDialog with the version and download URL taken from
 * the nested "data" JSON.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.os.Looper;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.CustomDialog;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckTask2 implements Runnable {



	final HomeActivity activity;
	
	VersionCheckTask2(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		Looper.prepare();
		try {
			BaseActivity.canShowHttpError = true;
			String responseStr = HttpUtil.httpGet(activity.downloadUrl,activity);
			CommonUtils.dismissDialog((Context) activity);
	                  
			JSONObject responseJSONObject = new JSONObject(responseStr );
			
			if (responseJSONObject.getInt("result") == 0) {
				CommonUtils.showToastResId(
						activity.getApplicationContext(), R.string.wuxugengxin);
			} else {

				responseJSONObject = new JSONObject(responseJSONObject
						.getString("data"));

				CustomDialog dialog = new CustomDialog("有新版本" + responseJSONObject.getString("version") +"可供更新", activity,
						activity.getResources().getString(R.string.zuixinbanben),
						0, activity, "banbengengxin",
						null, responseJSONObject.getString("url"), null);
				dialog.showDialog();
			}

			// Looper.loop blocks this thread to serve the toast or dialog, so run does not return
			// and the finally block does not run until the looper quits.
			Looper.loop();
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		} finally {
			CommonUtils.dismissDialog((Context) activity);
		}
	}
}
