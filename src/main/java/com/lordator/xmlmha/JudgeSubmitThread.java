package com.lordator.xmlmha;

import android.content.Intent;
import android.util.Log;

import com.lordator.xmlmha.model.SyncRecord;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the collected answer pairs and either opens the next screen or saves them for a later
 * sync.
 */
class JudgeSubmitThread extends Thread {
	final JudgeAnswerActivity owner;
	private final List params;
	private final Intent launchIntent;

	JudgeSubmitThread(JudgeAnswerActivity owner, List pairs, Intent intent) {
		this.owner = owner;
		this.params = pairs;
		this.launchIntent = intent;

	}

	@Override
	public void run() {

		BaseActivity.canShowHttpError = true;
		int size = params.size();
		// Every pair is logged by name and value before sending.
		for (int i = 0; i < size; i++) {
			Log.d("params", ((BasicNameValuePair) params.get(i)).getName()
					+ "=" + ((BasicNameValuePair) params.get(i)).getValue());
		}

		String serverUrl = "http://api.example" + "/User/SetData/";
		String result = HttpUtil.httpPost(serverUrl, this.params, this.owner);
		JSONObject jObject;

		boolean success = false;
		try {
			jObject = new JSONObject(result);
			Log.d("short", result);
			success = "1".equals(jObject.getString("result"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (success) {

			CommonUtils.dismissDialog(this.owner);
			// On success the next activity is started before this one finishes.
			owner.startActivity(launchIntent);

			this.owner.finish();
		} else {
			// keep the failed or unsent submission for a later sync
			SyncRecord sync = new SyncRecord();
			// The fifth pair (index 4, after the three common params and userID) is taken as
			// the stored content, so callers must keep that pair order.
			sync.setData(((BasicNameValuePair) params.get(4)).getValue());
			// Type "1" (case data) and operation "A" mark the record saved for later sync.
			sync.setType("1");
			sync.setCreateTime(BaseActivity.getCurrentTime());
			sync.setDataType("A");
			sync.setProjectId(CommonUtils.getUserAttribute(this.owner, "projectId"));
			sync.setDataId(this.owner.submitData.getId());
			owner.pageTracker.insert(sync);

			CommonUtils.dismissDialog(this.owner);
		}
	}
}
