/*
 * Fetches the user's patient progress details off the UI thread and reports to the activity's
 * handler. If the JSON reply has result 1, its data array is parsed into activity.resultList
 * before message 35 is sent, so the list is in place when the handler reads it. Any other result
 * sends 36 carrying the server's msg. An empty reply or a parse error sends 36 with no text.
 */
package com.lordator.xmlmha;

import android.content.Context;
import android.os.Message;

import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class MailInfoProgressLoadThread extends Thread {
	final MailInfoProgressActivity activity;

	MailInfoProgressLoadThread(MailInfoProgressActivity activity) {
		this.activity = activity;
	}

	public void run() {

		String url = ApiConfig
				.appendCommonParams("https://api.example/PatinetManager/patientDetails/");

		String result = HttpUtil.httpGet(
				url + "&UserID=" + CommonUtils.getUserId((Context) activity), activity);
		Message msg = activity.handler.obtainMessage();
		if (result != null && !"".equals(result)) {
			try {

				JSONObject oRes = new JSONObject(result);

				if (oRes.getInt("result") == 1) {
					JSONArray arrs = oRes.getJSONArray("data");
					activity.resultList = activity.parseJsonData(arrs);
					activity.handler.sendEmptyMessage(35);
				} else {
					msg.obj = (Object) oRes.getString("msg");
					msg.what = 36;
					activity.handler.sendMessage(msg);
				}

			} catch (Exception e) {
				activity.handler.sendEmptyMessage(36);
				CommonUtils
						.logError(MailInfoProgressActivity.class, "getMailInfoProgress", e);
			}

		} else {
			activity.handler.sendEmptyMessage(36);
		}

	}
}
