/*
 * Posts a new reminder to the server on a worker thread and reports the outcome. A loading dialog
 * shows first, then the activity's requestParams are posted to the URL given as the first execute
 * argument. Afterwards the dialog is dismissed, the server's "msg" is toasted and the activity is
 * closed.
 */
package com.lordator.xmlmha;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

/**
 * 添加医嘱提醒任务类
 *
 */
class RemindAddTask2 extends AsyncTask<String, Void, String> {

	final RemindAddActivity activity; // 包含此内部类的外部对象

	RemindAddTask2(final RemindAddActivity activity) {
		this.activity = activity;
	}

	/**
	 * 在发送请求之前在主线中程中直接调用
	 */
	@Override
	protected void onPreExecute() {
		CommonUtils.showLoadingDialog(this.activity,
				R.string.UPPUSH, false);
		super.onPreExecute();
	}

	/**
	 * 在doInBackground()方法返回之后在主线程中直接调用
	 */
	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected String doInBackground(String... arg0) {
		BaseActivity.canShowHttpError=true;
		return send(arg0);
	}

	protected String send(String... arg0) {
		// Only the first argument is used, so execute must be given at least one URL or this index
		// throws ArrayIndexOutOfBoundsException.
		String urlStr = arg0[0];
		// requestParams is read here on the worker thread, so the activity must fill it before
		// execute is called.
		String result = HttpUtil.httpPost(urlStr, activity.requestParams,
				activity);
		return result;
	}

	protected void showResult(String result) {
		CommonUtils.dismissDialog(activity);
		// If the response is not JSON or lacks "msg", the exception is only printed and no toast
		// appears, but the activity still finishes below.
		try {
			JSONObject jo = new JSONObject(result);
			activity.toast = Toast.makeText(activity,
					jo.getString("msg"), Toast.LENGTH_SHORT);
			activity.toast.setGravity(Gravity.CENTER, 0, 0);
			activity.toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Finishing does not depend on the server's answer, so the screen closes after a failed
		// save as well.
		activity.finish();

		super.onPostExecute(result);
	}
}
