/*
 * Asks a server URL for a feedback count in the background and sets the home activity's feedback
 * badge from the answer. The JSON "result" field picks the branch: "0" shows its "msg" as a
 * centred toast, and any other value reads the integer "data" field.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

class FeedbackTask extends AsyncTask<String, Integer, String> {
	final HomeActivity activity;
	
	FeedbackTask(HomeActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	protected void onPreExecute() {
		Log.i("MyTaskFeedBack",
				"MyTaskFeedBack    get");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {

		return getRequest(params);
	}

	protected String getRequest(String... params) {
		HttpUtil httpUtil = new HttpUtil();
		return httpUtil.httpGet(params[0],activity);
	}

	@Override
	protected void onPostExecute(String result) {
		
		Log.i("MyTaskFeedBack",
				"MyTaskFeedBack    get--result");
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("result").equals("0")) {

				activity.toast = Toast.makeText(activity,
						jsonObject.getString("msg"), Toast.LENGTH_SHORT);
				activity.toast.setGravity(Gravity.CENTER, 0, 0);
				activity.toast.show();
			} else {
				// A count of 1 or more shows the badge. A count of 0 or less hides it.
				if (jsonObject.getInt("data") > 0) {
					activity.feedbackBadge.setVisibility(View.VISIBLE);
				} else {
					activity.feedbackBadge.setVisibility(View.INVISIBLE);
				}

			}
		} catch (Exception e) {

			// Malformed JSON or a missing field ends up here and leaves the badge as it was.
			e.printStackTrace();

		}

		super.onPostExecute(result);

	}
}
