/*
 * Posts the activity's request parameters to a URL in the background and shows a loading dialog
 * meanwhile, then toasts the server's "msg" and closes the activity.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

class RemindAddTask extends AsyncTask {
	RemindAddTask(RemindAddActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return postRemindRequest((String[]) params);
	}

	/**
	 * The first argument given to execute is the URL; the form data is read from
	 * activity.requestParams on the worker thread.
	 */
	protected String postRemindRequest(String... urls) {
		BaseActivity.canShowHttpError = true;
		return HttpUtil.httpPost(urls[0], this.activity.requestParams, this.activity);
	}

	@Override
	protected void onPostExecute(Object result) {
		showRemindResult((String) result);
		super.onPostExecute(result);
	}

	protected void onPreExecute() {
		CommonUtils.showLoadingDialog(this.activity, R.string.PUSH, false);
		super.onPreExecute();
	}

	/**
	 * Runs on the UI thread; the dialog is dismissed and the activity finished even when the
	 * response is not JSON or lacks "msg", and in that case no toast appears.
	 */
	protected void showRemindResult(String response) {
		CommonUtils.dismissDialog(this.activity);
		try {
			JSONObject json = new JSONObject(response);
			this.activity.toast = Toast.makeText(this.activity, json.getString("msg"), 0);
			this.activity.toast.setGravity(17, 0, 0);
			this.activity.toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.activity.finish();
	}

	final RemindAddActivity activity;
}
