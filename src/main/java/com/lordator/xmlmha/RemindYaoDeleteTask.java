/*
 * Posts a reminder deletion on a worker thread and reports the server's reply. The URL is the
 * first execute argument, and the body is the activity's reminders list, which
 * RemindYaoDeleteListener fills. On completion the dialog closes and "msg" is toasted. A result of
 * 1 also triggers a cancel broadcast for the reminder at pendingIndex, and the list is then
 * reloaded.
 */
package com.lordator.xmlmha;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xmlmha.util.CommonUtils;
import com.lordator.xmlmha.util.HttpUtil;

import org.json.JSONObject;

/**
 * 删除医嘱提醒任务类
 *
 */
class RemindYaoDeleteTask extends AsyncTask<String, Void, String> {
	final RemindYaoActivity activity;

	RemindYaoDeleteTask(final RemindYaoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		CommonUtils.showLoadingDialog(this.activity, R.string.DELETE,
				false);
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(final String result) {
		handleResult(result);
	}

	@Override
	protected String doInBackground(final String... arg0) {
		BaseActivity.canShowHttpError=true;
		return delete(arg0);
	}

	protected String delete(final String... arg0) {
		final String urlStr = arg0[0];
		// reminders is read here on the worker thread, so it must be set before execute and left
		// unchanged until the task ends.
		final String result = HttpUtil.httpPost(urlStr, activity.reminders,
				activity);
		return result;
	}

	protected void handleResult(final String result) {
		CommonUtils.dismissDialog(activity);
		try {
			final JSONObject jo = new JSONObject(result);
			activity.toast = Toast.makeText(activity, jo.getString("msg"),
					Toast.LENGTH_SHORT);
			activity.toast.setGravity(Gravity.CENTER, 0, 0);
			activity.toast.show();
			// "result" must be a non-empty integer string equal to 1: "1" sends the broadcast and
			// "0" does not. A non-numeric value throws NumberFormatException, which the catch
			// below only prints, so no broadcast is sent.
			if (jo.getString("result") != null
					&& !"".equals(jo.getString("result"))
					&& Integer.parseInt(jo.getString("result")) == 1) {
				final Intent intent = new Intent("alarmalertCallBroadcast");
				// Relies on CommonUtils.projectList still holding the deleted reminder at
				// pendingIndex; loadReminders is called only after this block.
				final String requestCode = CommonUtils.projectList
						.get(activity.pendingIndex).getAlarm();
				intent.putExtra("requestCode", requestCode);
				activity.sendBroadcast(intent);// 发送广播取消
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Runs even when the response could not be parsed, so the list refreshes after every
		// attempt.
		activity.loadReminders();
		super.onPostExecute(result);
	}
}
