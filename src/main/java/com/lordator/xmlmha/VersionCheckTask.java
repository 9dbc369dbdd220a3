/*
 * Fetches version info in the background. On the main thread, a non-zero result stores the url and
 * version on LoadingInfoActivity and posts 1002, which makes LoadingInfoHandler offer the update
 * dialog. A result of 0 means there is no newer version, and nothing happens. JSON errors are only
 * printed.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.util.Log;

import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckTask extends AsyncTask<String, Integer, String> {

	@Override
	protected String doInBackground(String... params) {
		return requestVersionInfo(params);
	}

	@Override
	protected void onPostExecute(String result) {
		parseVersionResponse(result);
	}

	VersionCheckTask(LoadingInfoActivity activity) {
		this.activity = activity;
	}

	protected String requestVersionInfo(String... params) {
		// Turns off HTTP error display through the shared static flag, which LoginRunnable later
		// sets back to true.
		BaseActivity.canShowHttpError = false;
		return HttpUtil.httpGet(activity.versionUrl, activity);
	}

	protected void parseVersionResponse(String result) {
		super.onPostExecute(result);
		try {
			JSONObject object = new JSONObject(result);
			if (object.getInt("result") == 0) {// 没有最新版本
				return;
			} else {
				JSONObject dataObject = new JSONObject(object.getString("data"));
				activity.tempTextFirst = dataObject.getString("url");
				activity.tempTextSecond = dataObject.getString("version");
				// A zero delay queues the message instead of showing the dialog directly from this
				// callback.
				activity.messageHandler.sendEmptyMessageDelayed(1002, 0);
				Log.e("LoadingInfoActivity",
						"LoadingInfoActivity.this________开始"
								+ dataObject.getString("url"));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	final LoadingInfoActivity activity;
}
