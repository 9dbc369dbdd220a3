/*
 * Fetches message status from a URL in the background and sets the home activity's fiveBadge from
 * it. A "result" of "0" shows the server's "msg" as a centred toast. A non-empty "data" array
 * shows the badge, and an empty one decides from the messages stored through settingsStore.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lordator.xmlmha.model.NotificationMessage;
import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

class MessageStatusTask extends AsyncTask<String, Integer, String> {

final HomeActivity activity;

MessageStatusTask(HomeActivity activity) {
	super();
	this.activity = activity;
}
@Override
protected void onPreExecute() {
	super.onPreExecute();

}

@Override
protected String doInBackground(String... params) {
	return requestMessageStatus(params);
}

protected String requestMessageStatus(String... params) {
	HttpUtil httpUtil = new HttpUtil();
	return httpUtil.httpGet(params[0],activity);
}

@Override
protected void onPostExecute(String result) {
	applyMessageStatus(result);
}

protected void applyMessageStatus(String result)
{
	try {
		JSONObject jsonObject = new JSONObject(result);
		if (jsonObject.getString("result").equals("0")) {
			activity.toast = Toast.makeText(activity,
					jsonObject.getString("msg"), Toast.LENGTH_SHORT);
			activity.toast.setGravity(Gravity.CENTER, 0, 0);
			activity.toast.show();

		} else if (jsonObject.getJSONArray("data").length() == 0) {
			CommonUtils.tempList = activity.settingsStore.queryAll();
			activity.settingsStore.open();

			boolean result2 = true;
			// The loop stops at the first stored message whose read flag is "0", and that shows
			// the badge. The badge is hidden only when no stored message has that flag, which
			// includes an empty store.
			for (int c = 0; c < CommonUtils.tempList.size(); c++) {
				NotificationMessage temp = (NotificationMessage) CommonUtils.tempList.get(c);

				if (temp.getRead().equals("0")) {
					result2 = false;
					break;
				} else {
					result2 = true;
				}
			}
			if (result2) {

				activity.fiveBadge.setVisibility(View.INVISIBLE);
			} else {

				activity.fiveBadge.setVisibility(View.VISIBLE);
			}

		} else {
			activity.fiveBadge.setVisibility(View.VISIBLE);

		}
	}

	catch (Exception e) {

	}

	super.onPostExecute(result);

}
}
