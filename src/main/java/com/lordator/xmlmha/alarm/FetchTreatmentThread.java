/*
 * Background thread that fetches the user's treatment records. On success it passes the data array
 * to the reminder's parser and sends message 16, which makes the handler show the dialog. Any
 * failure sends message 32.
 */
package com.lordator.xmlmha.alarm;

import android.os.Message;

import com.lordator.xmlmha.HomeActivity;
import com.lordator.xmlmha.util.ApiConfig;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

class FetchTreatmentThread extends Thread {
	final EmbalmReminder reminder;

	FetchTreatmentThread(EmbalmReminder reminder) {
		this.reminder = reminder;
	}

	@Override
	public void run() {
		String url = ApiConfig.appendCommonParams("https://patientapi.example/Treatment/GetTreatment");
		url = url + "&UserID=" + CommonUtils.getUserId(reminder.context);
		String result = HttpUtil.httpGet(url, reminder.context);
		// This message is only used when the server reports failure; it carries the server's msg
		// text so the handler can show it as a toast.
		Message message = reminder.handler.obtainMessage();
		if (result != null && !"".equals(result)) {
			try {
				JSONObject jb = new JSONObject(result);
				// 成功返回数据
				if (jb.getInt("result") == 1) {
					// Parsing runs on this worker thread before message 16 is sent, so the handler
					// reads the treatment that was just parsed.
					reminder.parseTreatments(jb.getJSONArray("data"));
					reminder.handler.sendEmptyMessage(16);
				}
				// 返回失败信息
				else {
					message.obj = jb.getString("msg");
					message.what = 32;
					reminder.handler.sendMessage(message);
				}
			} catch (Exception e) {
				// The empty messages here have no obj, so the handler closes the loading dialog
				// but shows no toast.
				reminder.handler.sendEmptyMessage(32);
				CommonUtils.logError(HomeActivity.class, "getToEmbalmCount", e);
			}
		} else {
			reminder.handler.sendEmptyMessage(32);
		}
	}
}
